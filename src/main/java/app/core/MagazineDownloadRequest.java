/*
 * Downloads a magazine or toggles its favorite flag after the reply arrives, ignoring the reply
 * itself. In cache mode the serialized content in contentKey is downloaded into "cache/".
 * Otherwise the local DAO decides: an existing favorite is cleared, and an existing entry whose
 * tag passes StringUtils.isTrue is marked favorite. Anything else is downloaded by id and then
 * marked favorite; when no row exists, the parsed content is inserted first. Each reported outcome
 * goes through notifyCallback, which passes magazineId back on the main thread.
 */
package app.core;

import com.selrorix.magazine.common.core.data.MagazineDao;

import org.json.JSONObject;

public class MagazineDownloadRequest extends BaseRequest {
    private Logger logger = Logs.getLogger(getClass());
    private String magazineId;
    /**
     * contentKey is passed to JsonUtil.jsonToSimpleData and cast to MagazineContent, so it must
     * hold serialized content, not a plain key.
     */
    private String contentKey;
    private boolean isCache;
    private Callback callback;

    public MagazineDownloadRequest(String id, String key, boolean isCache, Callback callback) {
        magazineId = id;
        contentKey = key;
        this.isCache = isCache;
        this.callback = callback;
    }

    @Override
    public RequestType getType() {
        return RequestType.magazine_down_request;
    }

    @Override
    protected void onResponse(JSONObject response) {
        // The work starts from the task posted to TaskScheduler2, not on the thread that delivered
        // the reply.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                logger.info("[magazine_test] [download] [isCache:{}]", isCache);
                if (isCache) {
                    downloadFromCache();
                } else {
                    downloadFromNetwork();
                }
            }
        });
    }

    private void downloadFromCache() {
        logger.debug("[magazine_test] [download] [cache]");
        MagazineManagers.getInstance().getDownloadManager()
                .downloadMagazineForGallery((MagazineContent) JsonUtil.jsonToSimpleData(contentKey),
                        "cache/", new MagazineDownloadCallback() {
                    @Override
                    public void onSuccess() {
                        notifyCallback(true);
                    }

                    @Override
                    public void onFailure() {
                        notifyCallback(false);
                    }

                    // onEmpty and onNetless do nothing here, so in those cases the caller's
                    // Callback is never called.
                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onNetless() {

                    }
                });
    }

    /**
     * 非缓存模式：根据数据库中是否已有该内容决定收藏状态或下载
     */
    private void downloadFromNetwork() {
        logger.debug("[magazine_test] [download] [notCache]");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        // A non-null row means this id was stored before; null sends it down the insert path.
        MagazineContent content = magazineDao.queryOneMagazineContent(magazineId);
        if (content != null) {
            logger.debug("[magazine_test] [download] [notCache] [handleExist]");
            handleExisting(magazineDao, content);
        } else {
            logger.debug("[magazine_test] [download] [notCache] [handleNotExist]");
            insertAndDownload(magazineDao);
        }
    }

    private void insertAndDownload(MagazineDao magazineDao) {
        MagazineContent magazineContent = (MagazineContent) JsonUtil.jsonToSimpleData(contentKey);
        // A fresh row is stored with tag "0" before its download; on later calls handleExisting
        // reads this tag through StringUtils.isTrue.
        magazineContent.setTag("0");

        boolean result = magazineDao
                .insertMagazineContent(magazineContent);
        // A failed insert reports failure without attempting the download.
        if (result) {
            downloadAndMarkFavorite(magazineId);
        } else {
            notifyCallback(false);
        }
    }

    private void handleExisting(MagazineDao magazineDao, MagazineContent content) {
        String exist = content.getTag();
        logger.debug("[magazine_test] [download] [notCache] [handleExist] exist:{}", exist);
        // Example: an id already marked favorite is written 0 and reported as success without
        // downloading. One that isn't is written 1 when its tag passes StringUtils.isTrue, and is
        // otherwise downloaded first.
        if (magazineDao.isFavorite(magazineId)) {
            logger.debug("[magazine_test] [download] [notCache] [handleExist] [uncheck]");
            magazineDao.updateFavorite(magazineId, 0);
            notifyCallback(true);
        } else {
            logger.debug("[magazine_test] [download] [notCache] [handleExist] [check]");
            if (StringUtils.isTrue(exist)) {
                magazineDao.updateFavorite(magazineId, 1);
                notifyCallback(true);
            } else {
                downloadAndMarkFavorite(magazineId);
            }
        }
    }

    /**
     * The favorite flag is written 1 only after a successful download; the parameter carries the
     * same value as the magazineId field.
     */
    private void downloadAndMarkFavorite(final String magazineId) {
        MagazineManagers.getInstance().getDownloadManager().downloadMagazineById(magazineId,
                new MagazineDownloadCallback() {
                    @Override
                    public void onSuccess() {
                        MagazineManagers.getInstance().getMagazineDao().updateFavorite(magazineId,
                                1);
                        notifyCallback(true);
                    }

                    @Override
                    public void onFailure() {
                        notifyCallback(false);
                    }

                    @Override
                    public void onEmpty() {

                    }

                    @Override
                    public void onNetless() {

                    }
                });
    }

    /**
     * Both success and failure pass magazineId so one Callback can tell which download finished; a
     * null Callback drops the result.
     */
    private void notifyCallback(final boolean result) {
        // Success and failure are both delivered through TaskScheduler2.runOnMainThread.
        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (result) {
                        logger.debug("[magazine_test] [download] [callback] success");
                        callback.onSuccess(magazineId);
                    } else {
                        logger.debug("[magazine_test] [download] [callback] failure");
                        callback.onFailure(magazineId);
                    }
                }

            }
        });
    }

    @Override
    public void onStatusUpdate(String status, String why) {

    }

    @Override
    protected JSONObject buildRequestBody() {
        return null;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }


}
