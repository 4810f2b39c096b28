/*
 * Stands in for a download task that does nothing. Every query returns null, false or 0, and every
 * action is a no-op. The only exception is onDownloadError, which logs an error. It never reports
 * itself as overdue, so DownloadQueue's trim neither cancels nor removes it.
 */
package app.core;

public class NullDownloadTask implements DownloadTask {

    private  Logger log = Logs.getLogger(getClass());

    public void onDownloadError() {
        log.error(LogTag.zhangyiming, "=======================>download error");
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void setKey(String key) {
    }

    /**
     * Returns null rather than this task, so the result can't be used to chain calls.
     */
    public DownloadTask setTag(String tag) {
        return null;
    }

    public DownloadTask setOwner(Object owner) {
        return null;
    }

    /**
     * Returns false for every config, so no config ever matches this task.
     */
    public boolean isSameConfig(DownloadListener3 config) {
        return false;
    }

    public void onStart() {

    }

    @Override
    public boolean isOverdue() {
        return false;
    }

    @Override
    public boolean isRealTask() {
        return false;
    }

    @Override
    public void cancel() {


    }

    public boolean isFinished() {
        return false;
    }

    public AppEnums.ResourceType getStatus() {

        return null;
    }

    /**
     * Reports 0 for any unit and base.
     */
    public int getProgressRatio(int unit, int base) {

        return 0;
    }


    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isDownloading() {
        return false;
    }

    @Override
    public boolean addListener(DownloadListener3 listener) {
        return false;
    }

    @Override
    public void setDownloadListener(DownloadListener2 listener) {
    }

    @Override
    public boolean clearListener() {
        return false;
    }

    @Override
    public DownloadTask findTaskByKey(String key) {
        return null;
    }

    @Override
    public DownloadTask findTask(Object tag) {
        return null;
    }

    @Override
    public int onNetworkChanged(int oldType, int currentType) {
        return 0;
    }

    @Override
    public AppEnums.ResourceType getDownloadType() {
        return null;
    }
}
