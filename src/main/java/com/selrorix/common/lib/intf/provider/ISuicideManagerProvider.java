/*
 * Declares lifetime management for services and activities. They report create, destroy, start,
 * stop, resume and pause events, and the current activity can be read back. Kill calls are offered
 * by tag, for the wallpaper, for the lock screen, or gracefully. The factor and keep-live methods
 * are deprecated.
 */
package com.selrorix.common.lib.intf.provider;

import android.app.Activity;
import android.app.Service;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.LogTag;
import app.core.SuicideFactor;

public interface ISuicideManagerProvider extends IModuleProvider {

    public void onServiceDestroy(final Service service);

    public void onServiceCreate(final Service service);

    public void onActivityStart(final Activity activity);

    public void onActivityStop(final Activity activity);

    public void onActivityResume(final Activity activity);

    public void onActivityPause(final Activity activity);

    public void forceKill(LogTag tag);

    public void forceKillWallpaper();

    public void forceKillLockscreen();

    public Activity getCurrentActivity();

    public void killGracefully();

    /** 不需要了 */
    @Deprecated
    public void addSuicideFactor(SuicideFactor factor);

    @Deprecated
    public void removeSuicideFactor(SuicideFactor factor);

    /** 不需要了 */
    @Deprecated
    public void keepLive(boolean isLive);
}
