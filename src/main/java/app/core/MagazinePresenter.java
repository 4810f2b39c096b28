package app.core;

import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

/**
 * presenter deal result or call view
 */
public interface MagazinePresenter extends Disposable {
    /**
     * show preview
     */
    void showPreview(View view, MagazineData magazineData, String syntax);

    /**
     * Starts a download of the given magazine.
     */
    void download(MagazineData magazineData, String syntax);

    void downloadWithType(MagazineData magazineData, PageType pageType);

    void handleResult(DynamicPreviewView view, MagazineData magazineData);

    /**
     * True when the magazine file is not on disk yet and must be downloaded.
     */
    boolean needsDownload(MagazineData magazineData);

    void previewMagazine(MagazineData magazineData, String syntax);
}
