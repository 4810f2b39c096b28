/*
 * Declares main library services: a wallpaper executor, flash props shown from a result Intent, an
 * IPC wrapper created for a client type, the wallpaper service handler and the current wallpaper
 * id.
 */
package com.selrorix.common.lib.intf.provider;

import android.content.Context;
import android.content.Intent;

import com.selrorix.common.lib.intf.handler.IServiceHandler;
import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AppEnums;
import app.core.IpcWrapper;
import app.core.WallpaperExecutor;

public interface IMainLibProvider extends IModuleProvider {

    public WallpaperExecutor getWallpaperExecutor();

    public void showFlashProps(Intent resultIntent);

    public void notifyShowFlash();

    IpcWrapper createWallpaperServiceIPCWrapper(Context context, AppEnums.ClientType selrorixMain);

    IServiceHandler getWallpaperServiceHandler();

    public String getWallpaperID();

}
