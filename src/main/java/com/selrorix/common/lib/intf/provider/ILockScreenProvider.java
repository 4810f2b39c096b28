/*
 * Declares the lock screen contract. It creates, fetches and destroys a LockScreenHandler, opens
 * and closes the lock screen activity, keeps forced-finish and curl-last-page unlock flags, and
 * sends prepare and shutdown notifications. It also holds shared strings for IPC, broadcast
 * actions and a screen shot call.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.common.lib.intf.handler.IActivityHandler;
import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.LockScreenHandler;

public interface ILockScreenProvider extends IModuleProvider {

    public abstract Object handleCoverApp(final Object objectApp, final String name);

    public boolean hasCoverApp();

    // ----------- start of lockscreen code
    public static final String LOCK_SCREEN_CROSS_HANDLER_VALUE_TYPE_IMAGE = "image";

    /**
     * These strings are compared as exact text, so sender and receiver must use the same constant.
     */
    public final static String LOCK_SCREEN_IPC_CHECK_SHOW = "com.selrorix.lockscreen.check.show";

    public final static String ACTION_BROADCAST_THIRD_PARTENER_SET_RESULT =
            "action.com.selrorix.wallpaper.SET_RESULT";

    public final static String ACTION_NOTIFY_HAS_NEW_WALLPAPER =
            "com.selrorix.lockscreen.notify.has.new.wallpaper";

    public static final String CALL_LUA_SCREEN_SHOT = "screen_shot_begin";

    public LockScreenHandler createLockScreenHandler();

    /**
     * Takes a handler back and reports the outcome as a boolean.
     */
    public boolean destroyLockScreenHandler(LockScreenHandler handler);

    public LockScreenHandler getLockScreenHandler();

    public void openLockScreenActivity(String keyguardSrc);

    /**
     * The forced-finish and curl-last-page unlock flags each come as a setter and getter pair.
     */
    public boolean isForceFinishLockscreen();

    public void setForceFinishLockscreen(boolean isForceFinishLockscreen);

    public boolean hideLockScreen();

    public void setUnlockInCurlLastPage(boolean isCurlLastPage);

    public void closeLockScreenActivity();

    public boolean getUnlockInCurlLastPage();

    public void notifyLockscreenPrepare();

    public void notifyLockscreenShutdown();

    /** @return true if it is lockscreen,false if it is keyguard */
    public boolean isRelyActivity();

    public IActivityHandler getLockDismissActivityHandler();
}
