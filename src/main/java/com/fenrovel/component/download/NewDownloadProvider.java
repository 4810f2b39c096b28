/*
 * Keeps a keyed registry of download tasks, creating, looking up and removing single and group
 * tasks, and steers them when the network changes. Tasks are built from a DownloadRequest (or a
 * DownloadGroup) and stored in a DownloadQueue under their file key or group name. Lookups fall
 * back to searching inside stored tasks, so a key that belongs to a group child is still found.
 * onCreate must run first: it creates the network monitor and the worker HandlerThread that
 * default tasks run on, and, in the download process only, restores saved tasks from the database
 * after a delay. Network changes are debounced on the main looper before the monitor is refreshed.
 */
package com.fenrovel.component.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.provider.INewDownloadProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.core.AppContext;
import app.core.AppEnums;
import app.core.DatabaseType;
import app.core.DownloadBuilder;
import app.core.DownloadDatabase;
import app.core.DownloadGroup;
import app.core.DownloadGroupTask;
import app.core.DownloadInfo;
import app.core.DownloadInfoDao;
import app.core.DownloadListenerTask;
import app.core.DownloadQueue;
import app.core.DownloadRequest;
import app.core.DownloadTask;
import app.core.FileInfo;
import app.core.GroupTask;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.NetworkChangeListener;
import app.core.NetworkManager;
import app.core.NetworkMonitor;
import app.core.NewDownloadTask;
import app.core.NullDownloadTask;
import app.core.StoragePaths;
import app.core.TaskScheduler;

public class NewDownloadProvider extends AbstractModuleProvider implements INewDownloadProvider, NetworkChangeListener {
    /**
     * Logger for this class; ProviderHandler reads it through its weak reference to the provider.
     */
    private Logger log = Logs.getLogger(getClass());
    /**
     * The message code ProviderHandler reacts to; networkChange queues it and cancels any copy
     * still pending.
     */
    private static final int MESSAGE_WHAT = 6534;
    /**
     * Top-level tasks keyed by file key or group name; a group's children are also stored under
     * their own keys by addTask.
     */
    private final DownloadQueue taskQueue;
    /**
     * Worker thread whose looper runs default NewDownloadTasks; it stays null until onCreate
     * starts it.
     */
    private HandlerThread notUiHt;
    private final Handler handler;
    private NetworkManager networkManager;
    /**
     * Both process types are fetched once from the status provider and then cached for the life of
     * the provider.
     */
    private IStatusProvider.ProcessType processType;
    private IStatusProvider.ProcessType downloadProcessType;

    /**
     * The handler is bound to the main looper, so debounced network refreshes are handled on the
     * main thread.
     */
    public NewDownloadProvider() {
        this.taskQueue = new DownloadQueue();
        this.handler = new ProviderHandler(this, Looper.getMainLooper());
    }

    @Override
    public IModuleProvider.ModuleName moduleName() {
        return IModuleProvider.ModuleName.new_download;
    }

    @Override public boolean isDownloadProcess() {
        if(null == processType){
            processType = AppContext.getStatusProvider().getProcessType();
        }
        if(null == downloadProcessType){
            downloadProcessType = AppContext.getStatusProvider().getDownloadProcessType();
        }
        log.debug("process type:{} , download processtype:{}",processType,downloadProcessType);
        // Compares the two enum values by identity; true only when this process is the one set
        // aside for downloads.
        return processType == downloadProcessType;
    }

