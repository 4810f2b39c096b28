/*
 * Base presenter for a settings screen hosted by the AbstractMagazineSettingsActivity passed to
 * onCreate. onCreate fixes the startup order for subclasses: set the layout, then onAttached,
 * bindData and initViews. onFocusChanged drops the activity, after which most helpers throw while
 * startActivity quietly does nothing. The lifecycle hooks left to subclasses default to doing
 * nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;

public abstract class SettingsActivityPresenter implements
        MagazineSettingsActivityCallback {
    private Logger logger = Logs.getLogger(getClass());

    private AbstractMagazineSettingsActivity activity;


    @Override
    public final void onCreate(Bundle savedInstanceState,
                               AbstractMagazineSettingsActivity activity) {
        this.activity = activity;

        int layoutId = getLayoutResId();

        // A layout id of 0 skips setContentView.
        if (layoutId != 0) {
            setContentLayout(layoutId);
        }

        // bindData runs before initViews, so views can be set up from data that bindData has
        // already filled in.
        this.onAttached(savedInstanceState);
        this.bindData();
        this.initViews();
    }

    protected abstract void bindData();


    protected abstract void initViews();

    @LayoutRes
    protected abstract int getLayoutResId();


    @Override
    public void onNewIntent(Intent intent) {

    }

    public void onAttached(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        // Runs on any focus change, gained or lost. onRelease is called while the activity is
        // still held, then the reference is cleared.
        this.onRelease();
        this.activity = null;
    }

    public void onRelease() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    protected AbstractMagazineSettingsActivity getActivity() {
        return activity;
    }

    /**
     * The application context from AppContext, which stays usable after the activity reference is
     * cleared.
     */
    protected Context getContext2() {
        return AppContext.getContext();
    }


    private void setContentLayout(@LayoutRes int layoutResId) {
        // Throws IllegalArgumentException before onCreate or after onFocusChanged, when no
        // activity is held; findViewById, getIntent and finishActivity check the same way.
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }

        activity.setContentView(layoutResId);
    }

    protected View findViewById(@IdRes int resId) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }

        return activity.findViewById(resId);
    }

    protected Intent getIntent() {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }

        return activity.getIntent();
    }

    protected void finishActivity() {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }

        activity.finish();
    }

    public void startActivityAndClose(Intent intent) {
        startActivity(intent, true);
    }

    public void startActivity(Intent intent, boolean close) {

        try {
            // Unlike the other helpers, this does nothing when no activity is held. Any exception
            // from starting the activity or from finishing it is logged, not thrown.
            if (activity != null) {
                activity.startActivity(intent);

                if (close) {
                    finishActivity();
                }
            }
        } catch (Exception e) {
            logger.error(LogTag.developer, e);
        }
    }

}
