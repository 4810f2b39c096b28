/*
 * Implements MagazineModel by turning each operation into a request to the gallery service client,
 * an intent to the wallpaper service or a local WallpaperManager call, then reporting back through
 * LoadCallback. File paths stored on MagazineData are resolved through StoragePaths before any
 * disk check or decode. The download and batch methods send anything only while the new_wallpaper
 * toggle is enabled; with it off they return without invoking the callback. The Context given to
 * the constructor is held until release clears it, so methods that reach getContext should not be
 * called after release.
 */
package app.core;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.io.File;
import java.util.ArrayList;

/**
 * magazine data implements
 */
public class MagazineModelImpl implements MagazineModel {
    private Logger logger = Logs.getLogger(getClass());
    /**
     * Set once by the constructor and cleared by release; supplies the package name, starts the
     * wallpaper service and gives the screen size.
     */
    private Context context;

    /**
     * Rejects a null context with a RuntimeException, so every method before release can rely on
     * having one.
     */
    public MagazineModelImpl(Context _context) {
        if (_context == null) {
            throw new RuntimeException("Context is null");
        }
        context = _context;
    }

    /**
     * download the given magazine
     */
    @Override
    public void download(MagazineData magazineData, String syntax, @NonNull LoadCallback callback) {
        logger.info("[gallery_test] [Model] [downloadMagazine]");
        // A null magazine fails at once with an argument-less onFailure; otherwise its id is
        // downloaded as a full, non-preview request.
        if (magazineData != null) {
            downloadMagazine(magazineData.getId(), syntax, false, callback);
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void setWallpaper(MagazineData magazineData, @NonNull LoadCallback callback) {
        // A null magazine returns without calling the callback at all.
        if (magazineData != null) {
            String magazineId = magazineData.getId();
            String type = magazineData.getType();
            String filePath = magazineData.getFilePath();
            logger.debug("[gallery_test] [setWallpaper] [magazineId:{}] [type:{}] [path:{}]", magazineId, type, filePath);

            // Only the exact type "static" is decoded locally; any other value, including null,
            // goes to the wallpaper service with resType true.
            if ("static".equals(type)) {
                setStaticWallpaper(callback, filePath, magazineId, false);
            } else {
                setDynamicWallpaper(callback, filePath, magazineId, true);
            }
        }
    }

    /**
     * ask the wallpaper service to apply the package
     */
    private void setDynamicWallpaper(@NonNull LoadCallback callback,
                                     String filePath, String magazineId, boolean resType) {
        // Uses the same resolveMagazinePath(filePath, true, true) form as needsDownload and the
        // static path, so all three look at the same file.
        String fullPath = StoragePaths.resolveMagazinePath(filePath, true, true);
        logger.debug("[gallery_test] [setDynamicWallpaper] [fullPath:{}]", fullPath);

        try {
            logger.info("[gallery_test] [SetWallpaperHandler] [start]");
            Intent i = new Intent();
            // setPackage limits delivery of the intent to components of this app's own package.
            i.setPackage(getContext().getPackageName());
            i.setAction("action.com.selrorix.wallpaper.SET_WALLPAPER_FROM_OTHER");
            i.addCategory("android.intent.category.SELRORIX_SET_WALLPAPER");
            i.addCategory(Intent.CATEGORY_DEFAULT);

            // These extras are the whole payload handed to the service: id, type flag, resolved
            // zip path and the caller's identity.
            i.putExtra("wallpaperId", magazineId);
            i.putExtra("resType", resType);
            i.putExtra("zip_path", fullPath);
            i.putExtra("partner", "selrorix");
            i.putExtra("setWallpaper", true);
            i.putExtra("setType", "wallpaper");

            i.putExtra("partnerPackageName", getContext().getPackageName());

            logger.info("[gallery_test] [SetWallpaperHandler] [start] i:{}", i);

            // Success is not reported here; the callback runs only if building or starting the
            // intent throws, which includes a context already cleared by release.
            getContext().startService(i);
            logger.debug("[gallery_test] [setDynamicWallpaper] [SetWallpaperHandler] [startService]");
        } catch (Throwable e) {
            logger.error(LogTag.zhangyiming, "[gallery_test] [SetWallpaperHandler] [error]");
            callback.onFailure();
        }
    }

    /**
     * decode the image at screen size and set it as wallpaper
     */
    private void setStaticWallpaper(@NonNull final LoadCallback callback,
                                    final String filePath, final String magazineData, final boolean resType) {
        // The work runs in a Runnable posted to TaskScheduler2, so the callback fires from that
        // task rather than from the caller's stack.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContext.getContext());
                    String fullPath = StoragePaths.resolveMagazinePath(filePath, true, true);
                    logger.debug("[gallery_test] [setStaticWallpaper] [fullPath:{}]", fullPath);
                    // Decoding at screen width and height bounds the bitmap's memory; a null or
                    // already recycled result is reported as failure rather than set.
                    bitmap = BitmapLoader.loadBitmapSized(fullPath,
                            ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));

                    if (bitmap != null && !bitmap.isRecycled()) {
                        wallpaperManager.setBitmap(bitmap);
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } catch (Throwable t) {
                    logger.error(LogTag.zhangyiming, t);
                    callback.onFailure();
                } finally {
                    // Recycled on every path, whether success, failure or exception, because
                    // nothing uses the bitmap after setBitmap returns.
                    if (bitmap != null) {
                        logger.debug("[gallery_test] [setStaticWallpaper] bitmap recycle");
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * send the magazine list as one request
     */
    @Override
    public void downloadMagazines(ArrayList<MagazineData> downloadList,
                                  PageType pageType, @NonNull final LoadCallback callback) {
        // With new_wallpaper off, or a page type other than SUBSCRIBE_TYPE and FULL_TYPE, nothing
        // is sent and the callback is never invoked.
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            if (PageType.SUBSCRIBE_TYPE == pageType) {
                // Both page types send the whole list in one MagazineDeleteRequest; any values
                // from the service are dropped, so the callback receives no arguments.
                GalleryServiceClient.getInstance().sendRequest(new MagazineDeleteRequest(downloadList, new Callback() {
                    @Override
                    public void onSuccess(Object... value) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Object... value) {
                        callback.onFailure();
                    }
                }));
            } else if (PageType.FULL_TYPE == pageType &&
                    FeatureToggle.new_wallpaper.isEnabled()) {
                GalleryServiceClient.getInstance().sendRequest(new MagazineDeleteRequest(downloadList, new Callback() {
                    @Override
                    public void onSuccess(Object... value) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Object... value) {
                        callback.onFailure();
                    }
                }));
            }
        }
    }

    @Override
    public boolean needsDownload(MagazineData magazineData) {
        boolean isFileExist;
        // magazineData is dereferenced without a null check, so callers must pass a non-null item.
        // The result is true when the resolved file is absent, so a path whose file was never
        // written returns true.
        String fullPath = StoragePaths.resolveMagazinePath(magazineData.getFilePath(), true, true);
        isFileExist = FileUtils.exists(fullPath);
        logger.debug("[gallery_test] [isFileExist:{}] [fullPath:{}]",
                isFileExist, fullPath);

        return !isFileExist;
    }

    /**
     * preview window load data
     */
    @Override
    public void preparePreview(View view, MagazineData magazineData, String syntax,
                               @NonNull LoadCallback callback) {
        String filePath = magazineData.getFilePath();
        logger.debug("[gallery_test] [Model] [preparePreviewMagazine] [filePath:{}]", filePath);
        // An empty or null path fails at once, without any download attempt.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFailure();
        } else {
            // Resolves with resolvePath(filePath, true) rather than the resolveMagazinePath form
            // used elsewhere, then falls back to a copy under the default cache/ prefix; either
            // hit passes the view back through onSuccess.
            String fullPath = StoragePaths.resolvePath(filePath, true);
            if (FileUtils.exists(fullPath)) {
                //wallpaper already exist
                logger.debug("[gallery_test] [Model] [preparePreviewMagazine] [file exist]");
                callback.onSuccess(view);

            } else if (FileUtils.exists(StoragePaths.resolveDefaultPath("cache/" + filePath))) {
                //wallpaper cache exist
                callback.onSuccess(view);

            } else {
                //no find wallpaper then download
                logger.debug("[gallery_test] [Model] [preparePreviewMagazine] [file not exist]");
                String magazineId = magazineData.getId();

                // onStart fires only on this branch, letting the caller show progress; the
                // download's own success then calls onSuccess with no arguments, not with the
                // view.
                callback.onStart();

                downloadMagazine(magazineId, syntax, true, callback);
            }
        }
    }

    @Override
    public void release() {
        // The cache/ directory is deleted only when new_wallpaper is on, but the context is
        // cleared either way.
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            FileUtils.delete(new File(StoragePaths.resolvePath("cache/", true)));
        }
        context = null;
    }

    /**
     * Shared by download (preview false) and preparePreview (preview true). With new_wallpaper off
     * nothing is sent and the callback never fires, and service result values are not forwarded.
     */
    private void downloadMagazine(final String magazineId, final String syntax, boolean preview,
                                  final LoadCallback callback) {
        logger.info("[gallery_test] [Model] [downloadMagazine] [magazineId:{}]", magazineId);
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            GalleryServiceClient.getInstance().sendRequest(new MagazineDownloadRequest(magazineId, syntax, preview, new Callback() {
                @Override
                public void onSuccess(Object... value) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Object... value) {
                    callback.onFailure();

                }
            }));
        }
    }

    private Context getContext() {
        return context;
    }
}
