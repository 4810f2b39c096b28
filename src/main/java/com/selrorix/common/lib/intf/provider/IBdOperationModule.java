/*
 * Declares a module with one operation: showing a Bd splash ad inside the given container, with a
 * BdSplashListener passed along.
 */
package com.selrorix.common.lib.intf.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.BdSplashListener;

public interface IBdOperationModule extends IModuleProvider {
    void showBdSplashAD(final Context context, final ViewGroup ad_container, final BdSplashListener listener);
}
