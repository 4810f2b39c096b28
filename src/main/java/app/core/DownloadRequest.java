/*
 * Holds the settings of one download as paired setters and getters: tag, flag, file, type,
 * priority, the resume, restart and hash-check switches, end time and action. getNewDownloadTask
 * returns a DownloadListenerTask for the request.
 */
package app.core;

/**
 * What to download and how (DownloadBuilder); setters return the request so calls can be chained.
 */
public interface DownloadRequest {

    DownloadRequest setTag(Object tag);

    DownloadRequest setFlag(int flag);

    DownloadRequest setFileData(FileInfo fileData);

    DownloadRequest setDownloadType(AppEnums.ResourceType downloadType);

    DownloadRequest setPriority(AppEnums.Priority2 priority);

    DownloadRequest setAutoResume(boolean autoResume);

    /**
     * Restarting on Wi-Fi and restarting on mobile data are separate switches, so a request can
     * enable one without the other.
     */
    DownloadRequest setAutoRestartOnWifiConnected(boolean autoRestart);

    DownloadRequest setAutoRestartOnGprsConnected(boolean autoRestart);

    DownloadRequest setAutoCheckHash(boolean autoCheck);

    DownloadRequest setSaveTaskWaitForExecution(boolean recover);

    DownloadRequest setEndTime(long endTime);

    DownloadRequest setAction(String action);

    DownloadRequest setCanPauseForExecution(boolean canPauseForExecution);

    Object getTag();

    int getFlag();

    FileInfo getFileData();

    AppEnums.ResourceType getDownloadType();

    AppEnums.Priority2 getPriority();

    boolean isAutoResume();

    boolean isAutoRestartOnWifiConnected();

    boolean isAutoRestartOnGprsConnected();

    boolean isAutoCheckHash();

    boolean isSaveTaskWaitForExecution();

    DownloadListenerTask getNewDownloadTask();

    boolean isCanPauseForExecution();

    long getEndTime();

    String getAction();
}
