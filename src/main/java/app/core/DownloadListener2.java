/*
 * Lets a subclass override only the callbacks it needs. Every event method is implemented to
 * return false. Three extra hooks are reached from onStart and onFinish. The overrides that
 * DownloadListener3 does not declare come from GroupListener, so one object can be attached to
 * both single tasks and groups.
 */
package app.core;

/**
 * Adapter for the listeners of a task or of a group: every event returns false. A start goes on to
 * onDownloadStart, a finish to onDownloadFinish and onSuccess.
 */
public abstract class DownloadListener2 implements DownloadListener3, GroupListener {

    public boolean onDownloadStart(DownloadTask task) {
        return false;
    }

    public boolean onDownloadFinish(DownloadTask task) {
        return false;
    }

    public boolean onSuccess(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onStart(DownloadTask task) {
        return onDownloadStart(task);
    }

    @Override
    public boolean onFinish(DownloadTask task) {
        // The non-short-circuit | means onDownloadFinish and onSuccess both always run, and the
        // result is true if either returns true. A subclass returning true only from onSuccess
        // still makes onFinish return true.
        return onDownloadFinish(task) | onSuccess(task);
    }

    @Override
    public boolean onRun(DownloadTask task, long current, long total) {
        return false;
    }

    @Override
    public boolean onPause(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onResume(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onCancel(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onException(DownloadTask task, DownloadException e) {
        return false;
    }

    @Override
    public boolean onFail(DownloadTask task, DownloadException e) {
        return false;
    }

    @Override
    public boolean onSizeChanged(DownloadTask task, long oldLength, long newLength) {
        return false;
    }

    @Override
    public boolean onDiskAvailable(DownloadTask task, long size) {
        return false;
    }

    @Override
    public boolean onNetworkChanged(int oldType, int currentType) {
        return false;
    }

    /**
     * From here on the methods implement GroupListener rather than DownloadListener3, with the
     * same false default.
     */
    @Override
    public boolean onProgress(DownloadTask task, long length, long transferredLength) {
        return false;
    }

    @Override
    public boolean onWait(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onError(DownloadTask task, DownloadException exception) {
        return false;
    }

    @Override
    public boolean onFinishError(DownloadTask task, DownloadException exception) {
        return false;
    }

    @Override
    public boolean onProgressOnly(DownloadTask task, long progress, long total) {
        return false;
    }

    @Override
    public boolean onSpeed(DownloadTask task, long speed) {
        return false;
    }
}
