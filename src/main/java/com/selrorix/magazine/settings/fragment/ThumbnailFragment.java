/*
 * A thumbnail tab whose work is all done by a ThumbnailFragment2 handler, created fresh by
 * createHandler for each instance, with tab style 0.
 */
package com.selrorix.magazine.settings.fragment;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsFragmentCallback;
import app.core.ThumbnailFragment2;

public class ThumbnailFragment extends AbsTabFragment {

    private Logger logger = Logs.getLogger(getClass());

    @Override
    protected MagazineSettingsFragmentCallback createHandler() {
        return new ThumbnailFragment2();
    }

    @Override
    protected int getTabStyle() {
        return 0;
    }
}
