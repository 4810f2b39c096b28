/*
 * Entry screen that uses the launching intent to choose both how its window behaves and which
 * handler object drives it. onCreate sets window flags and binds the shared gallery service client
 * before calling the superclass. createUserInterfaceHandler then reads the isPermission and isWeb
 * extras into fields and returns a permission test, web page or splash ad handler, with permission
 * mode taking priority.
 */
package com.selrorix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrorix.magazine.settings.abs.AbstractMagazineSettingsActivity;

import app.core.AppResources;
import app.core.GalleryServiceClient;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettingsActivityCallback;
import app.core.PermissionTestActivity;
import app.core.RomDetector;
import app.core.SplashAdActivity;
import app.core.WebPageActivity;

public class SplashActivity extends AbstractMagazineSettingsActivity {

    private Logger logger2 = Logs.getLogger(getClass());
    private boolean isWebMode;
    private boolean isPermissionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a null intent neither set of window flags is added, but the service bind and
        // super.onCreate still run.
        Intent intent = getIntent();
        if (null != intent) {
            String action = intent.getAction();
            // A home-screen launch (MAIN action plus LAUNCHER category) gets fullscreen immersive
            // mode. Any other intent gets flags that show the window over the lock screen, dismiss
            // the keyguard, turn the screen on and keep it on.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                logger2.debug("SplashActivity initfullScreen");
                applyTranslucentStatus();
            } else {
                logger2.debug("SplashActivity lock");
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        GalleryServiceClient.getInstance().bind();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MagazineSettingsActivityCallback createUserInterfaceHandler() {
        logger2.debug("SplashActivity init");
        final Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to false, so an intent without them falls through to the splash
            // ad handler.
            isWebMode = intent.getBooleanExtra("isWeb", false);
            isPermissionMode = intent.getBooleanExtra("isPermission", false);
        }

        // Permission mode is checked first, so an intent carrying both isPermission=true and
        // isWeb=true gets PermissionTestActivity.
        if (isPermissionMode) {
            setTheme(AppResources.style.TransparentDialog);
            logger2.debug("[permission_test] get permission activity");
            return new PermissionTestActivity();
        } else if (isWebMode) {
            return new WebPageActivity();
        } else {
            logger2.debug("adwindow get all AdData form server");
            initUserInterfaceHandler();
            return new SplashAdActivity(this);
        }
    }

    private void applyTranslucentStatus() {
        Window window = getWindow();
        if (null != window) {
            logger2.debug("[online_lock] [lock_activity] window is null");
            // The fullscreen window flag is skipped when RomDetector reports MIUI, but the
            // immersive and hardware acceleration settings below are still applied.
            if (!RomDetector.isMiui()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Immersive sticky, hidden navigation and fullscreen UI flags are OR-ed into the
            // window's layout params only on KitKat and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.setAttributes(localLayoutParams);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    private void initUserInterfaceHandler(){

    }
}
