/*
 * Declares the contract a module provider fulfils for the live wallpaper feature. It covers
 * binding the service, creating and exposing the wallpaper engine, tracking a preview id and
 * whether the live wallpaper changed or is in preview mode, and loading resource packages. It also
 * covers three ways to call the client with an action name: returning a Bundle, returning an
 * IAction, or ignoring the result. The remaining methods cover first-run handling, deleting files
 * by path, the service name and a position/rect adjustment object.
 */
package com.selrorix.common.lib.intf.provider;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.List;

import app.core.PositionAndRectAdjustment;
import app.core.ResourcePackageToDbTask;
import app.core.WallpaperEngine;

public interface IWallpaperProvider extends IModuleProvider
{
    IBinder onBind(Intent intent);

    WallpaperService.Engine createWallpaperEngine(WallpaperService service);

    WallpaperEngine getWallpaperEngine();

    void setWallpaperPreviewId(String id);

    String getWallpaperPreviewId();

    void onConfirmCurrentPaperId(String resPkgDocId);

    void loadRes(String pwp);

    void notifyClientSendUa();

    void setLiveWallPaperChanged(boolean changed);

    boolean isLiveWallpaperChanged();

    boolean isLiveWallpaperInPreviewMode();

    Bundle wallpaperCallClientForBundle(String actionName, Bundle params);

    void wallpaperCallClientIgnoreProcess(String actionName, IActionMap params);

    IAction wallpaperCallClient(String actionName, IActionMap params);
    
    boolean handleFirstRun();

	ResourcePackageToDbTask getResourcePackageWallpaperToDBTask(String pwpPath);

    void deleteUaFileByPath(List<String> list);
    
    String getWallpaperServiceName();

    PositionAndRectAdjustment getPositionAndRectAdjustment();
}
