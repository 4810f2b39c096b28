/*
 * When either of two specific packages is removed, marks the lock screen module as disabled and
 * absent and finishes it through the lock screen provider; every other broadcast is ignored.
 */
package com.selrorix.common.lib.core.status;

import android.content.Context;
import android.content.Intent;

import app.core.AppContext;

import com.selrorix.common.lib.abs.AbstractBroadcastReceiverHandler;
import com.selrorix.framework.provider.intf.IModuleProvider;

public class PMReceiverHandler extends AbstractBroadcastReceiverHandler {

    @Override
    public void doReceive(Context context, Intent intent) {
        // getDataString returns the package URI, so the match must include the package: prefix.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && ("package:com.sample.app.vendor.wallpaper".equals(intent.getDataString()) || "package:com.sample.app".equals(intent.getDataString()))) {
            IModuleProvider.ModuleName.lockscreen.refreshModuleStatus(false);
            IModuleProvider.ModuleName.lockscreen.refreshModuleExists(false);
            AppContext.getLockScreenProvider().finishModule();
        }
    }
}
