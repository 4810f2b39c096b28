/*
 * Runs the user-triggered magazine refresh and download. manualUpdate asks the server for content
 * of the subscribed sources relative to the stored server time. On TaskScheduler2 it writes any
 * returned content to the database, saves the new server time and reports through UpdateCallback
 * how much content still awaits download. downloadMagazines builds one download task per entry
 * MagazineDao prepares, all sharing one MagazineDownloadInfo so their listeners can tell when the
 * batch has settled. Both methods use the shared MagazineDao from MagazineManagers.
 */
package app.core;

import android.support.v4.util.Pair;

import com.selrorix.framework.provider.intf.IStatusProvider;
import com.selrorix.magazine.common.core.data.MagazineDao;

import java.util.List;

public class ManualUpdateManager {

    private Logger log = Logs.getLogger(getClass());

    /**
     * 手动更新数据
     *
     * @param listener 结果回调
     */
    public void manualUpdate(final UpdateCallback listener) {
        log.debug("[magazine_down_content] [update] [manualUpdate] [start manual update]");
        logLockState();
        // The listener check comes after logging but before the network check, so a null listener
        // ends the call with no request and no callback.
        if (listener == null) {
            log.debug("[magazine_down_content] [update] [manualUpdate] [listener is null]");
            return;
        }

        IStatusProvider appInfo = AppContext.getAppInfo();
        if (!appInfo.isNetAvailable()) {
            log.debug("[magazine_down_content] [update] [manualUpdate] [no net]");
            listener.onNetless();
            return;
        }

        final MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        final MagazinePreference preference = new MagazinePreference();
        final MagazineContentListBySourceProtocol protocol = new MagazineContentListBySourceProtocol();

        List<String> subscribeList = magazineDao.getMagazineSourceIds();
        // A null source list ends the call without any callback, whereas an empty list still sends
        // a request.
        if (subscribeList == null) {
            log.debug("[magazine_down_content] [update] [manualUpdate] [subscribeList is null]");
            return;
        }
        int subscribeSize = subscribeList.size();
        log.debug("[magazine_down_content] [update] [manualUpdate] [send protocol] [subscribe size:{}]",
                subscribeSize);
        protocol.setSourceIdList(subscribeList);

        // The server time stored by the last successful update goes out with the request; it is
        // replaced only after the returned contents are written to the database.
        String serverTime = preference.getDataServerTime();
        log.debug("[magazine_down_content] [update] [manualUpdate] [send protocol] [old serverTime:{}]",
                serverTime);
        protocol.setServerTime(serverTime);
        protocol.setManual(String.valueOf(1));

        RequestCallback<MagazineContentListBySourceProtocol> callback = new RequestCallback<MagazineContentListBySourceProtocol>() {
            @Override
            public void onError(ErrorInfo e) {
                log.debug("[magazine_down_content] [update] [manualUpdate] [onFail==============>] [handleError failure]");
                // Request errors reach the listener directly from the network callback, without
                // going through TaskScheduler2.
                listener.onFailure();
            }

            @Override
            public void onSuccess(final MagazineContentListBySourceProtocol response) {
                log.info("[magazine_down_content] [update] [manualUpdate] [success] [start]");
                // The database write and the reporting that follows are posted to TaskScheduler2
                // instead of running inside the network callback.
                TaskScheduler2.getInstance()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                // A null response is only logged; the listener gets no callback in
                                // that case.
                                if (response != null) {
                                    List<MagazineContent> contentList = response.getContentList();
                                    if (contentList != null && !contentList.isEmpty()) {

                                        int size = contentList.size();
                                        log.debug("[magazine_down_content] [update] [manualUpdate] [success] [from server magazine size:{}]", size);

                                        // The server time is saved only when this write succeeds,
                                        // so a failed write leaves the old time to be sent with
                                        // the next request.
                                        boolean result = magazineDao.updateMagazineContents(contentList, true);
                                        log.debug("[magazine_down_content] [update] [manualUpdate] [success] [update database success] [result:{}]", result);

                                        if (result) {
                                            String newServerTime = response.getServerTime();
                                            log.debug("[magazine_down_content] [update] [manualUpdate] [success] [new serverTime:{}]", newServerTime);
                                            preference.setDataServerTime(newServerTime);
                                            handleNotDownMagazines();

                                        } else {
                                            log.debug("[magazine_down_content] [download] [manualUpdate] [onFail==============>] [update database failure]");
                                            listener.onFailure();
                                        }

                                    } else {
                                        // An empty or null content list skips the database write
                                        // and keeps the stored server time, but still reports what
                                        // is already pending.
                                        handleNotDownMagazines();
                                    }

                                } else {
                                    log.debug("[magazine_down_content] [update] [manualUpdate] [success but simpleProtocol is null]");
                                }
                            }

                            private void handleNotDownMagazines() {
                                log.debug("[magazine_down_content] [update] [manualUpdate] [handleNotDownMagazines] start");
                                // The pair's second value, a length, decides the outcome and is
                                // passed as unfinishedDataLen; first is passed as downloadSize.
                                Pair<Integer, Long> info = magazineDao.getAllNotDownContentLength();
                                updateLockRecord(info.second);
                                // Example: a pair of 3 and 4096 starts the red point timer and
                                // calls onDownloadReady(4096, 3); a second value of 0 calls
                                // onEmpty.
                                if (info.second > 0) {
                                    listener.onDownloadReady(info.second, info.first);
                                } else {
                                    listener.onEmpty();
                                }
                            }
                        });
            }
        };

        // to query in net
        AppContext.getNetwork().toQuery(protocol, callback);
    }

    /**
     * Starts red point timing only for a positive length; zero or less is only logged.
     */
    private void updateLockRecord(long enableDownloadLength) {
        log.debug("[[magazine_down_content]] [updateMagazineLockContent] " +
                "[manualUpdate] [red] enable length:{}", enableDownloadLength);
        if (enableDownloadLength > 0) {
            log.debug("[[magazine_down_content]] [updateMagazineLockContent] [manualUpdate] [red] start record");
            MagazineRedPointManager.getInstance().startRecordTime();
        } else {
            log.debug("[[magazine_down_content]] [updateMagazineLockContent] [manualUpdate] [red] enable list is null");
        }
    }

    /**
     * 手动下载
     *
     * @param listener 结果回调
     */
    public void downloadMagazines(MagazineDownloadCallback listener) {
        IStatusProvider appInfo = AppContext.getAppInfo();
        // The network check applies only when there is a listener; with a null listener and no
        // network the download still proceeds.
        if (listener != null && !appInfo.isNetAvailable()) {
            listener.onNetless();
            return;
        }

        log.debug("[magazine_down_content] [download] [manualUpdate] start");
        logLockState();

        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        MagazineDownloadInfo downloadInfo = new MagazineDownloadInfo();
        List<MagazineDownloadData> downloadDataList = magazineDao.prepareMagazineDownloadList(false);
        // With nothing to download the method returns without calling the listener.
        if (downloadDataList == null || downloadDataList.isEmpty()) {
            return;
        }

        int downloadSize = downloadDataList.size();
        log.debug("[magazine_down_content] [download] [manualUpdate] [start========>downloadSize:{}]", downloadSize);
        // downloadSize is set before any task starts, so the first listener to finish already
        // compares against the full batch count.
        downloadInfo.setDownloadSize(downloadSize);
        for (MagazineDownloadData magazineDownloadData : downloadDataList) {
            FileInfo fileData = magazineDownloadData.getFileData();
            String magazineId = magazineDownloadData.getMagazineId();
            String magazineType = magazineDownloadData.getMagazineType();
            String downloadId = magazineDownloadData.getDownloadId();
            long downloadEndTime = magazineDownloadData.getDownloadEndTime();

            // Each request is tagged with the magazine id and carries the entry's file and end
            // time. It resumes automatically, may be saved to wait for execution, restarts when
            // Wi-Fi connects and runs at middle priority.
            DownloadRequest request = new DownloadBuilder()
                    .setFlag(15)
                    .setAutoResume(true)
                    .setSaveTaskWaitForExecution(true)
                    .setAutoRestartOnWifiConnected(true)
                    .setFileData(fileData)
                    .setEndTime(downloadEndTime)
                    .setTag(magazineId)
                    .setAction("mag_lock")
                    .setDownloadType(AppEnums.ResourceType.magazine)
                    .setPriority(AppEnums.Priority2.middle);
            DownloadTask task = AppContext.getDownloadService().buildDownloadTask(request);
            // A null task stops the loop: entries after it are not started, while tasks already
            // started keep running.
            if (task == null) {
                log.warn("[magazine_down_content] [download] [manualUpdate] downloadTaskGroup is null return");
                return;
            }
            // The status listener of every task gets the same downloadInfo and callback, tying all
            // tasks into one batch tally; the second listener reports with the entry's downloadId.
            task.addListener(new MagazineDownloadListener2(magazineId, magazineDao,
                    listener, fileData, magazineType, downloadInfo));
            task.addListener(new DownloadAnalyticsListener("mag_lock", magazineId, downloadId));
            log.debug("[magazine_down_content] [download] [manualUpdate] [start downloading] [id:{}]", magazineId);
            task.start();
        }
    }

    private void logLockState() {
        boolean lockProcess = AppContext.getAppInfo().isLockProcess();
        log.debug("[magazine_down_content] [lock] [isLockProcess:{}]", lockProcess);
    }
}
