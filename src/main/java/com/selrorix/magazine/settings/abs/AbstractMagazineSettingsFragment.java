/*
 * Base fragment for settings pages. It builds its root view once and reuses it, sends back clicks
 * to BackKeyHelper, requires a host activity that implements SelectableItem, and opens further
 * pages through FragmentHelper with a FragmentIntent. Subclasses supply either a layout id or,
 * when getLayoutId returns 0, a view from getCustomView; initView runs once on whichever view is
 * built. Pushed pages enter and exit with the left-side animations and pop with the right-side
 * ones, always inside WrapperOnlineActivity.settingFragmentContainerId.
 */
package com.selrorix.magazine.settings.abs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selrorix.WrapperOnlineActivity;

import app.core.AppContext;
import app.core.AppResources;
import app.core.BackKeyHelper;
import app.core.FragmentHelper;
import app.core.FragmentIntent;
import app.core.Logger;
import app.core.Logs;
import app.core.SelectableItem;

public abstract class AbstractMagazineSettingsFragment extends SelrorixFragment {
    private Logger logger4 = Logs.getLogger(getClass());
    /**
     * One shared listener, so subclasses can hand it to title bars, as AboutFragment does for its
     * back icon.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackClick();
        }
    };

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Overridable. The default simulates a system back press.
     */
    public void onBackClick() {
        BackKeyHelper.pressBack();
    }

    private SelectableItem callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any host that is not a SelectableItem throws IllegalStateException, so
        // getCallback is non-null from onAttach onward.
        if (activity instanceof SelectableItem) {
            callback = (SelectableItem) activity;
        } else {
            throw new IllegalStateException("WrapperOnlineActivity must implements SettingFragmentCallback");
        }
    }

    public SelectableItem getCallback() {
        return callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Kept across view destruction, so a page that is popped back to shows the same view objects
     * and their state.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and runs initView; later calls reuse it without
        // initialising it again.
        if (rootView == null) {
            if (getLayoutId() != 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                initView(rootView);
            } else {
                View customView = getCustomView();
                // If getCustomView also returns null, rootView stays null, the superclass view is
                // returned, and the build is tried again on the next call.
                if (customView != null) {
                    initView(customView);
                    rootView = customView;
                }
            }
        }
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            // A view can have only one parent, and returning the cached view while it is still
            // attached to its old container would make the framework's addView throw.
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract void initView(View view);

    @LayoutRes
    protected abstract int getLayoutId();

    protected View getCustomView() {
        return null;
    }

    protected void pushFragment(String tag, String fragmentClass) {
        // Same as the three-argument form with no arguments bundle.
        pushFragment(tag, fragmentClass, null);
    }

    public void pushFragment(String tag, String fragmentClass, Bundle args) {
        FragmentIntent fragmentIntent = new FragmentIntent();
        fragmentIntent.setFragmentName(tag)
                .setFragmentClazz(fragmentClass)
                .setEnter(AppResources.anim.setting_fragment_left_in)
                .setExit(AppResources.anim.setting_fragment_left_out)
                .setPopEnter(AppResources.anim.setting_fragment_right_in)
                .setPopExit(AppResources.anim.setting_fragment_right_out)
                .setFlags(272)
                .setContainerViewId(WrapperOnlineActivity.settingFragmentContainerId);
        // Arguments are attached only when present, so a null args leaves the FragmentIntent's
        // bundle untouched.
        if (args != null) {
            fragmentIntent.setBundle(args);
        }
        FragmentHelper.getInstance().startFragment(fragmentIntent);
    }

    /**
     * Unlike pushFragment, only pop animations are set, args are attached even when null, and
     * startFragment gets a false second argument.
     */
    protected void replaceFragment(String tag, String fragmentClass, Bundle args) {
        FragmentIntent fragmentIntent = new FragmentIntent();
        fragmentIntent.setFragmentName(tag)
                .setFragmentClazz(fragmentClass)
                .setFlags(272)
                .setPopEnter(AppResources.anim.setting_fragment_right_in)
                .setPopExit(AppResources.anim.setting_fragment_right_out)
                .setContainerViewId(WrapperOnlineActivity.settingFragmentContainerId)
                .setBundle(args);
        FragmentHelper.getInstance().startFragment(fragmentIntent, false);
    }

    @Override
    public Context getContext() {
        // Returns the application context instead of the host activity, so callers such as
        // AboutFragment.openLicenseWeb read strings through the app context.
        return AppContext.getContext();
    }
}
