/*
 * Declares the contract for storing and querying magazine content and sources. It covers
 * subscribing and unsubscribing sources, tracking favorites, inserting or replacing content lists,
 * and looking up single items or the shown items of a source. It also defines shared int codes for
 * content kinds and download outcomes.
 */
package com.selrorix.common.lib.intf.ext;

import com.selrorix.framework.provider.intf.IProguard;

import java.util.List;

import app.core.MagazineContent;
import app.core.MagazineSource;
import app.core.MagazineSourceType;

public interface IMagazineContentControl extends IProguard {

	/**
	 * Kind codes 1 and 2. Fields in an interface are implicitly public static final.
	 */
	final int CUSTOM_MAGAZINE_TYPE_OR_WALLPAPER_TYPE = 1;

	final int SUBSCRIBE_TYPE = 2;

	/**
	 * Status codes 1 to 3. They reuse the numbers of the kind codes above, so an int alone does
	 * not tell which set it belongs to.
	 */
	final int DOWNLOAD_SUCCESS = 1;

	final int CAN_DOWNLOAD_FILE = 2;

	final int FILE_NULL = 3;

	public boolean updateExists(String id, int type);

	public boolean subscribeSource(String source_id);

	public boolean unsubscribeSource(String source_id);

	public boolean isCustom(String id);

	public boolean isSubscribe(String source_id);

	public boolean updateExists(String id);

	public boolean clearMagazineSubscribeContent(String source_id);

	public List<MagazineSource> getSubscribedSourceList();

	public List<MagazineSource> getMagazineSourceList();

	public List<String> getMagazineSourceIds();

	public boolean isFavorite(String id);

	public void updateFavorite(String id, int is_favorite);

	public int getAlreadyFavoritedCount();

	public boolean insertMagazineContent(MagazineContent mg);

	public boolean updateMagazineSource(List<MagazineSourceType> contents);

	public boolean updateMagazineContents(List<MagazineContent> contents, boolean clear_old_records);

	public boolean updateMagazineSubscribeContent(List<MagazineContent> contents, String source_id);

	public List<MagazineContent> queryShowMagazineSubscribe(String source_id, String favorites, int type);

	public MagazineContent queryOneMagazineContent(String file_id);

	public void stopRecordTime();

}
