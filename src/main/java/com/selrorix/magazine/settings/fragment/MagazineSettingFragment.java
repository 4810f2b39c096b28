/*
 * Tab screen whose handler is MagazineVendorSettingFragment when the magazine_vendor toggle is on,
 * and otherwise app.core's MagazineSettingFragment; it returns tab style 2.
 */
package com.selrorix.magazine.settings.fragment;

import app.core.FeatureToggle;
import app.core.MagazineSettingsFragmentCallback;
import app.core.MagazineVendorSettingFragment;

public class MagazineSettingFragment extends AbsTabFragment {
    @Override
    protected MagazineSettingsFragmentCallback createHandler() {
        return FeatureToggle.magazine_vendor.isEnabled() ? new MagazineVendorSettingFragment() : new app.core.MagazineSettingFragment();
    }

    @Override
    protected int getTabStyle() {
        return 2;
    }

}
