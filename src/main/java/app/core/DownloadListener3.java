/*
 * Callback contract for one download's lifecycle, progress, failures and changes in size, disk
 * space or network. Each method returns a boolean to its caller.
 */
package app.core;

/**
 * Events of a single download task.
 */
public interface DownloadListener3 {

    boolean onStart(DownloadTask task);

    boolean onRun(DownloadTask task, long current, long total);

    boolean onPause(DownloadTask task);

    boolean onResume(DownloadTask task);

    boolean onCancel(DownloadTask task);

    boolean onFinish(DownloadTask task);

    boolean onException(DownloadTask task, DownloadException e);

    boolean onFail(DownloadTask task, DownloadException e);

    boolean onSizeChanged(DownloadTask task, long oldLength, long newLength);

    boolean onDiskAvailable(DownloadTask task, long size);

    /**
     * The only event without a task argument; it receives the previous and current network types.
     */
    boolean onNetworkChanged(int oldType, int currentType);
}
