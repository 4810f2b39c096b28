package app.core;

/**
 * Placeholder task: every action does nothing and queries return null, false or 0; isRealTask
 * false lets the queue trim drop it by key.
 */
public class NullDownloadTask implements DownloadTask {

    private  Logger log = Logs.getLogger(getClass());

    @Override
    public void onDownloadError() {
        // The only method with a visible effect, a log entry.
        log.error(LogTag.zhangyiming, "=======================>download error");
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void setKey(String key) {
    }

    @Override
    public DownloadTask setTag(String tag) {
        // Returns null rather than this, so chained setter calls on this task throw.
        return null;
    }

    @Override
    public DownloadTask setOwner(Object owner) {
        return null;
    }

    @Override
    public boolean isSameConfig(DownloadListener3 config) {
        return false;
    }

    @Override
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

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public AppEnums.ResourceType getStatus() {

        return null;
    }

    @Override
    public int getProgressRatio(int unit, int base) {

        return 0;
    }


}
