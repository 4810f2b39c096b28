/*
 * Declares keyguard services. It adapts a cover app object under a name, builds a dynamic view
 * from a package path, and exposes an IPC wrapper, a keyguard handler, missed call and unread
 * message counts, and third-party lock and unlock handlers.
 */
package com.selrorix.common.lib.intf.provider;

import android.content.Context;

import com.selrorix.dynamic.engine.ext.engine.ISelrorixDynamicView;
import com.selrorix.framework.provider.intf.IKeyguardHandler;
import com.selrorix.framework.provider.intf.ILockScreenHandlerFor3Part;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.plugin.module.IUnlockHandlerFor3Part;

import app.core.IpcWrapper;

public interface IKeyguardProvider extends IModuleProvider {

    Object handleCoverApp(Object objectApp, String name);

    ISelrorixDynamicView createDynamicView(Context context, String pkgPath);

    IpcWrapper getIPCWrapper();

    /**
     * Receives an existing handler rather than building one; the getter below returns a handler of
     * the same type.
     */
    void createUnlockHandlerFor3Part(IUnlockHandlerFor3Part unlockHandlerFor3Part);

    IUnlockHandlerFor3Part getUnlockHandlerFor3Part();

    ILockScreenHandlerFor3Part getLockScreenHandlerFor3Part();

    int getKeyguardMissCallNum();

    int getKeyguardUnreadSmsNum();

    IKeyguardHandler getKeyguardHandler();
}
