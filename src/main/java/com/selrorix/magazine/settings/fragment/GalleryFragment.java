/*
 * Chooses the gallery handler from the "position_type" argument. A value of 1, or no arguments at
 * all, selects FullGalleryFragment. Any other value, including the default 0 and the 2 that
 * MagazineSubscribeContentFragment sends, selects GalleryFragment2.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Bundle;

import com.selrorix.magazine.settings.fragment.abs.AbstractUserHandlerFragment;

import app.core.FullGalleryFragment;
import app.core.GalleryFragment2;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsFragmentCallback;

public class GalleryFragment extends AbstractUserHandlerFragment {
    private Logger logger = Logs.getLogger(getClass());

    private boolean isCustomPositionType() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // A missing key reads as 0, which is not the custom type.
            int positionType = bundle.getInt("position_type", 0);
            if (positionType == 1) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected MagazineSettingsFragmentCallback createHandler() {
        if (!isCustomPositionType()) {
            logger.debug("[gallery_test] gallery handler");
            return new GalleryFragment2();
        } else {
            logger.debug("[gallery_test] default gallery handler");
            return new FullGalleryFragment();
        }
    }
}
