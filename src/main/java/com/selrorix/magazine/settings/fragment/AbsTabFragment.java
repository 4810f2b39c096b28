/*
 * Base for tab pages hosted inside MainFragment. After its view is created, the fragment finds its
 * MainFragment, either as the direct parent or one level above a PicFragment. It then borrows
 * MainFragment's title bar and shows the shadow and right text according to getTabStyle, applying
 * this again on every resume. forwardToMother passes a ConditionCheck to
 * MainFragment.setBackHandler, and createHandler returns null, so tab pages run without a
 * MagazineSettingsFragmentCallback.
 */
package com.selrorix.magazine.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrorix.magazine.settings.fragment.abs.AbstractUserHandlerFragment;
import com.selrorix.magazine.settings.ui.view.MagazineTitleBar;

import app.core.ConditionCheck;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsFragmentCallback;

public abstract class AbsTabFragment extends AbstractUserHandlerFragment {
    private Logger logger7 = Logs.getLogger(getClass());
    private MagazineTitleBar titleBar;
    /**
     * Stays null when the parent chain does not reach a MainFragment; setupTitleBar then throws.
     */
    private MainFragment motherFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mother fragment must be found first, because setupTitleBar reads its title bar.
        findMotherFragment();
        setupTitleBar();
    }

    private void findMotherFragment() {
        Fragment parentFragment = getParentFragment();
        // A page of PicFragment finds MainFragment one level further up.
        if (parentFragment instanceof PicFragment) parentFragment = parentFragment.getParentFragment();

        if (parentFragment != null && parentFragment instanceof MainFragment) {
            motherFragment = (MainFragment) parentFragment;
        } else {
            // Only logs here; the failure surfaces as the RuntimeException in setupTitleBar unless
            // a subclass overrides that method.
            logger7.error(LogTag.zhangyiming, "AbsTabFragment must in MainFragment");
        }
    }

    protected void setupTitleBar() {
        logger7.debug("[lifecycle] motherFragment:{}", motherFragment);
        if (motherFragment == null)
            throw new RuntimeException("AbsTabFragment's mother must be MainFragment");

        titleBar = motherFragment.getTitleBar();
        logger7.debug("[wallpaper_test] titleBar:{}", titleBar);
        updateTitleBarVisibility();

    }

    // Shows the shadow; the right view only for tab style 0
    private void updateTitleBarVisibility() {
        if (titleBar != null) {
            // Style 0 shows the shadow and right text; styles 1 and 2 show the shadow and hide the
            // right text; any other value, such as 3, leaves the title bar as it was.
            switch (getTabStyle()) {
                case 0:
                    titleBar.setShadowVisibility(View.VISIBLE);
                    titleBar.setRightTextVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                    titleBar.setShadowVisibility(View.VISIBLE);
                    titleBar.setRightTextVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        logger7.debug("[wallpaper_test] onResume");
        // The title bar belongs to MainFragment and is shared by all its tabs, so visibility is
        // reapplied whenever this tab resumes.
        updateTitleBarVisibility();
    }

    @Override
    protected MagazineSettingsFragmentCallback createHandler() {
        return null;
    }

    public void forwardToMother(ConditionCheck check) {
        // Ignored when no MainFragment was found.
        if (motherFragment != null)
            motherFragment.setBackHandler(check);
    }

    public MagazineTitleBar getTitleBar() {
        return titleBar;
    }

    protected abstract int getTabStyle();
}