    @Override
    public void onCreate() {
        networkManager = new NetworkMonitor(this);
        // Started before any task is restored, because addTask needs this thread's looper when the
        // request carries no custom task.
        notUiHt = new HandlerThread("download");
        notUiHt.start();
        AppContext.getDatabaseProvider().initDB("customer", DownloadDatabase.class);
        if(isDownloadProcess()) {
            log.debug("[new_download] [download provider init] [start old task from database]");
            // Restoring waits 10 seconds on the shared scheduler, so saved tasks start well after
            // module startup and not on the calling thread.
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        DownloadInfoDao downloadInfoDatabase = (DownloadInfoDao) AppContext.getDatabaseProvider().getDatabase(DatabaseType.table.download_info);
                        if (downloadInfoDatabase != null) {
                            List<DownloadInfo> list = downloadInfoDatabase.queryAll();
                            if (list != null) {
                                for(DownloadInfo t :list ){
                                    // Each saved row becomes a fresh request at middle priority;
                                    // the save path is not carried over and is rebuilt from the
                                    // key inside addTask.
                                    DownloadRequest builder = new DownloadBuilder().setPriority(AppEnums.Priority2.middle).setAction(t.getAction()).setTag(t.getTag()).setAutoRestartOnGprsConnected(t.isAutoRestartGprsConnected()).setAutoRestartOnWifiConnected(t.isAutoRestartWifiConnected()).setFileData(t.getFileData()).setSaveTaskWaitForExecution(t.isSaveTaskWaitForExecution()).setCanPauseForExecution(t.isCanPauseForExecution()).setAutoCheckHash(t.isAutoCheckHash()).setEndTime(t.getDownloadEndTime()).setDownloadType(t.getDownloadType()).setFlag(t.getFlag());
                                    // addTask may hand back a task already registered under the
                                    // same key, so a task that is already running is started
                                    // again, not duplicated.
                                    DownloadTask downloadTask = addTask(builder);
                                    if(downloadTask != null){
                                        log.debug("[new_download] [start old task from database] [key:{}]",downloadTask.getKey());
                                        downloadTask.start();
                                    }
                                }
                            }
                        } else {
                            log.warn("[new_download] download info database is null!!!!");
                        }

                    }catch(Exception e){
                        log.error(LogTag.zhangyiming,e);
                    }
                }
            },10000L);

        }else{
            log.warn("[new_download] [sorry not support 暂时没加 考虑 181杂志 先不用 之后再加]");
        }

    }

    @Override
    public DownloadTask buildDownloadTask(DownloadRequest builder) {
        return addTask(builder);
    }

    /**
     * Synchronized on the provider, so two callers cannot both miss the lookup and register two
     * tasks for one key. For an empty key it returns a NullDownloadTask placeholder instead of
     * null.
     */
    private synchronized DownloadTask addTask(DownloadRequest builder) {
        log.debug("[new_download] [addTask(build)] builder:{}",builder);
        FileInfo fileInfo = builder.getFileData();
        String key = fileInfo.getKey();
        log.debug("[new_download] [addTask(build)] [fileData:{}] [key:{}]",fileInfo,key);
        if(TextUtils.isEmpty(key)){
            log.error(LogTag.zhangyiming,"[new_download] [addTask(build)] [error] [key is empty] return null");
            return new NullDownloadTask();
        }
        // Also finds group children, so a request for a child's key updates that child rather than
        // creating a second task.
        DownloadTask temp = getDownloadTaskInner(key);
        NewDownloadTask downloadTask = null;
        log.debug("[new_download] [addTask(build)] [downloadTask:{}]",temp);
        if (temp == null) {
            // The cast assumes any custom task the request supplies is a NewDownloadTask.
            downloadTask = (NewDownloadTask) builder.getNewDownloadTask();
            if (downloadTask == null) {
                log.debug("[new_download] [addTask(build)] [custom download task is null]");
                downloadTask = new NewDownloadTask(notUiHt.getLooper());
            }
            downloadTask.setKey(key);
            downloadTask.setDownloadFile(fileInfo);
            downloadTask.setDownloadType(builder.getDownloadType());
            downloadTask.setDownloadPriority(builder.getPriority());
            downloadTask.setTag(builder.getTag());
            downloadTask.setAutoResume(builder.isAutoResume());
            downloadTask.setAutoRestartWifiConnected(builder.isAutoRestartOnWifiConnected());
            downloadTask.setAutoRestartGprsConnected(builder.isAutoRestartOnGprsConnected());
            downloadTask.setAutoCheckHash(builder.isAutoCheckHash());
            downloadTask.setFileHash(fileInfo.getHash());
            downloadTask.setSaveTaskWaitForExecution(builder.isSaveTaskWaitForExecution());
            // The save location always comes from the key, so two requests with the same key share
            // one path.
            downloadTask.setSavePath(StoragePaths.resolveDefaultPath(key));
            downloadTask.setCanPauseForExecution(builder.isCanPauseForExecution());
            downloadTask.setFlag(builder.getFlag());
            downloadTask.setDownloadEndTime(builder.getEndTime());
            downloadTask.setUaAction(builder.getAction());
            // Only newly created tasks are stored; reused tasks are already in the queue or inside
            // a group.
            taskQueue.put(key, downloadTask);
        } else {
            // A reused task gets only its runtime settings refreshed; key, file, type, tag, save
            // path and action stay as first built. When the found task is not a
            // DownloadListenerTask, downloadTask stays null and null is returned.
            if (temp instanceof DownloadListenerTask) {
                downloadTask = (NewDownloadTask) temp;
                downloadTask.setDownloadPriority(builder.getPriority());
                downloadTask.setAutoResume(builder.isAutoResume());
                downloadTask.setAutoRestartWifiConnected(builder.isAutoRestartOnWifiConnected());
                downloadTask.setAutoRestartGprsConnected(builder.isAutoRestartOnGprsConnected());
                downloadTask.setAutoCheckHash(builder.isAutoCheckHash());
                downloadTask.setSaveTaskWaitForExecution(builder.isSaveTaskWaitForExecution());
                downloadTask.setCanPauseForExecution(builder.isCanPauseForExecution());
                downloadTask.setFlag(builder.getFlag());
                downloadTask.setDownloadEndTime(builder.getEndTime());
            }
        }
        log.debug("[new_download] [addTask(build) downloadTask:{}",downloadTask);
        return downloadTask;
    }

    /**
     * Returns the existing task unchanged when the group name is already registered, so a second
     * call with different requests adds nothing.
     */
    private synchronized DownloadTask addGroupTask(DownloadGroup group) {
        String key = group.getName();
        log.debug("[new_download] [addGroupTask(build)] [groupKey:{}]",key);
        if(TextUtils.isEmpty(key)){
            log.warn("[new_download] groupKey is null");
            return new NullDownloadTask();
        }
        DownloadTask temp = getDownloadTaskInner(key);
        if (temp == null) {
            Collection<DownloadRequest> list = group.getTasks();
            DownloadGroupTask downloadTask = new GroupTask();
            try{
                for (DownloadRequest b : list) {
                    // Each child also goes through addTask, so it is stored under its own key and
                    // shares addTask's reuse rules; the reentrant lock allows this nested call.
                    DownloadTask childTask = addTask(b);
                    // Only NewDownloadTask results join the group; a placeholder from an empty key
                    // or a null result is left out.
                    if(childTask instanceof NewDownloadTask){
                        NewDownloadTask newDownloadTask = (NewDownloadTask) childTask;
                        downloadTask.addChild(newDownloadTask);
                    }
                }
                temp = (DownloadTask) downloadTask;
                temp.setKey(key);
                taskQueue.put(key, (DownloadTask) downloadTask);
            }catch (Throwable e){
                log.error(LogTag.niyongliang,e);
            }

        }
        return temp;
    }

    @Override
    public DownloadTask buildDownloadGroupTask(DownloadGroup group) {
        return addGroupTask(group);
    }

    @Override
    public synchronized DownloadTask getDownloadTask(String key) {
        return getDownloadTaskInner(key);
    }

    /**
     * Not synchronized, unlike the lookups. Listeners are cleared on the removed task so callers
     * stop getting its events; children of a removed group are not removed by this call.
     */
    @Override
    public DownloadTask remove(String key) {
        if(TextUtils.isEmpty(key)) return null;
        if (taskQueue.contains(key)) {
            DownloadTask downloadTask = taskQueue.remove2(key);
            if(downloadTask != null){
                downloadTask.clearListener();
            }
            int size = taskQueue.size();
            log.info("[new_download] [final============>remove(.)] [key:{} already has size:{}]",key,size);
            return downloadTask;
        }
        return null;
    }

    private DownloadTask getDownloadTaskInner(String key) {
        log.debug("[getDownloadTaskInner(.)] [key:{}] [{}]",key);
        if(TextUtils.isEmpty(key)) return null;
        DownloadTask task = null;
        if (taskQueue.contains(key)) {
            log.debug("containsKey key:{}", key);
            task = taskQueue.get(key);
        } else {
            // the key may belong to a child of a group task
            Collection<DownloadTask> collection = taskQueue.values();
            Iterator<DownloadTask> it = collection.iterator();
            while(task == null && it.hasNext()){
                DownloadTask iterDownloadTask = it.next();
                task = iterDownloadTask.findTaskByKey(key);
            }
            // Dropping a key that was not found leaves the queue unchanged, since that key was not
            // a top-level entry.
            if (task == null) {
                taskQueue.remove2(key);
            }
        }
        return task;
    }

    @Override
    public DownloadTask[] getTasks() {
        // Gives top-level tasks only; group children appear only inside their group.
        Collection<DownloadTask> collection = taskQueue.values();
        return collection.toArray(new DownloadTask[taskQueue.size()]);
    }

    @Override
    public synchronized DownloadTask searchDownloadTaskByTag(Object tag) {
        DownloadTask retTask = null;
        if(tag == null) return retTask;
        Collection<DownloadTask> collection = taskQueue.values();
        Iterator<DownloadTask> it = collection.iterator();
        while(retTask == null && it.hasNext()){
            DownloadTask iterDownloadTask = it.next();
            retTask = iterDownloadTask.findTask(tag);
        }
        if(retTask != null){
            return retTask;
        }
        return retTask;
    }

    @Override
    public DownloadTask searchDownloadTaskByKey(String key) {
        // Unlike getDownloadTask, this only checks top-level keys, so a group child's key returns
        // whatever the queue's get gives for a missing key.
        if(TextUtils.isEmpty(key)) return null;
        return taskQueue.get(key);
    }

    @Override
    public boolean onNetworkChanged(int oldType, int currentType) {
        log.debug("[new_download] [download_net_change] =======>start [oldType:{}] [currentType:{}]",oldType,currentType);
        // Copied to an array first, so start, pause or cancel on a task does not run while the
        // live collection is being iterated.
        DownloadTask[] array = taskQueue.values().toArray(new DownloadTask[taskQueue.size()]);
        for (DownloadTask arr : array) {
            if (arr != null) {
                // Each task decides its own reaction: 1 starts, 2 pauses and 3 cancels it; 4 or
                // any other value leaves it alone.
                int eventAction = arr.onNetworkChanged(oldType, currentType);
                switch (eventAction){
                    case 1:
                        log.warn("[new_download] [download_net_change] change start<===========net");
                        arr.start();
                        break;
                    case 2:
                        log.warn("[new_download] [download_net_change] change pause<===========net");
                        arr.pause();
                        break;
                    case 3:
                        log.warn("[new_download] [download_net_change] change cancel<===========net");
                        arr.cancel();
                        break;
                    // Event 4 (nothing to do) and any other value leave the task alone.
                    case 4:
                        log.warn("[new_download] [download_net_change] change none<===========net");
                        break;
                }
            }
        }
        // Always reports false whatever the tasks did.
        return false;
    }

    @Override public int getCurrentNetWorkType(){
        // Throws if called before onCreate, since networkManager is assigned there.
        return networkManager.getNetworkType();
    }

    @Override
    public void networkChange() {
        log.debug("[new_download] [download_net_change] networkChange");
        // collapse bursts of changes into one delayed refresh
        if (handler.hasMessages(MESSAGE_WHAT)) {
            handler.removeMessages(MESSAGE_WHAT);
        }
        Message m = handler.obtainMessage(MESSAGE_WHAT);
        handler.sendMessageDelayed(m, 1500);
    }

    @Override
    public Looper getDownloadLooper() {
        // Null before onCreate has created the worker thread.
        Looper looper = null;
        if(notUiHt != null){
            looper = notUiHt.getLooper();
        }
        return looper;
    }

    /**
     * Static with a weak reference, so a delayed message waiting in the main queue does not keep
     * the provider from being collected.
     */
    static class ProviderHandler extends Handler {
        private WeakReference<NewDownloadProvider> providerRef;
        private ProviderHandler(NewDownloadProvider provider, Looper looper) {
            super(looper);
            providerRef = new WeakReference<NewDownloadProvider>(provider);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the provider has already been collected, the message is dropped.
            NewDownloadProvider provider = providerRef.get();
            if (provider != null) {
                provider.log.debug("[download_net_change] handleMessage");
                if (msg.what == MESSAGE_WHAT) {
                    if (provider.networkManager != null) {
                        // The monitor is refreshed only for the debounce message and only once
                        // onCreate has set it.
                        provider.networkManager.refreshNetwork();
                    }
                }
            }
        }
    }
}
