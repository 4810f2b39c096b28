/*
 * Base activity for settings screens that passes its lifecycle, new-intent, back, key, saved-state
 * and permission callbacks on to an optional MagazineSettingsActivityCallback. The callback comes
 * from createUserInterfaceHandler, which subclasses override; the default returns null, and every
 * forward checks for null first. onCreate builds the handler before forwarding anything. It then
 * hides the title, makes the status bar translucent on API 19 and later, and registers the
 * activity with the app's suicide manager; onDestroy unregisters it. The base context is wrapped
 * by AppContextHolder before the framework sees it.
 */
package com.selrorix.magazine.settings.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsActivityCallback;
import app.core.SuicideFactor;

public abstract class AbstractMagazineSettingsActivity extends FragmentActivity implements SuicideFactor {
    /**
     * getClass() gives the runtime subclass, so each concrete activity logs under its own class.
     */
    private Logger logger = Logs.getLogger(getClass());
    /**
     * Stays null unless a subclass overrides createUserInterfaceHandler, which is why every
     * forwarding method guards on it.
     */
    private MagazineSettingsActivityCallback userInterfaceHandler;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework gets the wrapped context as its base, so later lookups through this
        // activity go through the wrapper.
        super.attachBaseContext(AppContextHolder.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created right after super.onCreate, so it exists before the forward below
        // and before any later lifecycle callback.
        initUserInterfaceHandler();
        try {
            // requestWindowFeature throws AndroidRuntimeException once content has been added. The
            // exception is logged rather than rethrown, so creation carries on with the title
            // still shown.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            logger.error(LogTag.zhangyiming, e);
        }
        // Registration is paired with removeSuicideFactor in onDestroy, so the manager drops this
        // activity once it is destroyed.
        AppContext.getSuicideManager().addSuicideFactor(this);
        applyTranslucentStatus();
        if (userInterfaceHandler != null) {
            // The handler receives the activity itself, after the window flags are applied.
            userInterfaceHandler.onCreate(savedInstanceState, this);
        }
    }

    private void initUserInterfaceHandler() {
        userInterfaceHandler = createUserInterfaceHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onNewIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.getSuicideManager().removeSuicideFactor(this);
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onFocusChanged(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.debug("[xyz] [xyz_dev] [SplashAd] [AbstractMagazineSettingsActivity][SplashAdWebView] onBackPressed userInterfaceHandler:{}",
                userInterfaceHandler);
        if (userInterfaceHandler != null) {
            // super.onBackPressed runs first, so the handler's onBackPressed is called after the
            // activity has already begun finishing.
            userInterfaceHandler.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler gets the key first. If it returns true the event is consumed; if it returns
        // false, or there is no handler, default handling runs, and for the back key that leads to
        // onBackPressed.
        if (userInterfaceHandler != null) {
            boolean result = userInterfaceHandler.onKeyDown(keyCode, event);
            if (result) {
                return result;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onSaveInstanceState(outState);
        }
    }

    /**
     * Makes the status bar translucent on 4.4 (API 19) and later.
     */
    private void applyTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // When a handler exists, super is skipped, so only the handler sees the permission result.
        if (userInterfaceHandler != null) {
            userInterfaceHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets or clears the translucent status bar flag of the window.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and keeps every other window flag.
            winParams.flags |= bits;
        } else {
            // AND with the complement clears only that bit.
            winParams.flags &= ~bits;
        }
        // Changes to the LayoutParams object only reach the window once they are passed back
        // through setAttributes.
        win.setAttributes(winParams);
    }

    public Context getAppContext() {
        // Returns the app-wide context from AppContext, not this activity.
        return AppContext.getContext();
    }

    /**
     * Hook for subclasses. Returning null leaves the activity with only the base behaviour in this
     * class.
     */
    protected MagazineSettingsActivityCallback createUserInterfaceHandler() {
        return null;
    }

    @Override
    public void onSuicide() {

    }

    @Override
    public void onSuicideCancel() {

    }

    @Override
    public boolean isSuicideEnabled() {
        // Always reports true, so the suicide manager always treats this activity as enabled.
        return true;
    }
}
