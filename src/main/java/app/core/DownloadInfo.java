/*
 * Holds the settings and state of one download task as a BaseData record. Its fields carry
 * @FieldName names, and getContext reports XML as its data format. Callers fill it through the
 * setters. The nested FileInfo is reached through getFileData and changed in place rather than
 * replaced. Several fields, such as parentKey, savePath, autoRename, url and dialogFlag, have no
 * getter in this class.
 */
package app.core;

public class DownloadInfo extends BaseData {

    /**
     * This is final and created with the object, so getFileData never returns null and always
     * returns the same instance.
     */
    @FieldName(name = "fileData")
    private final FileInfo fileData = new FileInfo();
    /**
     * Returns DataFormat.xml for every instance, whatever the field values are.
     */
    @Override
    public DataFormat getContext() {
        return DataFormat.xml;
    }

    /**
     * Always returns null, so no protocol type is given for this record.
     */
    @Override
    public ProtocolType getContentType() {
        return null;
    }

    /**
     * Strings start as null, and ints and booleans start as zero or false, until a setter fills
     * them.
     */
    @FieldName(name = "key")
    private String key;

    @FieldName(name = "parentKey")
    private String parentKey;

    @FieldName(name = "flag")
    private int flag;

    @FieldName(name = "url")
    private String url;

    @FieldName(name = "autoResume")
    private boolean autoResume;

    @FieldName(name = "autoRename")
    private boolean autoRename;

    @FieldName(name = "autoCheckHash")
    private boolean autoCheckHash;

    @FieldName(name = "savePath")
    private String savePath;

    @FieldName(name = "dialogFlag")
    private int dialogFlag;

    public FileInfo getFileData() {
        return fileData;
    }

    /**
     * Stays null until setDownloadType is called.
     */
    @FieldName(name = "downloadType")
    private AppEnums.ResourceType downloadType;

    /**
     * The Wi-Fi and GPRS restart flags are stored separately, so each kind of connection can be
     * turned on by itself.
     */
    @FieldName(name = "autoRestartWifiConnected")
    private boolean autoRestartWifiConnected;

    @FieldName(name = "autoRestartGprsConnected")
    private boolean autoRestartGprsConnected;

    @FieldName(name = "saveTaskWaitForExecution")
    private boolean saveTaskWaitForExecution;

    @FieldName(name = "canPauseForExecution")
    private boolean canPauseForExecution;

    /**
     * Holds whatever long value setDownloadEndTime is given, and is zero until it is set.
     */
    @FieldName(name = "downloadEndTime")
    private long downloadEndTime;

    @FieldName(name = "action")
    private String action;

    @FieldName(name = "tag")
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public AppEnums.ResourceType getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(AppEnums.ResourceType downloadType) {
        this.downloadType = downloadType;
    }

    public void setAutoRestartWifiConnected(boolean autoRestartWifiConnected) {
        this.autoRestartWifiConnected = autoRestartWifiConnected;
    }

    public void setAutoRestartGprsConnected(boolean autoRestartGprsConnected) {
        this.autoRestartGprsConnected = autoRestartGprsConnected;
    }

    public boolean isAutoRestartWifiConnected() {
        return autoRestartWifiConnected;
    }

    public boolean isAutoRestartGprsConnected() {
        return autoRestartGprsConnected;
    }

    public boolean isSaveTaskWaitForExecution() {
        return saveTaskWaitForExecution;
    }

    public void setSaveTaskWaitForExecution(boolean saveTaskWaitForExecution) {
        this.saveTaskWaitForExecution = saveTaskWaitForExecution;
    }

    public boolean isAutoCheckHash() {
        return autoCheckHash;
    }

    public void setAutoCheckHash(boolean autoCheckHash) {
        this.autoCheckHash = autoCheckHash;
    }

    public boolean isCanPauseForExecution() {
        return canPauseForExecution;
    }

    public void setCanPauseForExecution(boolean canPauseForExecution) {
        this.canPauseForExecution = canPauseForExecution;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
