/*
 * Declares the download service contract. Tasks are built from a single DownloadRequest or a
 * DownloadGroup, found by tag, key or proposal string, removed by token, and listed. It also
 * exposes the download Looper, the current network type and whether a download is running.
 */
package com.selrorix.common.lib.intf.provider;

import android.os.Looper;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.DownloadGroup;
import app.core.DownloadRequest;
import app.core.DownloadTask;

public interface INewDownloadProvider extends IModuleProvider {
    /**
     * The extra name and the three action strings must match exactly wherever these intents are
     * built and received.
     */
    public static final String INTENT_EXTRA_TASK_TAG = "download_extra_task_tag";

    public static final String INTENT_ACTION_PAUSE = "action.com.selrorix.download.PAUSE_DOWNLOAD";

    public static final String INTENT_ACTION_RESUME = "action.com.selrorix.download.RESUME_DOWNLOAD";

    public static final String INTENT_ACTION_CANCEL = "action.com.selrorix.download.CANCEL_DOWNLOAD";

    public Looper getDownloadLooper();

    public DownloadTask searchDownloadTaskByTag(Object tag);

    public int getCurrentNetWorkType();

    public DownloadTask buildDownloadTask(DownloadRequest request);

    public DownloadTask buildDownloadGroupTask(DownloadGroup downloadRequestGroup);

    public DownloadTask getDownloadTask(String downloadTaskProposal);

    /** search and remove a DownloadTask by downloadToken */
    public DownloadTask remove(String downloadToken);

    /** notify the downloadService that the network has changed */
    public void networkChange();

    /** @return 当前下载状态 是否正在下载 */
    public boolean isDownloadProcess();

    public DownloadTask searchDownloadTaskByKey(String key);

    public DownloadTask[] getTasks();
}
