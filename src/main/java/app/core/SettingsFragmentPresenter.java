/*
 * Base presenter for a settings page hosted by an AbstractMagazineSettingsFragment passed in
 * through the fragment overload of onCreate. It holds the fragment from onCreate until
 * onFocusChanged, and its helpers push pages, pop back, read arguments, start activities and fetch
 * the controller through it. Subclasses supply bindData, which runs from onAttached during
 * onCreate. The other lifecycle hooks default to doing nothing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;
import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsFragment;

public abstract class SettingsFragmentPresenter implements
        MagazineSettingsFragmentCallback {

    private AbstractMagazineSettingsFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState,
                               AbstractMagazineSettingsFragment fragment) {
        this.fragment = fragment;
        this.onAttached(savedInstanceState);
    }

    /**
     * The activity overload is final and empty, so this presenter never holds an activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState,
                         AbstractMagazineSettingsActivity activity) {

    }

    /**
     * A subclass that overrides onAttached without calling super skips bindData.
     */
    public void onAttached(Bundle savedInstanceState) {
        this.bindData();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    protected abstract void bindData();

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
        // Runs on any focus change. onRelease still sees the fragment, and afterwards every helper
        // that needs it throws IllegalStateException.
        this.onRelease();
        fragment = null;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Returns null once released, because unlike the other helpers it does not check the fragment.
     */
    protected AbstractMagazineSettingsFragment getFragment() {
        return fragment;
    }

    /**
     * Comes from AppContext, so it and getResources2 keep working after the fragment is dropped.
     */
    protected Context getContext() {
        return AppContext.getContext();
    }

    protected FragmentActivity getActivity() {
        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }
        return fragment.getActivity();
    }

    protected Resources getResources2() {
        Context context = getContext();
        return context.getResources();
    }

    protected void showPage(String pageName, String pageTitle) {
        // Passes a null bundle to the three-argument form.
        showPage(pageName, pageTitle, null);
    }

    protected void showPage(String pageName, String pageTitle, Bundle bundle) {

        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }
        fragment.pushFragment(pageName, pageTitle, bundle);
    }

    protected Bundle getArguments() {
        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }

        return fragment.getBundle();
    }

    protected void popBack() {
        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }

        fragment.onBackClick();
    }

    protected void startActivityForResult(Intent intent, int request) {
        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }

        fragment.startActivityForResult(intent, request);
    }

    public void onRelease() {
    }

    protected SelectableItem getController() {
        if (fragment == null) {
            throw new IllegalStateException("fragment must not be null");
        }

        return fragment.getCallback();
    }

}
