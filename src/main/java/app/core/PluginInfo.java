/*
 * Describes one plugin: its id, version, package name, an int network value, flag strings under
 * the short keys u, ck, ks and a, and a file entry. Unlike most data classes here, it exposes
 * getters, plus setters for id, version and package name, and it reports ProtocolType.plugin.
 */
package app.core;

public class PluginInfo extends BaseData {
    @FieldName(value = "id")
    private String id;

    @FieldName(value = "u")
    private String use_by_system_ui; //是否允许被系统UI使用

    @FieldName(value = "ck")
    private String can_kellself_when_wallpaper; //壁纸显示的时候是否允许主动杀掉

    @FieldName(value = "ks")
    private String killself;

    @FieldName(value = "a")
    private String encryption;

    @FieldName(value = "version")
    private String version;
    /**
     * This is the only int field, so it reads 0 when never set, while the String fields read null.
     */
    @FieldName(value = "network")
    private int network;

    @FieldName(value = "packageName")
    private String packageName;

    /**
     * Starts as an empty FileInfo, and getFile returns this same object, so callers fill or change
     * it in place.
     */
    @FieldName(value = "file")
    private FileInfo file = new FileInfo();

    public String getPackageName() {
        return packageName;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getCanKillSelfWhenWallpaper() {
        return can_kellself_when_wallpaper;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKillSelf() {
        return killself;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public FileInfo getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNetwork() {
        return network;
    }

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.plugin;
    }
}
