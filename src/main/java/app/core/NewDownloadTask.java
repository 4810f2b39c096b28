/*
 * Wraps one file download as a task with its own state, built on the xUtils HttpHandler states,
 * and decides from network type, deadline and cancel history whether a start request proceeds,
 * pauses or cancels. start runs its guards on the caller's thread and then posts prepareStartTask
 * to the looper given at construction. prepareStartTask resolves the URL and target path, then
 * either reuses a handler already registered in DownloadManager2 under the same signature or
 * begins a new HttpUtils download. Pause and cancel both store CANCELLED at once and post work to
 * the same looper; afterwards only the forceCanceled flag tells the two apart. Lifecycle hooks
 * from the base class save or delete the task's database row, register it with the task service,
 * and send statistics and tracking events.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewDownloadTask extends AbstractDownload implements DownloadListenerTask {
    private Logger logger = Logs.getLogger(getClass());

    /**
     * Bitmask of allowed network types; start and onNetworkChanged AND it with the current network
     * flag, and a zero result means the task may not run on that network.
     */
    private int flag;
    private boolean autoResume;
    private boolean autoRestartWifiConnected;
    private boolean autoRestartGprsConnected;
    private boolean autoCheckHash;
    private boolean saveTaskWaitForExecution;
    private AppEnums.Priority2 downloadPriority;
    private AppEnums.ResourceType downloadType;
    private FileInfo downloadFile; // 当前资源的下载地址及文件信息
    private String savePath;//当前资源保存的真实地址。 Example : /sdcard/some.apk
    private boolean autoRename = true;//如果文件存在，重命名 情况

    private HttpHandler<File> downloadHttpHandler;
    /**
     * Mirrors the handler state but is also set directly: pause and cancel both store CANCELLED,
     * and WAITING counts as paused.
     */
    private HttpHandler.State state;
    /**
     * Set only by cancel and never cleared here, so a canceled task stays canceled: start then
     * fails with userCancel and pause2 does nothing.
     */
    private AtomicBoolean forceCanceled = new AtomicBoolean(false);
    /**
     * Created on the first startTask and kept for later restarts, so the pause-requested flag set
     * by pauseInner or cancelInner reaches the same callback object.
     */
    private DownloadCallback2 downloadRequestCallback;
    private long totalLength;
    private int host;
    private String fileHash;
    private boolean canPauseForExecution;//如果当前设备无法执行该类型。则此项控制无法执行任务暂停还是删除
    /**
     * Deadline in milliseconds, compared with System.currentTimeMillis; 0 means no deadline.
     */
    private long downloadEndTime;
    private String uaAction;

    /**
     * Becomes true only when startNewDownload launches a download; start uses it to decide whether
     * an overdue task must go through cancel.
     */
    private boolean started = false;

    private final Handler notUiHandler;

    /**
     * The looper runs prepareStartTask and the pause/cancel work, and the download callback is
     * built with the same handler, so posted work runs in posting order on one thread.
     */
    public NewDownloadTask(Looper looper) {
        this.notUiHandler = new Handler(looper);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag2() {
        return flag;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoRestartWifiConnected(boolean autoRestartWifiConnected) {
        this.autoRestartWifiConnected = autoRestartWifiConnected;
    }

    public boolean isAutoRestartWifiConnected() {
        return autoRestartWifiConnected;
    }

    public void setAutoRestartGprsConnected(boolean autoRestartGprsConnected) {
        this.autoRestartGprsConnected = autoRestartGprsConnected;
    }

    public boolean isAutoRestartGprsConnected() {
        return autoRestartGprsConnected;
    }

    public void setAutoCheckHash(boolean autoCheckHash) {
        this.autoCheckHash = autoCheckHash;
    }

    /**
     * Clears the flag as a side effect when no hash is set, so a hash set later does not re-enable
     * checking unless setAutoCheckHash(true) is called again; saveDownloadInfo stores this checked
     * value.
     */
    public boolean isAutoCheckHash() {
        if (autoCheckHash) {
            //have open function, judge if fileHash is empty
            if (TextUtils.isEmpty(fileHash)) {
                autoCheckHash = false;
            }
        }
        return autoCheckHash;
    }

    public void setSaveTaskWaitForExecution(boolean saveTaskWaitForExecution) {
        this.saveTaskWaitForExecution = saveTaskWaitForExecution;
    }

    public boolean isSaveTaskWaitForExecution() {
        return saveTaskWaitForExecution;
    }

    public void setCanPauseForExecution(boolean canPauseForExecution) {
        this.canPauseForExecution = canPauseForExecution;
    }

    public boolean isCanPauseForExecution() {
        return canPauseForExecution;
    }

    public void setDownloadPriority(AppEnums.Priority2 downloadPriority) {
        this.downloadPriority = downloadPriority;
    }

    public AppEnums.Priority2 getDownloadPriority() {
        return downloadPriority;
    }

    public void setDownloadType(AppEnums.ResourceType downloadType) {
        this.downloadType = downloadType;
    }

    @Override
    public AppEnums.ResourceType getDownloadType() {
        return downloadType;
    }

    public void setDownloadFile(FileInfo downloadFile) {
        this.downloadFile = downloadFile;
    }

    @Override
    public FileInfo getDownloadFile() {
        return downloadFile;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setUaAction(String action) {
        this.uaAction = action;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setDownloadEndTime(long time) {
        this.downloadEndTime = time;
    }

    public HttpHandler.State getState() {
        return state;
    }

    /**
     * Every state change goes through here and is logged; pauseInner, cancelInner and
     * startNewDownload are the callers in this class.
     */
    public void setState(HttpHandler.State state) {
        logger.debug("[new_download] [============>] [setState] [key:{}] [type:{}] [state:{}]", getKey(), getDownloadType(), state);
        this.state = state;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public boolean isDownloading() {
        logger.debug("[new_download] [isDownloading] state:{}", getState());
        return getState() == HttpHandler.State.LOADING;
    }

    /**
     * A CANCELLED state counts as paused only while forceCanceled is false; WAITING also counts as
     * paused, which lets onNetworkChanged restart a waiting task.
     */
    public boolean isPaused() {
        logger.debug("[new_download] [isPaused] state:{} forceCanceled:{}", getState(), forceCanceled);
        return (getState() == HttpHandler.State.CANCELLED && !forceCanceled.get()) || getState() == HttpHandler.State.WAITING;
    }

    /**
     * True only after cancel, since cancel is the only place that sets forceCanceled, and
     * cancelInner then stores CANCELLED.
     */
    public boolean isCanceled() {
        logger.debug("[new_download] [isCanceled] state:{} forceCanceled:{}", getState(), forceCanceled);
        return getState() == HttpHandler.State.CANCELLED && forceCanceled.get();
    }

    public boolean isSuccess() {
        logger.debug("[new_download] [isSuccess] state:{}", getState());
        return getState() == HttpHandler.State.SUCCESS;
    }

    /**
     * Example: with downloadEndTime 1000 and a current time of 1500 the task is overdue; at
     * exactly 1000 it is not, because the comparison is strict.
     */
    @Override
    public boolean isOverdue() {
        long currentTime = System.currentTimeMillis();
        logger.debug("[new_download] [isOverdue] [downloadEndTime:{}] [current Time:{}] [type:{}]", downloadEndTime, currentTime, downloadType);
        if (downloadEndTime == 0) {
            return false;
        }
        return currentTime > downloadEndTime;
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    @Override
    public boolean addListener2(DownloadListener3 listener3) {
        logger.info("[new_download] [addListener] [key:{}] [listener:{}]", getKey(), listener3);
        return addListener(listener3);
    }

    /**
     * Always returns false after removing the listeners.
     */
    @Override
    public boolean clearListener() {
        logger.info("[new_download] [NewDownloadTask] clearListener");
        clearListeners();
        return false;
    }


    /**
     * TextUtils.equals also handles null keys; a matching task is not returned once it has been
     * canceled, so lookups skip it.
     */
    @Override
    public DownloadTask findTaskByKey(String key) {
        if (TextUtils.equals(key, getKey())) {
            if (!isCanceled()) {
                return this;
            }
        }
        return null;
    }

    /**
     * Matches the tag with equals, so null never matches; a canceled task is hidden the same way
     * as in findTaskByKey.
     */
    @Override
    public DownloadTask findTask(Object object) {
        if (object != null && object.equals(getTag())) {
            if (!isCanceled()) {
                return this;
            }
        }
        return null;
    }

    /**
     * Saves the row first only when saveTaskWaitForExecution is set, then reports the start and
     * registers the task with the task service; every hook in this class returns false.
     */
    @Override
    protected boolean onStart(DownloadListenerTask listenerTask) {
        logger.debug("[new_download] [NewDownloadTask] [onStart]");
        if (isSaveTaskWaitForExecution()) {
            saveDownloadInfo();
        }
        reportStat("start", null);
        // This registration is undone by onCancel and onFinish, not by onFail.
        AppContext.getTaskService().addTask(this);
        sendUaEvent(TrackEvent.download_task_start);
        return false;
    }

    @Override
    protected void onSizeChanged(DownloadListenerTask task, long oldSize, long newSize) {

    }

    @Override
    protected boolean onRun(DownloadListenerTask listenerTask, long currentLength, long totalLength) {
        logger.debug("[new_download] [NewDownloadTask] [onRun] [key:{}] [{}/{}]", getKey(), currentLength, totalLength);
        return false;
    }

    /**
     * Order: statistic, database row removed, task unregistered, then the partial files deleted.
     */
    @Override
    protected boolean onCancel(DownloadListenerTask listenerTask) {
        reportStat("cancel", null);
        logger.debug("[new_download] [NewDownloadTask] [onCancel] [deleteDownloadInfoDatabase]");
        deleteDownloadInfo();
        AppContext.getTaskService().removeTask(this);
        deleteTempFile();
        return false;
    }

    /**
     * 删除当前下载文件的临时文件。
     * 一般删除 xxx/Download/ fileName .vlifetemp 以及 fileName
     *
     * @return true:删除成功， false：删除失败
     */
    private boolean deleteTempFile() {
        // The path comes from downloadFile, resolved through StoragePaths, not from savePath. The
        // final file is deleted only if deleting the .vlifetemp file succeeded, so a missing temp
        // file leaves the final file and returns false; a null downloadFile or an empty path also
        // returns false.
        logger.info("[new_download] [NewDownloadTask] [onCancel] [delete temp file] start");
        boolean result = false;
        if (downloadFile != null) {
            String path = downloadFile.getPath();
            logger.debug("[new_download] [NewDownloadTask] [onCancel] [delete temp file] [path:{}]", path);
            if (!TextUtils.isEmpty(path)) {
                String fullPath = StoragePaths.resolveDefaultPath(path);
                logger.debug("[new_download] [NewDownloadTask] [onCancel] [delete temp file] [fullPath:{}]", fullPath);
                result = FileUtils.delete(fullPath + ".vlifetemp");
                if (result) {
                    //如果.vlifetemp 文件删除成功，则删除
                    result = FileUtils.delete(fullPath);
                }
            }
        }

        logger.info("[new_download] [NewDownloadTask] [onCancel] [delete temp file] [result:{}]", result);
        return result;
    }

    /**
     * Unlike onCancel, the downloaded file is kept; only the database row and the task service
     * registration are removed.
     */
    @Override
    protected boolean onFinish(DownloadListenerTask listenerTask) {
        reportStat("finish", null);
        logger.debug("[new_download] [NewDownloadTask] [onFinish] [deleteDownloadInfoDatabase]");
        deleteDownloadInfo();
        AppContext.getTaskService().removeTask(this);
        sendUaEvent(TrackEvent.download_task_finish);
        return false;
    }

    /**
     * A failure keeps both the database row and the task service registration.
     */
    @Override
    protected boolean onFail(DownloadListenerTask listenerTask) {
        reportStat("fail", null);
        logger.debug("[new_download] [NewDownloadTask] [onFail]");
        sendUaEvent(TrackEvent.download_task_fail);
        return false;
    }

    @Override
    protected void onDiskAvailable(DownloadListenerTask listenerTask, long diskAvailable) {

    }

    /**
     * Tracking is skipped entirely when uaAction is empty, so only tasks given an action through
     * setUaAction produce these events.
     */
    private void sendUaEvent(TrackEvent event) {
        logger.debug("[new_download] [NewDownloadTask] [newUa] [event:{}] [action:{}] [id:{}]", event, uaAction, getTag());
        if (!TextUtils.isEmpty(uaAction)) {
            AnalyticsParams ap = Analytics.newParams();
            ap.put("id", getTag());
            ap.put("ua_action", uaAction);
            Analytics.track(event, ap);
        }
    }

    /**
     * A null exception is only logged, and no statistic is sent.
     */
    @Override
    protected boolean onException(DownloadListenerTask listenerTask, DownloadException exception) {
        if (exception != null) {
            reportStat("exception", exception.toString());
        }
        logger.debug("[new_download] [NewDownloadTask] [onException]");
        return false;
    }

    /**
     * Besides onStart, pause is the only hook that rewrites the database row, so a paused task
     * keeps a saved record when saveTaskWaitForExecution is set.
     */
    @Override
    protected void onPause(DownloadListenerTask listenerTask) {
        logger.debug("[new_download] [NewDownloadTask] [onPause]");
        if (isSaveTaskWaitForExecution()) {
            saveDownloadInfo();
        }
    }

    @Override
    protected boolean onResume(DownloadListenerTask listenerTask) {
        logger.debug("[new_download] [NewDownloadTask] [onResume]");
        return false;
    }

    //save task info to database
    private void saveDownloadInfo() {
        // Needs downloadFile to be set and the tag to be a String or null, because both are
        // dereferenced or cast below. isAutoCheckHash is called instead of reading the field, so
        // an empty hash is stored as false; a task without a parent stores an empty parent key.
        DownloadInfo info = new DownloadInfo();
        //config
        info.setAutoRename(autoRename);
        info.setAutoResume(autoResume);
        info.setSaveTaskWaitForExecution(saveTaskWaitForExecution);
        info.setAutoRestartWifiConnected(autoRestartWifiConnected);
        info.setAutoRestartGprsConnected(autoRestartGprsConnected);
        info.setCanPauseForExecution(canPauseForExecution);
        info.setDownloadType(getDownloadType());
        //add source
        info.getFileData().setUrl(getDownloadFile().getUrl());
        info.getFileData().setPath(getDownloadFile().getPath());
        info.getFileData().setLength(getDownloadFile().getLength());
        info.getFileData().setHash(getDownloadFile().getHash());
        //add other
        info.setAutoCheckHash(isAutoCheckHash());
        info.setFlag(flag);
        info.setKey(getKey());
        info.setParentKey(getParent() != null ? getParent().getKey() : "");
        info.setSavePath(getSavePath());
        info.setDownloadEndTime(downloadEndTime);
        info.setAction(uaAction);
        info.setTag((String) getTag());
        //save
        DownloadInfoDao database = (DownloadInfoDao) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.download_info);
        database.updateOrInsert(info);
    }

    /**
     * Removes the row that saveDownloadInfo stored for this key; called from onCancel and
     * onFinish.
     */
    private void deleteDownloadInfo() {
        DownloadInfoDao database = (DownloadInfoDao) AppContext.getDatabaseManager().getDatabase(DatabaseType.table.download_info);
        database.deleteByKey(getKey());
    }

    /**
     * The message entry is null for every type except exception, where it holds the exception's
     * toString.
     */
    protected void reportStat(String type, String exception) {
        AnalyticsParams ap = Analytics.newParams().put("path", getSavePath());
        ap.put("type", type);
        ap.put("task_type", getDownloadType());
        ap.put("message", exception);
        Analytics.track(TrackEvent.dev_download_stat, ap);
    }


    /**
     * The guards run in a fixed order and each one ends the call: a missing file fails, an earlier
     * cancel fails, a running download is left alone, an overdue task is canceled, and a network
     * mismatch pauses or cancels according to canPauseForExecution.
     */
    @Override
    public void start() {
        logger.info("[new_download] [NewDownloadTask] [start]");
        if (downloadFile == null) {
            logger.error(LogTag.zhangyiming, "[new_download] [NewDownloadTask] [start] [downloadFile is null 你下个毛]");
            dispatchFail(this, new DownloadException(ErrorCode2.fileError));
            return;
        }
        if (forceCanceled.get()) {
            logger.error(LogTag.zhangyiming, "[new_download] [NewDownloadTask] [start] [forceCanceled]");
            dispatchFail(this, new DownloadException(ErrorCode2.userCancel));
            return;
        }
        if (isDownloading()) {
            logger.warn("[new_download] [NewDownloadTask] [start] The task is Downloading [key:{}]", getKey());
            return;
        }
        // started separates a task that never launched, which only dispatches cancel, from one
        // that did, which goes through cancel and so also sets forceCanceled and posts
        // pauseOrCancel.
        if (isOverdue()) {
            logger.warn("[new_download] [NewDownloadTask] [start] [overdue] [key:{}]", getKey());
            if (started) {
                cancel();//如果任务执行过，则应该删除文件
            } else {
                dispatchCancel(this);
            }
            return;
        }

        // Example: flag 1 with current type 2 gives 1 & 2 = 0, so the task is paused or canceled
        // here; the no-network value 16 also ends up here unless flag has bit 16 set, and then the
        // check below handles it.
        int currentNetworkType = AppContext.getDownloads().getCurrentNetWorkType();
        if ((getFlag2() & currentNetworkType) == 0) {
            logger.debug("[new_download] [NewDownloadTask] [start] [currentNetworkType & getFlag() == 0] [key:{}] [isSaveTaskWaitForExecution:{}]", getKey(), isSaveTaskWaitForExecution());
            if (isCanPauseForExecution()) {
                logger.debug("[new_download] [NewDownloadTask] [start] [currentNetworkType & getFlag() == 0] [pause] [key:{}]", getKey());
                pause2();
                dispatchPause(this);
            } else {
                logger.debug("[new_download] [NewDownloadTask] [start] [currentNetworkType & getFlag() == 0] [cancel] [key:{}]", getKey());
                // cancel sets forceCanceled, so a task canceled here can never start again;
                // dispatchCancel is called explicitly because cancel dispatches nothing in this
                // class.
                cancel();
                dispatchCancel(this);
            }
            logger.debug("[new_download] [NewDownloadTask] [start] [return] [key:{}]", getKey());
            return;
        }
        // 16: no network
        if (currentNetworkType == 16) {
            logger.debug("[new_download] [NewDownloadTask] [start] [current net type is null] [key:{}] [isSaveTaskWaitForExecution:{}]", getKey(), isSaveTaskWaitForExecution());
            if (isCanPauseForExecution()) {
                logger.debug("[new_download] [NewDownloadTask] [start] [current net type is null] [pause] [key:{}]", getKey());
                pause2();
                dispatchPause(this);
            } else {
                logger.debug("[new_download] [NewDownloadTask] [start] [current net type is null] [cancel] [key:{}]", getKey());
                cancel();
                dispatchCancel(this);
            }
            logger.debug("[new_download] [NewDownloadTask] [start] [current net type is null] [return] [key:{}]", getKey());
            return;
        }
        // The real setup runs on the looper's thread, so start returns before the URL is resolved,
        // and any problem there is reported later.
        notUiHandler.post(new Runnable() {
            @Override
            public void run() {
                prepareStartTask();
            }
        });
    }

    @Override
    public void pause() {
        pause2();
    }

    /**
     * Does nothing after cancel, so a canceled task cannot be turned back into a paused one.
     */
    @Override
    public void pause2() {
        logger.info("[new_download] [NewDownloadTask] [pause]");
        if (forceCanceled.get()) {
            logger.warn("[new_download] [NewDownloadTask] [==================>the task key:{} has canceled]", getKey());
            return;
        }
        pauseInner();
    }

    /**
     * compareAndSet lets only the first caller, even among concurrent ones, run cancelInner; later
     * calls only log.
     */
    @Override
    public void cancel() {
        logger.info("[new_download] [NewDownloadTask] [cancel]");
        if (forceCanceled.compareAndSet(false, true)) {
            cancelInner();
        } else {
            logger.error(LogTag.zhangyiming, "The DownloadTask is already canceled! New one to do it~");
        }
    }

    // network flags: 1 wifi, 16 none, others mobile; returns 1 restart, 2 pause, 4 otherwise
    @Override
    public int onNetworkChanged(int previousNetworkFlag, int currentNetworkFlag) {
        // Only a task without a parent forwards the change with dispatchNetworkChanged; the result
        // codes below are computed for every task.
        if (getParent() == null) {
            logger.debug("[new_download] [NewDownloadTask] parent is null");
            dispatchNetworkChanged(previousNetworkFlag, currentNetworkFlag);
        }
        // Wifi: a restart needs the task to be paused, the wifi auto-restart option on and bit 1
        // set in flag; for example flag 2 with auto-restart on still returns 4.
        if (currentNetworkFlag == 1) {
            logger.info("[new_download] [NewDownloadTask] [networkChanged] [current net is wifi] [key:{}] [state:{}] [isAutoRestartOnWifiConnected:{}] [isPaused:{}]", getKey(), getState(), isAutoRestartWifiConnected(), isPaused());
            if (isPaused() && isAutoRestartWifiConnected() && (getFlag2() & currentNetworkFlag) > 0) {
                logger.debug("[new_download] [NewDownloadTask] [networkChanged] [current net is wifi] [re_start] [key:{}]", getKey());
                return 1;
            }
            return 4;
        } else if (currentNetworkFlag == 16) {
            logger.info("[new_download] [NewDownloadTask] [networkChanged] [current net is none] [key:{}]", getKey());
            if (getState() != HttpHandler.State.FAILURE) {
                logger.debug("[new_download] [NewDownloadTask] [networkChanged] [current net is none] [pause] [key:{}]", getKey());
                dispatchPause(this);
            }
            return 4;
        } else {
            // Mobile: a paused task may restart; an active task whose flag lacks the current bit
            // returns 2, for example flag 1 with current 2; finished or canceled tasks return 4.
            logger.info("[new_download] [NewDownloadTask] [networkChanged] [current net is gprs] [key:{}] [isAutoRestartOnGprsConnected:{}] [flag:{}]", getKey(), isAutoRestartGprsConnected(), getFlag2());
            if (isPaused()) {
                if (isAutoRestartGprsConnected() && (getFlag2() & currentNetworkFlag) > 0) {
                    logger.debug("[new_download] [NewDownloadTask] [networkChanged] [current net is gprs] [re_start] [key:{}]", getKey());
                    return 1;
                }
                return 4;
            } else if (isSuccess() || isCanceled()) {
                return 4;
            } else {
                if ((getFlag2() & currentNetworkFlag) == 0) {
                    logger.debug("[new_download] [NewDownloadTask] [networkChanged] [current net is gprs] [but flag not container] [pause] [key:{}]", getKey());
                    return 2;
                }
            }

            return 4;
        }
    }

    /**
     * Example: savePath /sdcard/some.apk with no file there gives the target
     * /sdcard/some.apk.vlifetemp; only when that file already exists and autoResume is on does the
     * download write straight into savePath.
     */
    private void prepareStartTask() {
        // mkdirs runs before the existence check, and that check is made before any download
        // starts.
        FileUtils.mkdirs(getSavePath());
        boolean fileExists = FileUtils.exists(getSavePath());
        String url = getDownloadFile().getUrl();

        // When the file info has no URL, its path is used as the source instead.
        if (TextUtils.isEmpty(url)) {
            url = getDownloadFile().getPath();
        }

        logger.debug("[new_download] [NewDownloadTask] [prepareStartTask] [url:{}]", url);

        // With neither a URL nor a path the method returns without dispatching anything, so
        // listeners receive no fail event.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String downloadUrl = null;

        try {
            downloadUrl = RequestUtils.resolveUrl(url);
            logger.debug("[new_download] [NewDownloadTask] [prepareStartTask] [downloadUrl:{}]", downloadUrl);
        } catch (DownloadException e) {
            dispatchException(this, e);
            return;
        }

        if (!TextUtils.isEmpty(downloadUrl)) {
            logger.info("[new_download] [NewDownloadTask] [prepareStartTask] [final downloadUrl:{}]", downloadUrl);
            startTask(downloadUrl, getSavePath() + (fileExists && isAutoResume() ? "" : ".vlifetemp"));
        }
    }

    /**
     * A new HttpUtils is made on every call and is handed to DownloadManager2 only when a new
     * download starts.
     */
    private void startTask(String url, String savePath) {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = RequestUtils.buildRequestParams(getDownloadPriority());

        // The signature is built from the target path only, so the same URL saved to two
        // different paths counts as two separate downloads.
        String signName = RequestUtils.encodeSignature(url, savePath);

        //从信号表里查询是否存在任务
        HttpHandler<File> queryHttpHandler = DownloadManager2.getInstance().getHandler(signName);

        if (downloadRequestCallback == null) {
            downloadRequestCallback = new DownloadCallback2(notUiHandler, NewDownloadTask.this);
        }

        // An existing handler is reused only if its state is LOADING or earlier in the enum's
        // declared order; reuse updates neither state nor started, which only startNewDownload
        // sets.
        if (queryHttpHandler != null) {
            logger.debug("[new_download] [NewDownloadTask] [startTask] queryHttpHandler is not null");
            if (queryHttpHandler.getState().ordinal() <= HttpHandler.State.LOADING.ordinal()) {
                downloadHttpHandler = queryHttpHandler;
            } else {
                startNewDownload(httpUtils, params, url, savePath, downloadRequestCallback, signName);
            }
        } else {
            startNewDownload(httpUtils, params, url, savePath, downloadRequestCallback, signName);
        }
    }


    /**
     * The handler from HttpUtils.download is wired up in this order: the signature key is set on
     * the callback, the handler is registered under signName, and the handler is given to the
     * callback; only then is its state copied into this task and started set.
     */
    private void startNewDownload(HttpUtils httpUtils, RequestParams params, String url, String savePath, DownloadCallback2 callback, String signName) {
        logger.debug("[new_download] [NewDownloadTask] [startNewDownload]");
        callback.onDiskSpaceLow(50);
        downloadHttpHandler = httpUtils.download(url, savePath, params, isAutoResume(), isAutoRename(), callback);
        callback.setTaskKey(signName);
        //添加Handler到队列中
        DownloadManager2.getInstance().addHandler(signName, downloadHttpHandler, httpUtils);
        //设置给回掉执行
        callback.setHttpHandler(downloadHttpHandler);

        setState(downloadHttpHandler.getState());
        started = true;
    }

    /**
     * pauseInner and cancelInner differ only in the flag passed to the callback, which is how the
     * callback can tell a pause from a cancel; both store CANCELLED before the posted work runs.
     */
    private void pauseInner() {
        logger.debug("[new_download] [NewDownloadTask] [pauseInner]");
        if (downloadRequestCallback != null) {
            logger.debug("[new_download] [NewDownloadTask] [pauseInner] [setInvokePaused true]");
            downloadRequestCallback.setPauseRequested(true);
        }
        setState(HttpHandler.State.CANCELLED);
        pauseOrCancel();
    }

    private void cancelInner() {
        logger.debug("[new_download] [NewDownloadTask] [cancelInner]");
        if (downloadRequestCallback != null) {
            logger.debug("[new_download] [NewDownloadTask] [pauseInner] [setInvokePaused false]");
            downloadRequestCallback.setPauseRequested(false);
        }
        setState(HttpHandler.State.CANCELLED);
        pauseOrCancel();
    }

    /**
     * Posted to the same looper as prepareStartTask, so a pause issued after start runs after the
     * handler has been created; if preparation returned early or the pause came before any start,
     * the handler is null and only a warning is logged.
     */
    private void pauseOrCancel() {
        notUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadHttpHandler != null) {
                    logger.debug("[new_download] [NewDownloadTask] [pauseOrCancel]");
                    downloadHttpHandler.b();
                } else {
                    logger.warn("[pause()] [handler is null]");
                }
            }
        });
    }

    /**
     * Leaves out started, uaAction and logger.
     */
    @Override
    public String toString() {
        return "NewDownloadTask{" +
                ", flag=" + flag +
                ", autoResume=" + autoResume +
                ", autoRestartWifiConnected=" + autoRestartWifiConnected +
                ", autoRestartGprsConnected=" + autoRestartGprsConnected +
                ", autoCheckHash=" + autoCheckHash +
                ", saveTaskWaitForExecution=" + saveTaskWaitForExecution +
                ", downloadPriority=" + downloadPriority +
                ", downloadType=" + downloadType +
                ", downloadFile=" + downloadFile +
                ", savePath='" + savePath + '\'' +
                ", autoRename=" + autoRename +
                ", notUiHandler=" + notUiHandler +
                ", downloadHttpHandler=" + downloadHttpHandler +
                ", state=" + state +
                ", forceCanceled=" + forceCanceled +
                ", downloadRequestCallback=" + downloadRequestCallback +
                ", totalLength=" + totalLength +
                ", host=" + host +
                ", fileHash='" + fileHash + '\'' +
                ", canPauseForExecution=" + canPauseForExecution +
                ", downloadEndTime=" + downloadEndTime +
                '}';
    }
}
