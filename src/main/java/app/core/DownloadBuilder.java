/*
 * Mutable fluent builder for a download request: each setter stores a value and returns this for
 * chaining, and the getters supply defaults to the code that reads the request. The two
 * auto-restart flags are linked, so enabling mobile-data restart also enables Wi-Fi restart. The
 * resource type falls back to normal when unset, and file data is created lazily from path or URL
 * and then cached.
 */
package app.core;

import app.core.AppEnums.Priority2;
import app.core.AppEnums.ResourceType;

public class DownloadBuilder implements DownloadRequest {

    private Object tag;

    /**
     * -1 marks that no flag was set.
     */
    private int flag = -1;

    private FileInfo fileData;

    private String url;

    private String path;

    private ResourceType downloadType = null;

    private Priority2 priority;

    /**
     * Defaults: resume on, both network restarts and the hash check off, pausing allowed.
     */
    private boolean autoResume = true;

    private boolean autoRestartOnWifiConnected = false;

    private boolean autoRestartOnGprsConnected = false;

    private boolean autoCheckHash = false;

    private boolean saveTaskWaitForExecution = false;

    private DownloadListenerTask newDownloadTask = null;

    private boolean canPauseForExecution = true;

    private long endTime;

    private String action;

    @Override
    public DownloadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public DownloadRequest setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public DownloadRequest setFileData(FileInfo fileData) {
        this.fileData = fileData;
        return this;
    }

    @Override
    public DownloadRequest setDownloadType(ResourceType downloadType) {
        this.downloadType = downloadType;
        return this;
    }

    @Override
    public DownloadRequest setPriority(Priority2 priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public DownloadRequest setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
        return this;
    }

    @Override
    public DownloadRequest setAutoRestartOnWifiConnected(boolean autoRestart) {
        // Wi-Fi restart stays true while GPRS restart is on: after
        // setAutoRestartOnGprsConnected(true), a call to setAutoRestartOnWifiConnected(false)
        // still leaves it true.
        this.autoRestartOnWifiConnected = autoRestart || autoRestartOnGprsConnected;
        return this;
    }

    @Override
    public DownloadRequest setAutoRestartOnGprsConnected(boolean autoRestart) {
        this.autoRestartOnGprsConnected = autoRestart;
        // Enabling GPRS restart forces Wi-Fi restart on, while disabling it leaves the Wi-Fi flag
        // as it was, so calling with true and then false leaves Wi-Fi true.
        if (autoRestart) {
            this.autoRestartOnWifiConnected = true;
        }
        return this;
    }

    @Override
    public DownloadRequest setAutoCheckHash(boolean autoCheck) {
        this.autoCheckHash = autoCheck;
        return this;
    }

    @Override
    public DownloadRequest setSaveTaskWaitForExecution(boolean recover) {
        this.saveTaskWaitForExecution = recover;
        return this;
    }

    @Override
    public DownloadRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public DownloadRequest setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public DownloadRequest setCanPauseForExecution(boolean canPauseForExecution) {
        this.canPauseForExecution = canPauseForExecution;
        return this;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public FileInfo getFileData() {
        // The first call builds and caches a FileInfo and later calls return that same object, so
        // edits to it persist until setFileData replaces it.
        if (fileData != null) {
            return fileData;
        } else {
            fileData = new FileInfo();
            // A path wins over a URL; with neither set, the new FileInfo carries no location.
            if (path == null) {
                if (url != null) {
                    fileData.setUrl(url);
                }
            } else {
                fileData.setPath(path);
            }
            return fileData;
        }
    }

    @Override
    public ResourceType getDownloadType() {
        // An unset type reads as normal, although the field and toString keep null.
        if (downloadType == null) {
            return ResourceType.normal;
        } else {
            return downloadType;
        }
    }

    /**
     * There is no default, so this returns null until setPriority is called.
     */
    @Override
    public Priority2 getPriority() {
        return this.priority;
    }

    @Override
    public boolean isAutoResume() {
        return autoResume;
    }

    @Override
    public boolean isAutoRestartOnWifiConnected() {
        return autoRestartOnWifiConnected;
    }

    @Override
    public boolean isAutoRestartOnGprsConnected() {
        return autoRestartOnGprsConnected;
    }

    @Override
    public boolean isAutoCheckHash() {
        return autoCheckHash;
    }

    @Override
    public boolean isSaveTaskWaitForExecution() {
        return saveTaskWaitForExecution;
    }

    @Override
    public DownloadListenerTask getNewDownloadTask() {
        return newDownloadTask;
    }

    @Override
    public boolean isCanPauseForExecution() {
        return this.canPauseForExecution;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * Prints the raw fields, so downloadType shows null when unset and fileData shows null until
     * getFileData or setFileData fills it.
     */
    @Override
    public String toString() {
        return "DownloadBuilder{" + "tag=" + tag + ", flag=" + flag + ", fileData=" + fileData + ", url='" + url + '\'' + ", path='" + path + '\'' + ", downloadType="
                + downloadType + ", priority=" + priority + ", autoResume=" + autoResume + ", autoRestartOnWifiConnected=" + autoRestartOnWifiConnected
                + ", autoRestartOnGprsConnected=" + autoRestartOnGprsConnected + ", autoCheckHash=" + autoCheckHash + ", saveTaskWaitForExecution="
                + saveTaskWaitForExecution + ", newDownloadTask=" + newDownloadTask + ", canPauseForExecution=" + canPauseForExecution + ", endTime=" + endTime + ", action='"
                + action + '\'' + '}';
    }
}
