/*
 * Callbacks through which the gallery page hears how each wallpaper action ended; every outcome
 * has its own method, and onMagazineDownloaded also carries the loaded data and whether it came
 * from the list.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

/**
 * What WallpaperPresenter reports to the gallery page: download, set-as-wallpaper, preview and
 * delete (downloadWithType) results.
 */
public interface WallpaperActionListener {
    void onDownloadSuccess();

    void onDownloadFailure();

    void onWallpaperSuccess();

    void onWallpaperFailure();

    void onPreviewError();

    void onPreparePreviewStart();

    void showPreviewView(View view);

    void onPreparePreviewFailure();

    void onPreviewSuccess();

    void onDownloadTypeFailure();

    void onMagazineDownloaded(MagazineData data, boolean isFromList);
}
