/*
 * Declares the main UI module as an IModuleProvider. It hands out four wallpaper-related handlers
 * and starts two actions: refreshing wallpaper tags from the server and showing update content for
 * one wallpaper id.
 */
package com.selrorix.common.lib.intf.module;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.MyPaperHandler;
import app.core.WallpaperHandler;
import app.core.WallpaperProtocolHandler;
import app.core.WallpaperResourceHandler;

public interface IMainUIModule extends IModuleProvider {

    WallpaperProtocolHandler getWallpaperProtocolHandler();

    WallpaperResourceHandler getWallpaperResourceHandler();

    MyPaperHandler getMyPaperHandler();

    WallpaperHandler getWallpaperHandler();

    /**
     * 更新壁纸分类标签
     */
    void updateWallpaperTagFromServer(boolean isOpenFeed, boolean forcePull);

    /**
     * 显示壁纸升级内容
     */
    void showWallpaperUpdateContent(String wallpaperId);
}
