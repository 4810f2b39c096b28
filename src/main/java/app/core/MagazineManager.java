/*
 * Coordinates magazine data, network refreshes and file downloads. Storage goes to the
 * MagazineDao, fetched from the MagazineManagers singleton on every call; requests go to
 * AppContext's requester and transfers to AppContext's downloader. Source and content refreshes
 * send a server-time cursor kept in MagazinePreference, and that cursor advances only after the
 * DAO accepts the response, so a failed write leaves the old cursor for the next attempt.
 * startUpdate writes fetched content through the DAO, and finishUpdate asks the same DAO for its
 * pending download list and starts one task per entry. Results reach callers through listener or
 * callback objects, which several methods accept as null.
 */
package app.core;

import android.support.annotation.NonNull;

import com.selrorix.magazine.common.core.data.MagazineDao;

import java.io.File;
import java.util.List;

/**
 * 业务类的统一管理中心 </br> 刷新、下载、订阅等
 */
public class MagazineManager implements MagazineDownloadManager {

    private Logger logger;

    public MagazineManager() {
        logger = Logs.getLogger(getClass());
    }

    /**
     * 获得收藏数量
     *
     * @return 返回收藏数量
     */
    public int getFavoritedCount() {
        // Like the other query helpers here, this looks the DAO up through the singleton each time
        // instead of keeping a reference, and returns its count unchanged.
        return MagazineManagers.getInstance().getMagazineDao().getAlreadyFavoritedCount();
    }

    /**
     * 设置收藏
     *
     * @param id       收藏id
     * @param favorite 收藏状态
     */
    public void setFavorite(String id, int favorite) {
        MagazineManagers.getInstance().getMagazineDao().updateFavorite(id, favorite);
    }

    /**
     * 查询是否收藏
     * 
     * @param magazineId  查询收藏id
     * @return  true 收藏 false 未收藏
     */
    public boolean isFavorite2(String magazineId) {
        return MagazineManagers.getInstance().getMagazineDao().isFavorite(magazineId);
    }

    /**
     * 查询是否是自定义
     * 
     * @param magazineId  查询自定义id
     * @return true 自定义 false  非自定义
     */
    public boolean isCustom2(String magazineId) {
        return MagazineManagers.getInstance().getMagazineDao().isCustom(magazineId);
    }

    /**
     * 查询是否订阅
     * 
     * @param sourceId 订阅源id
     * @return  true 订阅 false 未订阅
     */
    public boolean isSubscribed(String sourceId) {
        return MagazineManagers.getInstance().getMagazineDao().isSubscribe(sourceId);
    }

    /**
     * 获得已经订阅的源列表
     *
     * @return 订阅源列表
     */
    public List<MagazineSource> getSubscribedSources() {
        return MagazineManagers.getInstance().getMagazineDao().getSubscribedSourceList();
    }

