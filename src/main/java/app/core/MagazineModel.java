/*
 * Contract for magazine operations: preview preparation, single and batch download, wallpaper
 * setting and an on-disk check. Every asynchronous method reports through a non-null LoadCallback,
 * and release comes from Releasable.
 */
package app.core;

import android.support.annotation.NonNull;
import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;

/**
 * magazine data interface
 */
public interface MagazineModel extends Releasable {

    void preparePreview(View view, MagazineData magazineData, String syntax, @NonNull LoadCallback callback);

    void download(MagazineData magazineData, String syntax, @NonNull LoadCallback callback);

    void setWallpaper(MagazineData magazineData, @NonNull LoadCallback callback);

    void downloadMagazines(ArrayList<MagazineData> downloadList, PageType pageType, @NonNull LoadCallback callback);

    boolean needsDownload(MagazineData magazineData);
}
