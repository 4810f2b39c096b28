/*
 * Declares the magazine module for common code. It creates a vendor magazine lock, starts and
 * stops the lock screen service, downloads previews, and updates sources and subscribed content
 * through a MagazineUpdateListener. It exposes boolean settings as setter and getter pairs. Its
 * subscription and favorite queries mirror IMagazineContentControl, except that updateFavorite
 * here takes a boolean where that interface takes an int.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.common.lib.intf.ISelrorixMagazineLockForVendor;
import com.selrorix.framework.provider.intf.IModuleProvider;

import java.util.List;

import app.core.FileInfo;
import app.core.MagazineContent;
import app.core.MagazineSource;
import app.core.MagazineUpdateListener;

public interface IMagazineCommonModule extends IModuleProvider {
    public abstract ISelrorixMagazineLockForVendor createMagazineLock();

    public List<MagazineContent>
            getSubscribeMagazines(String source_id, String favorites, int type);

    public abstract void startLockScreenService();

    /**
     * Overload that names a lock bundle id.
     */
    public abstract void startLockScreenService(String lock_bundle_id);

    public abstract void stopLockScreenService();

    public abstract void downloadPreviewImage(FileInfo file, final MagazineUpdateListener listener);

    public abstract boolean updateFromServer();

    public abstract void updateMagazineSource(final MagazineUpdateListener listener);

    /**
     * source_list is a single String, not a List, and a count is passed alongside it.
     */
    public abstract void updateMagazineSubscribeContent(String source_list,
            int count, final MagazineUpdateListener listener);

    public abstract boolean subscribeSource(String source_id);

    public abstract boolean unsubscribeSource(String source_id);

    /**
     * Settings come as getter and setter pairs: wifi-only download, lock enabled, forced unlock,
     * auto play and daily update.
     */
    public abstract boolean isDownloadOnlyWifi();

    public abstract void setDownloadOnlyWifi(boolean isOnlyWifi);

    public abstract boolean isMagazineLockEnable();

    public abstract void setMagazineLockEnable(boolean isEnable);

    public abstract boolean isMagazineForceUnlock();

    public abstract void setMagazineForceUnlock(boolean isEnable);

    /**
     * Per-id flag keyed by a content id string.
     */
    public abstract void setMagazineIdIsMagazine(String id, boolean isMagazine);

    public abstract boolean getMagazineIdIsMagazine(String id);

    public abstract boolean isAutoPlay();

    public abstract void setAutoPlay(boolean isAutoPlay);

    public boolean isSubscribe(String source_id);

    public List<MagazineSource> getSubscribedSourceList();

    public List<MagazineSource> getMagazineSourceList();

    public boolean isDailyUpdate();

    public void setDailyUpdate(boolean update);

    public boolean isFavorite(String id);

    public void updateFavorite(String id, boolean isFavorite);

    public int getAlreadyFavoritedCount();

    public void changePermission(int mod);

    public boolean isSecureKeygaurd();

    public boolean isCustom(String id);

}
