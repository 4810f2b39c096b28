/*
 * Declares Gdt ad operations: app wall, interstitial, splash, native media and banner. Only
 * interstitial and splash take an Activity and a listener, and splash also takes a container and a
 * logo resource id.
 */
package com.selrorix.common.lib.intf.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.GdtInterstitialListener;
import app.core.GdtSplashListener;

public interface IGdtOperationModule extends IModuleProvider {
    void showGdtAppWall();

    void showGdtInterstitialAD(Activity activity, final boolean full_screen, final GdtInterstitialListener listener);

    void showGdtSplashAD(Activity activity, ViewGroup ad_container, int logo_resId,
            GdtSplashListener gdtSplashListener);

    void showNativeMediaAD();

    void showGdtBannerAD();
}
