package app.core;

public class DownloadInfo extends BaseData {

    @DataField(name = "fileData")
    private final FileInfo fileData = new FileInfo();
    @Override
    public DataFormat getContext() {
        return DataFormat.xml;
    }

    @Override
    public ProtocolType getContentType() {
        return null;
    }

    @DataField(name = "key")
    private String key;

    @DataField(name = "parentKey")
    private String parentKey;

    @DataField(name = "flag")
    private int flag;

    @DataField(name = "url")
    private String url;

    @DataField(name = "autoResume")
    private boolean autoResume;

    @DataField(name = "autoRename")
    private boolean autoRename;

    @DataField(name = "autoCheckHash")
    private boolean autoCheckHash;

    @DataField(name = "savePath")
    private String savePath;

    @DataField(name = "dialogFlag")
    private int dialogFlag;

    public FileInfo getFileData() {
        return fileData;
    }

    @DataField(name = "downloadType")
    private AppEnums.ResourceType downloadType;

    @DataField(name = "autoRestartWifiConnected")
    private boolean autoRestartWifiConnected;

    @DataField(name = "autoRestartGprsConnected")
    private boolean autoRestartGprsConnected;

    @DataField(name = "saveTaskWaitForExecution")
    private boolean saveTaskWaitForExecution;

    @DataField(name = "canPauseForExecution")
    private boolean canPauseForExecution;

    @DataField(name = "downloadEndTime")
    private long downloadEndTime;

    @DataField(name = "action")
    private String action;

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