    /**
     * 更新杂志源
     *
     * @param listener  数据监听
     */
    @Override
    public void addListener(final MagazineUpdateListener listener) {
        logger.info("[magazine_down_content] [updateMagazineSource] auto update magazine source");
        // With no network, the listener gets onFailure at once and no request is built.
        boolean isNetConnected = AppContext.getEnvironment().isNetAvailable();
        if (!isNetConnected) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        final MagazinePreference preference = new MagazinePreference();
        final MagazineSourceTypeListProtocol sourceTypeListProtocol = new MagazineSourceTypeListProtocol();
        final MagazineUpdateSettings settings = new MagazineUpdateSettings();
        // A pending reset sends server time 0 instead of the saved source time. The flag stays set
        // until a later DAO write succeeds, so a failed refresh repeats the reset on the next
        // call.
        final boolean shouldReset = settings.isShouldReset();
        logger.debug("[should_update_reset] [magazine_down_content] [updateMagazineSource] isShouldReset:{}", shouldReset);
        if (shouldReset) {
            logger.debug("[should_update_reset] [magazine_down_content] [updateMagazineSource] start reset time");
            sourceTypeListProtocol.setServerTime(String.valueOf(0));
        } else {
            sourceTypeListProtocol.setServerTime(preference.getSourceServerTime());
        }
        RequestCallback<MagazineSourceTypeListProtocol> callback = new RequestCallback<MagazineSourceTypeListProtocol>() {
            /**
             * 请求网络数据失败
             * @param error 错误内容
             */
            @Override
            public void onError(ErrorInfo error) {
                logger.info("[magazine_down_content] [updateMagazineSource] handleError");
                if (listener != null) {
                    listener.onFailure();
                }
            }

            /**
             * 请求网络数据成功
             * @param response 请求服务器数据内容
             */
            @Override
            public void onSuccess( MagazineSourceTypeListProtocol response) {
                logger.info("[magazine_down_content] [updateMagazineSource] handleSimpleData = {}", JsonUtil.simpleDataToJson(response));

                List<MagazineSourceType> sourceTypeList = response.getSourceTypeList();
                if (sourceTypeList != null) {
                    logger.info("[magazine_down_content] [updateMagazineSource] update source type list size:{} [isShouldReset:{}]",
                            sourceTypeList.size(), shouldReset);
                    // The reset flag and the saved source time change only when the DAO reports
                    // the source list stored. On a false result both keep their old values and the
                    // listener gets onFailure.
                    boolean updateMagazineSource = MagazineManagers.getInstance().getMagazineDao().updateMagazineSource(sourceTypeList);
                    if (updateMagazineSource) {
                        if (shouldReset) {
                            logger.debug("[should_update_reset] [magazine_down_content] set false");
                            settings.setShouldReset(false);
                        }
                        // The new cursor comes from the response, not from the request, so the
                        // next call continues from the time the server reported.
                        preference.setSourceServerTime(response.getServerTime());
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }
            }
        };
        AppContext.getRequester().toQuery(sourceTypeListProtocol, callback);
    }

    /**
     * 预览杂志
     *
     * @param fileInfo 预览文件
     * @param listener 监听
     */
    public void previewMagazine(final FileInfo fileInfo, final MagazineUpdateListener listener) {
        logger.info("[magazine_down_content] [preview]");
        // A null file returns here without notifying the listener.
        if (fileInfo == null) {
            return;
        }
        final String path = fileInfo.getPath();
        // A file already present on disk counts as a finished preview, so no download task is
        // created.
        if (FileUtils.exists(fileInfo)) {
            logger.debug("[magazine_down_content] [preview] ====>file exist [path:{}]", path);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            logger.debug("[magazine_down_content] [preview] ====>download");

            // Thumbnail download at the highest priority that may restart on both Wi-Fi and GPRS
            // connections and resume where it stopped.
            DownloadRequest downloadRequest = new DownloadBuilder().setFlag(31).setFileData(fileInfo)
                    .setPriority(AppEnums.Priority2.highest).setAutoRestartOnWifiConnected(true)
                    .setAutoRestartOnGprsConnected(true)
                    .setAutoResume(true)
                    .setSaveTaskWaitForExecution(true)
                    .setCanPauseForExecution(true)
                    .setDownloadType(AppEnums.ResourceType.thumbnail);

            DownloadTask downloadTask = AppContext.getDownloader().buildDownloadTask(downloadRequest);
            DownloadListener2 downloadListener = new DownloadListener2() {
                @Override
                public boolean onFinish(DownloadTask task) {
                    logger.info("[magazine_down_content] [preview] [finish] path:{}", path);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return true;
                }

                @Override
                public boolean onFail(DownloadTask task, DownloadException ex) {
                    try {
                        // Cleanup resolves the default path for the file and deletes its
                        // .vlifetemp companion. The target file itself is deleted only if that
                        // temp deletion returned true. Any exception is logged, so the listener is
                        // still told onFailure.
                        String smallImagePath = fileInfo.getPath();
                        String filePath = StoragePaths.resolveDefaultPath(smallImagePath);
                        String tempFile = filePath + ".vlifetemp";
                        boolean delete = FileUtils.delete(tempFile);
                        if (delete) {
                            FileUtils.delete(filePath);
                        }
                    } catch (Exception e) {
                        logger.error(LogTag.zhangyiming, e);
                    }
                    logger.info("[magazine_down_content] [preview] [fail] path:{}", path);
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return true;
                }

                @Override
                public boolean onException(DownloadTask task, DownloadException ex) {
                    logger.info("[magazine_down_content] [preview] [exception] path:{} throwable:{}", path, ex);
                    return super.onException(task, ex);
                }

            };
            downloadTask.addListener(downloadListener);
            downloadTask.start();
        }
    }

    /**
     * 返回杂志源列表
     *
     * @return 杂志源列表
     */
    public List<MagazineSource> getMagazineSources() {
        return MagazineManagers.getInstance().getMagazineDao().getMagazineSourceList();
    }

    /**
     * 开始更新杂志内容
     */
    @Override
    public void startUpdate() {
        logger.info("[magazine_down_content] [update] [autoUpdate] [start update magazine]");
        // checkLockProcess only logs the lock-process flag, and the update continues whatever its
        // value.
        checkLockProcess();
        final MagazineContentListBySourceProtocol contentListBySourceProtocol = new MagazineContentListBySourceProtocol();
        final MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        List<String> magazineSourceIds = magazineDao.getMagazineSourceIds();
        // A null id list stops the update with no request sent; an empty list still goes to the
        // server.
        if (magazineSourceIds == null) {
            logger.debug("[magazine_down_content] [update] [autoUpdate] [subscribeList is null]");
            return;
        }
        logger.debug("[magazine_down_content] [update] [autoUpdate] [send protocol] [subscribe size:{}]", magazineSourceIds.size());
        final MagazinePreference preference = new MagazinePreference();
        String dataServerTime = preference.getDataServerTime();
        logger.debug("[magazine_down_content] [update] [autoUpdate] [send protocol] [old serverTime:{}]", dataServerTime);

        contentListBySourceProtocol.setSourceIdList(magazineSourceIds);
        contentListBySourceProtocol.setServerTime(dataServerTime);
        contentListBySourceProtocol.setManual("0");

        RequestCallback<MagazineContentListBySourceProtocol> callback = new RequestCallback<MagazineContentListBySourceProtocol>() {

            @Override
            public void onError(ErrorInfo error) {
                // Failures are only logged. startUpdate takes no listener, so the caller gets no
                // report of the outcome.
                logger.debug("[magazine_down_content] [update] [autoUpdate] [failure]");
            }

            @Override
            public void onSuccess(MagazineContentListBySourceProtocol response) {
                logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [start]");
                if (response != null) {
                    List<MagazineContent> contentList = response.getContentList();
                    // An empty or missing content list leaves the stored data server time
                    // unchanged.
                    if (contentList != null && !contentList.isEmpty()) {
                        logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [from server magazine size:{}]", contentList.size());
                        boolean updated = magazineDao.updateMagazineContents(contentList, false);
                        // The data server time advances only after updateMagazineContents returns
                        // true, so a failed write resends the old time on the next run.
                        if (updated) {
                            String newDataServerTime = response.getServerTime();
                            logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [update database success] [new serverTime:{}]", newDataServerTime);
                            preference.setDataServerTime(newDataServerTime);
                        } else {
                            logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [update database failure]");
                        }
                    } else {
                        logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [no data]");
                    }
                } else {
                    logger.debug("[magazine_down_content] [update] [autoUpdate] [success but simpleProtocol is null]");
                }
            }
        };
        logger.debug("[magazine_down_content] [update] [autoUpdate] [start send protocol]");
        // This request goes through toBlockQuery, while the other requests in this class use
        // toQuery.
        AppContext.getRequester().toBlockQuery(contentListBySourceProtocol, callback);
    }

    /**
     * 下载所有待下载的杂志
     */
    @Override
    public void finishUpdate() {
        logger.info("[magazine_down_content] [download] [autoUpdate] [start]");
        checkLockProcess();
        final MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        // One MagazineDownloadInfo is shared by every task's MagazineDownloadListener in this
        // batch and holds the batch size, e.g. 3 for a list of three entries.
        final MagazineDownloadInfo magazineDownloadInfo = new MagazineDownloadInfo();

        List<MagazineDownloadData> magazineDownloadList = magazineDao.prepareMagazineDownloadList(true);
        if (magazineDownloadList != null && !magazineDownloadList.isEmpty()) {
            int downloadSize = magazineDownloadList.size();
            logger.debug("[magazine_down_content] [download] [autoUpdate] [start========>downloadSize:{}]", downloadSize);
            magazineDownloadInfo.setDownloadSize(downloadSize);

            for (final MagazineDownloadData downloadData : magazineDownloadList) {
                final FileInfo fileInfo = downloadData.getFileData();
                final String id = downloadData.getMagazineId();
                final String typeId = downloadData.getMagazineType();
                final String jobId = downloadData.getDownloadId();
                // The entry's download end time becomes the request's end time.
                long timeout = downloadData.getDownloadEndTime();

                // Batch downloads check the hash, auto-restart on Wi-Fi only, and are tagged with
                // the magazine id and the mag_lock action.
                DownloadRequest downloadRequest = new DownloadBuilder().setDownloadType(AppEnums.ResourceType.magazine)
                        .setAutoCheckHash(true)
                        .setSaveTaskWaitForExecution(true)
                        .setAutoRestartOnWifiConnected(true)
                        .setAutoResume(true).setCanPauseForExecution(true).setFileData(fileInfo)
                        .setTag(id).setEndTime(timeout)
                        .setPriority(AppEnums.Priority2.middle)
                        .setAction("mag_lock")
                        .setFlag(1);

                DownloadTask downloadTask = AppContext.getDownloader().buildDownloadTask(downloadRequest);
                // A null task is skipped, so that entry is neither marked downloading nor counted
                // by the red-point timer.
                if (downloadTask == null) {
                    logger.warn("[magazine_down_content] [download] [autoUpdate] downloadTaskGroup == null return===========================>");
                    continue;
                }

                // Each task gets two listeners: MagazineDownloadListener receives the shared batch
                // info, and DownloadAnalyticsListener receives the action, magazine id and
                // download id.
                downloadTask.addListener(new MagazineDownloadListener(id, magazineDao,fileInfo,typeId,magazineDownloadInfo));
                downloadTask.addListener(new DownloadAnalyticsListener("mag_lock",id,jobId));
                logger.debug("[magazine_down_content] [download] [autoUpdate] [start downloading] [id:{}]", id);
                downloadTask.start();
                // The downloading flag is written after start, once per started entry.
                magazineDao.updateDownloadingState(id, true);
                logger.debug("[magazine_down_content] [update] [autoUpdate] [success] [start Record Red]");
                // startRecordTime runs once per started task, e.g. three times for three entries.
                MagazineRedPointManager.getInstance().startRecordTime();
            }
        } else {
            logger.warn("[magazine_down_content] [download] [autoUpdate] [end========>downloadSize:0 or list is null]");
        }
    }

    /**
     * 按id下载杂志
     */
    public void downloadMagazineById(final String magazineId, final MagazineDownloadCallback callback) {
        logger.info("[magazine_down_content] [download] [one content] [====>start]");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        final MagazineDownloadData magazineDownloadData = magazineDao.prepareMagazineDownloadById(magazineId);
        logger.debug("[magazine_down_content] [download] [one content] [magazineDownloadData:{}]", magazineDownloadData);
        // When no data is prepared the call ends silently and the callback is not invoked.
        if (magazineDownloadData == null) {
            return;
        }
        int downloadState = magazineDownloadData.getDownloadState();
        // Dispatches on the prepared state: 1 reports success at once, 2 starts a download, 3
        // reports failure, and any other value does nothing; states 1 and 3 are skipped when the
        // callback is null.
        switch (downloadState) {
        case 1:
            if (callback != null) {
                logger.info("[magazine_down_content] [download] [one content] [file already download success]");
                callback.onSuccess();
            }
            break;
        case 2:
            logger.info("[magazine_down_content] [download] [one content] [start download]");
            final MagazineDownloadInfo magazineDownloadInfo = new MagazineDownloadInfo();
            // This is a single-item batch, so the listener sees a size of 1.
            magazineDownloadInfo.setDownloadSize(1);
            final String id = magazineDownloadData.getMagazineId();
            final FileInfo fileData = magazineDownloadData.getFileData();
            final String typeId = magazineDownloadData.getMagazineType();
            final String jobId = magazineDownloadData.getDownloadId();
            // Unlike the batch path, this request sets no end time, tag or hash check, and may
            // restart on GPRS connections.
            DownloadRequest downloadRequest = new DownloadBuilder().setFlag(15).setAutoResume(true)
                    .setFileData(fileData)
                    .setDownloadType(AppEnums.ResourceType.magazine)
                    .setPriority(AppEnums.Priority2.middle)
                    .setCanPauseForExecution(true)
                    .setAutoRestartOnGprsConnected(true);
            DownloadTask downloadTask = AppContext.getDownloader().buildDownloadTask(downloadRequest);
            downloadTask.addListener(new MagazineDownloadListener2(id,magazineDao,callback,fileData,typeId,magazineDownloadInfo,true));
            // Analytics gets the magazineId argument, while the download listener gets the id read
            // from the prepared data.
            downloadTask.addListener(new DownloadAnalyticsListener("mag_lock",magazineId,jobId));
            downloadTask.start();
            break;
        case 3:
            if (callback != null) {
                logger.warn("[magazine_down_content] [download] [one content] [file data is null error]");
                callback.onFailure();
            }
            break;
        default:
            break;
        }

    }

    /**
     * 重置红点记录的时间设置
     */
    @Override
    public void resetProgress() {
        // Only the red-point manager's display interval and last record time are set, both to
        // fixed values; no download or update state is touched.
        MagazineRedPointManager.getInstance().setDisplayInterval(3600000L);
        MagazineRedPointManager.getInstance().setLastRecordTime(1800000L);
    }

    /**
     * 更新订阅内容
     *
     * @param subscribeId 订阅源id
     * @param page        页码
     * @param callback    回调
     */
    public void updateSubscribeContent(final String subscribeId, final int page, @NonNull final MagazineTaskCallback callback) {
        logger.debug("[magazine_subscribe_content] [updateMagazineSubscribeContent] [autoUpdate] [subscribeId:{}] [page:{}]", subscribeId, page);
        boolean isConnect = AppContext.getEnvironment().isNetAvailable();
        // With no network the callback gets onNoNetwork and no request is sent.
        if (!isConnect) {
            callback.onNoNetwork();
            return;
        }
        final QueryMagazineContentListBySourceProtocol protocol = new QueryMagazineContentListBySourceProtocol();
        // The page number is sent as a string, e.g. page 2 becomes "2".
        protocol.setPage(String.valueOf(page));
        protocol.setSourceId(subscribeId);
        RequestCallback<QueryMagazineContentListBySourceProtocol> requestCallback = new RequestCallback<QueryMagazineContentListBySourceProtocol>() {

            @Override
            public void onError(ErrorInfo error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(QueryMagazineContentListBySourceProtocol simpleProtocol) {
                logger.debug("[magazine_subscribe_content] [updateMagazineSubscribeContent] [autoUpdate] [simpleProtocol:{}]", simpleProtocol);
                if (simpleProtocol != null) {
                    List<MagazineContent> list = simpleProtocol.getList();
                    if (list != null) {
                        logger.debug("[magazine_subscribe_content_view] [updateMagazineSubscribeContent]  [subscribeId:{}][page:{}] [size:{}]", subscribeId, page, list.size());
                        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
                        // Only page 1 touches the database: the source's stored content is cleared
                        // before the new list is written, so rows missing from the response are
                        // gone. Later pages reach the callback without being stored.
                        if (page == 1) {
                            magazineDao.clearMagazineSubscribeContent(subscribeId);
                            magazineDao.updateMagazineSubscribeContent(list, subscribeId);
                            logger.debug("[magazine_subscribe_content] [updateMagazineSubscribeContent] [autoUpdate] [page:{}] [size:{}]", list.size(), page);
                        }
                    } else {
                        logger.debug("[magazine_subscribe_content_view] [updateMagazineSubscribeContent]  [subscribeId:{}][page:{}] [list:{}]", subscribeId, page, null);
                    }
                    // onSuccess receives the list as returned, including null when the response
                    // had none.
                    callback.onSuccess(list);
                } else {
                    // A null response body is reported as failure.
                    callback.onFailure();
                }
            }
        };
        logger.debug("[magazine_down_content] [updateMagazineSubscribeContent] [autoUpdate] [start send protocol]");
        AppContext.getRequester().toQuery(protocol, requestCallback);
    }

    /**
     * 获取杂志
     * 
     * @param subscribeId  订阅id
     * @param subscribeDesc 订阅描述
     * @param limitSize 查询数量
     * @return 查询出来的杂志列表
     */
    public List<MagazineContent> querySubscribeMagazines(String subscribeId, String subscribeDesc, int limitSize) {
        return MagazineManagers.getInstance().getMagazineDao().queryShowMagazineSubscribe(subscribeId, subscribeDesc, limitSize);
    }

    /**
     * Reads whether this process is the lock process and only logs it; nothing depends on the
     * result.
     */
    private void checkLockProcess() {
        boolean lockProcess = AppContext.getEnvironment().isLockProcess();
        logger.debug("[magazine_down_content] [lock] [isLockProcess:{}]", lockProcess);
    }

    /**
     * 删除过期的杂志
     */
    @Override
    public void pauseUpdate() {
        logger.info("[magazine_down_content] [delete_over_due_task] start");
        // Deletes overdue magazines through the DAO; nothing is paused here.
        MagazineManagers.getInstance().getMagazineDao().deleteOverDueMagazines();
    }

    /**
     * 删除旧的杂志内容
     */
    @Override
    public void clearTasks() {
        logger.info("[magazine_down_content] [mark_over_due_task] start");
        // This body makes no downloader call; it only asks the DAO to delete old magazine
        // contents, passing true.
        MagazineManagers.getInstance().getMagazineDao().deleteOldMagazineContents(true);
    }

    /**
     *下载 原图
     * 
     * @param content  下载内容
     * @param prefix  路径前缀
     * @param callback 下载回调      
     */
    public void downloadMagazineForGallery(MagazineContent content, final String prefix, @NonNull final MagazineDownloadCallback callback) {
        logger.info("[magazine_down_content] [downloadMagazine] [gallery_test]");
        final MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        final MagazineDownloadData downloadData = magazineDao.prepareDownloadData(content, prefix);
        // A null content reports onFailure and returns.
        if (content == null) {
            callback.onFailure();
            return;
        }
        logger.debug("[magazine_down_content] [downloadMagazine] [gallery_test] [magazineDownloadData:{}]", downloadData);

        final FileInfo fileInfo = downloadData.getFileData();
        DownloadRequest downloadRequest = new DownloadBuilder().setFlag(15).setAutoResume(true)
                .setFileData(fileInfo)
                .setDownloadType(AppEnums.ResourceType.magazine)
                .setPriority(AppEnums.Priority2.middle)
                .setCanPauseForExecution(true)
                .setAutoRestartOnGprsConnected(true);
        DownloadTask downloadTask = AppContext.getDownloader().buildDownloadTask(downloadRequest);
        downloadTask.addListener(new DownloadListener2() {

            @Override
            public boolean onFinish(DownloadTask task) {
                logger.debug("[magazine_down_content] [downloadMagazine] [gallery_test] [onFinish]");
                try {
                    if (fileInfo != null && FileUtils.exists(fileInfo)) {
                        // The finished file is moved: it is copied from its resolved path to the
                        // resolved path of prefix plus the old path, then the source is deleted.
                        // For prefix "g/" and path "a.jpg" the copy goes to the resolved
                        // "g/a.jpg".
                        String oldPath = fileInfo.getPath();

                        String inPath = StoragePaths.resolvePath(oldPath, true);
                        File inFile = new File(inPath);
                        String newPath = prefix + oldPath;
                        String outPath = StoragePaths.resolvePath(newPath, true);
                        File outFile = new File(outPath);
                        FileUtils.copyFile(inFile, outFile);
                        FileUtils.delete(inPath);
                        logger.debug("[magazine_down_content] [downloadMagazine] [gallery_test] [onFinish] copyFile success");
                    }
                    // Success is reported even when the file is missing; an exception while
                    // copying reports failure.
                    callback.onSuccess();
                } catch (Exception e) {
                    logger.error(LogTag.zhangyiming, e);
                    callback.onFailure();
                }

                // Returns the base class result after the callback has been notified.
                return super.onFinish(task);
            }

            @Override
            public boolean onFail(DownloadTask task, DownloadException ex) {
                logger.debug("[magazine_down_content] [downloadMagazine] [gallery_test] [onFail]");
                // Both the failure and exception paths report onFailure before deferring to the
                // base class.
                callback.onFailure();
                return super.onFail(task, ex);
            }

            @Override
            public boolean onException(DownloadTask task, DownloadException ex) {
                logger.debug("[magazine_down_content] [downloadMagazine] [gallery_test] [onException]");
                callback.onFailure();
                return super.onException(task, ex);
            }
        });
        downloadTask.start();
    }

    /**
     * 复制默认杂志
     */
    public void copyDefaultMagazines2() {
        logger.info("[magazine_down_content] [copyDefaultMagazines]");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        magazineDao.copyDefaultMagazines();
    }
}
