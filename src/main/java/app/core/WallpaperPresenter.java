/*
 * Drives the wallpaper screen. It asks a MagazineModelImpl to download magazines, set them as
 * wallpaper and prepare previews, and reports each outcome to a WallpaperActionListener. Most
 * model callbacks are posted to the main thread before they touch the view, and throwables from
 * the view are logged. A receiver registered in the constructor turns set-result broadcasts into
 * wallpaper-success calls, holding the presenter only weakly. dispose() releases the model and
 * unregisters that receiver.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.selrorix.framework.provider.abs.AbstractBroadcastReceiver;
import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WallpaperPresenter implements MagazinePresenter {

    /**
     * Model that performs downloads, wallpaper setting and preview preparation; released in
     * dispose().
     */
    private MagazineModel downloader;
    private WallpaperActionListener view;
    private Logger logger = Logs.getLogger(this.getClass());
    /**
     * Stays null if registration failed; dispose() checks this before unregistering.
     */
    private WallpaperResultReceiver receiver;
    /**
     * Kept so dispose() can unregister the receiver from the same context it was registered with.
     */
    private Context context;

    public WallpaperPresenter(final Context context, final WallpaperActionListener view) {
        downloader = new MagazineModelImpl(context);
        this.view = view;
        this.context = context;

        registerResultReceiver(context);
    }

    /**
     * A failed registration is only logged; the presenter still works, but set-result broadcasts
     * are then never reported to the view.
     */
    private void registerResultReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.com.selrorix.wallpaper.SET_RESULT");

            // The receiver reaches this presenter only through a WeakReference, so the
            // registration alone does not keep the presenter reachable.
            receiver = new WallpaperResultReceiver(this);
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }


    /**
     * Plain download: success and failure each map to one view call posted to the main thread,
     * with view errors caught and logged inside the runnable.
     */
    @Override
    public void download(MagazineData item, String deviceId) {
        logger.info("[gallery_test] [Presenter] [downloadMagazine]");
        downloadWithCallback(item, deviceId, new LoadCallback() {
            @Override
            public void onStart(Object... params) {
            }

            @Override
            public void onSuccess(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.debug("[gallery_test] [Presenter] " +
                                    "[callback] [downloadMagazineSuccess]");
                            view.onDownloadSuccess();
                        } catch (Throwable throwable) {
                            logger.error(LogTag.zhangyiming, throwable);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.debug("[gallery_test] [Presenter] " +
                                    "[callback] [downloadMagazineFailure]");
                            view.onDownloadFailure();
                        } catch (Throwable throwable) {
                            logger.error(LogTag.zhangyiming, throwable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Single path to the model's download, shared by download and previewMagazine.
     */
    private void downloadWithCallback(MagazineData item, String deviceId, LoadCallback callback) {
        downloader.download(item, deviceId, callback);
    }

    /**
     * Sets the magazine as wallpaper. A null magazine fails at once, a magazine the model says
     * needs downloading is downloaded first, and any other magazine is set directly.
     */
    @Override
    public void previewMagazine(final MagazineData magazine, final String deviceId) {
        if (magazine == null) {
            view.onWallpaperFailure();
            return;
        }

        // The magazine must be fetched before it is set.
        if (needsDownload(magazine)) {

            downloadWithCallback(magazine, deviceId, new LoadCallback() {
                @Override
                public void onStart(Object... params) {

                }

                @Override
                public void onSuccess(Object... params) {
                    logger.debug("[gallery_test] [Presenter] [callback] " +
                            "[downloadMagazineFailure] " +
                            "[setMagazineAsWallpaperSuccess]");
                    // After a successful download, this calls setThumbnailRefresh(1, true) and
                    // then sets the wallpaper; setAsWallpaper runs on the model's callback thread
                    // and posts its own result to the main thread.
                    MagazineRefreshState.getInstance().setThumbnailRefresh(1, true);
                    setAsWallpaper(magazine);
                }

                @Override
                public void onFailure(Object... params) {
                    TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                logger.debug("[gallery_test] [Presenter] [callback] " +
                                        "[setMagazineAsWallpaperFailure]");
                                view.onWallpaperFailure();
                            } catch (Throwable throwable) {
                                logger.error(LogTag.zhangyiming, throwable);
                            }
                        }
                    });
                }
            });
        } else {
            setAsWallpaper(magazine);
        }
    }

    /**
     * Asks the model to apply the magazine, then posts onWallpaperSuccess or onWallpaperFailure to
     * the main thread.
     */
    private void setAsWallpaper(final MagazineData magazine) {
        downloader.setWallpaper(magazine, new LoadCallback() {
            @Override
            public void onStart(Object... params) {
            }

            @Override
            public void onSuccess(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.onWallpaperSuccess();
                        } catch (Throwable throwable) {
                            logger.error(LogTag.zhangyiming, throwable);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.onWallpaperFailure();
                        } catch (Throwable throwable) {
                            logger.error(LogTag.zhangyiming, throwable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Prepares previewView through the model. onStart reaches the view directly on the model's
     * thread, while success (showing the view) and failure are posted to the main thread. A null
     * item reports onPreviewError without calling the model.
     */
    @Override
    public void showPreview(final View previewView, final MagazineData item, final String deviceId) {
        logger.debug("[gallery_test] [Presenter] [preparePreviewMagazine]");
        if (item == null) {
            view.onPreviewError();
            return;
        }
        downloader.preparePreview(previewView, item, deviceId, new LoadCallback() {
            @Override
            public void onStart(Object... params) {
                view.onPreparePreviewStart();
            }

            @Override
            public void onSuccess(Object... params) {
                logger.debug("[gallery_test] [Presenter] " +
                        "[preparePreviewMagazine] [onSuccess] view:{}", previewView);
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.debug("[gallery_test] [Presenter] [preparePreviewMagazine] " +
                                    "view:{}", previewView);
                            view.showPreviewView(previewView);
                        } catch (Exception e) {
                            logger.error(LogTag.zhangyiming, e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onPreparePreviewFailure();
                    }
                });
            }
        });
    }

    /**
     * Resolves the item's file before previewing. If the file at its path is missing, the same
     * path with a cache/ prefix is tried, and if that exists it is written back into the item,
     * changing the item in place. Example: x/y missing but cache/x/y present leaves the item's
     * path as cache/x/y. With neither file, onPreviewError is reported and the preview view is
     * never called.
     */
    @Override
    public void handleResult(final DynamicPreviewView previewDynamicView, MagazineData item) {
        logger.info("[gallery_test] [Presenter] [previewMagazine]");
        if (item == null) {
            view.onPreviewError();
            return;
        }
        String oldFilePath = item.getFilePath();
        String cacheFilePath = "cache/" + oldFilePath;
        logger.info("[gallery_test] [Presenter] [previewMagazine] " +
                "[filePath:{}]", oldFilePath);
        String filePath = StoragePaths.resolveDefaultPath(oldFilePath);
        if (!FileUtils.exists(filePath)) {
            String cachePath = StoragePaths.resolveDefaultPath(cacheFilePath);
            if (FileUtils.exists(cachePath)) {
                logger.info("[gallery_test] [Presenter] [previewMagazine] " +
                        "[filePath:{}] [cache file exist]", oldFilePath);
                item.setFilePath("cache/" + oldFilePath);
            } else {
                view.onPreviewError();
                return;
            }
        }
        // Both runnables call the view directly, on whatever thread the preview view runs them.
        previewDynamicView.preview(item, new Runnable() {
            @Override
            public void run() {
                logger.info("[gallery_test] [Presenter] [previewDynamicView] " +
                        "[preview] [callback] [success]");
                view.onPreviewSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                logger.info("[gallery_test] [Presenter] [previewDynamicView] " +
                        "[preview] [callback] [failure]");
                view.onPreviewError();
            }
        });
    }

    /**
     * Wraps the single item in a list for the model's batch download. On success, FULL_TYPE
     * reports the item with true and SUBSCRIBE_TYPE with false. Any other page type gets no view
     * call. Failure posts onDownloadTypeFailure.
     */
    @Override
    public void downloadWithType(final MagazineData item, final PageType pageType) {
        if (item == null) {
            view.onDownloadTypeFailure();
            return;
        }
        ArrayList<MagazineData> magazines = new ArrayList<MagazineData>();
        magazines.add(item);
        downloader.downloadMagazines(magazines, pageType, new LoadCallback() {
            @Override
            public void onStart(Object... params) {
            }

            @Override
            public void onSuccess(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PageType.FULL_TYPE == pageType) {
                            view.onMagazineDownloaded(item, true);
                        } else if (PageType.SUBSCRIBE_TYPE == pageType) {
                            view.onMagazineDownloaded(item, false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object... params) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onDownloadTypeFailure();
                    }
                });
            }
        });
    }

    /**
     * Delegates to the model; previewMagazine uses the same check to decide whether to download
     * before setting.
     */
    @Override
    public boolean needsDownload(MagazineData item) {
        return downloader.needsDownload(item);
    }

    /**
     * Releases the model, then unregisters the result receiver when its registration had
     * succeeded.
     */
    @Override
    public void dispose() {
        downloader.release();

        if (receiver != null) {
            logger.debug("[gallery_test] [SetWallpaperHandler] unregisterReceiver");
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Static nested, so it holds no implicit presenter reference; it reaches the presenter only
     * through the WeakReference and does nothing once that reference is cleared.
     */
    static class WallpaperResultReceiver extends AbstractBroadcastReceiver {

        private Logger logger = Logs.getLogger(this.getClass());
        private WeakReference<MagazinePresenter> presenterRef;

        WallpaperResultReceiver(final MagazinePresenter presenter) {
            this.presenterRef = new WeakReference<MagazinePresenter>(presenter);
        }

        @Override
        public void onHandleReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            logger.debug("[gallery_test] [SetWallpaperHandler] [result intent:{}]", intent);
            try {
                // Only the set-result action is handled. The presenter is cast back to
                // WallpaperPresenter to reach its view, onWallpaperSuccess runs on the receiver's
                // thread, and any exception on this path is swallowed.
                if ("action.com.selrorix.wallpaper.SET_RESULT".equals(action)) {
                    if (presenterRef != null) {
                        MagazinePresenter presenter = presenterRef.get();
                        if (presenter != null) {
                            WallpaperPresenter presenterImpl = (WallpaperPresenter) presenter;
                            logger.debug("[gallery_test] [SetWallpaperHandler] [dynamic success]");
                            presenterImpl.view.onWallpaperSuccess();
                        }
                    }
                }
            } catch (Exception exception) {
            }
        }
    }
}
