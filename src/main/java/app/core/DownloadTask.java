/*
 * Controls a download through start, pause and cancel. It exposes the download's key, state and
 * type, and manages its listeners.
 */
package app.core;

/**
 * A download the provider runs: a single task or a group. Build one with
 * INewDownloadProvider.buildDownloadTask / buildDownloadGroupTask.
 */
public interface DownloadTask extends Downloadable {

    String getKey();

    void setKey(String key);

    void start();

    void pause();

    void cancel();

    boolean isOverdue();

    /** False only for the placeholder NullDownloadTask. */
    boolean isRealTask();

    boolean isStarted();

    boolean addListener(DownloadListener3 listener);

    /**
     * Takes the adapter class DownloadListener2, while addListener accepts any DownloadListener3.
     */
    void setDownloadListener(DownloadListener2 listener);

    boolean clearListener();

    DownloadTask findTaskByKey(String key);

    DownloadTask findTask(Object tag);

    /**
     * @return 1 start, 2 pause, 3 cancel, 4 nothing to do
     */
    int onNetworkChanged(int oldType, int currentType);

    AppEnums.ResourceType getDownloadType();
}
