package app.core;

public class WallpaperLocalData extends TagBase {
    @JsonField(value = "sequence")
    private String sequence = "";

    @JsonField(value = "id")
    private String id;

    @JsonField(value = "hash")
    private String hash;

    @JsonField(value = "short_hash")
    private String short_hash;

    @JsonField(value = "type")
    private String type;

    @JsonField(value = "name")
    private String name;

    @JsonField(value = "color")
    private String color;

    @JsonField(value = "font_color")
    private String font_color;

    @JsonField(value = "author")
    private String author;

    @JsonField(value = "download")
    private String download;

    @JsonField(value = "download_param")
    private String download_param;

    @JsonField(value = "download_type")
    private String download_type;

    @JsonField(value = "version")
    private String version;

    @JsonField(value = "description")
    private String description;

    @JsonField(value = "designer")
    private String designer;

    @JsonField(value = "enable")
    private String enable;

    @JsonField(value = "time")
    private String time;

    @JsonField(value = "money")
    private String money;

    @JsonField(value = "present_money")
    private String present_money;

    @JsonField(value = "preview_count")
    private String preview_count;

    @JsonField(value = "like")
    private String like;

    @JsonField(value = "liked")
    private String like_num;

    @JsonField(value = "thumbnail")
    private final FileInfo thumbnail = new FileInfo();

    @JsonField(value = "thumbnail_horizontal")
    private final FileInfo thumbnail_horizontal = new FileInfo();

    @JsonField(value = "comment_count")
    private String comment_count;

    @JsonField(value = "libso_version")
    private String libso_version;

    @JsonField(value = "userid")
    private String userid;

    @JsonField(value = "zip_file")
    private final FileInfo zip_file = new FileInfo();

    @JsonField(value = "total_length")
    private String total_length;

    @JsonField(value = "search")
    private String search;

    @JsonField(value = "previewFile")
    private FileInfo previewFile = new FileInfo();

    @JsonField(value = "designerPortrait")
    private FileInfo designerPortrait = new FileInfo();

    @JsonField(value = "mainPlugin")
    private PluginInfo mainPlugin = new PluginInfo();

    @JsonField(value = "extPlugin")
    private PluginInfo extPlugin = new PluginInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_local;
    }

    @Override
    public String toString() {
        return "WallpaperLocalData {ID:" + id + "!type:" + type + "!name:" + name
                + "!des:" + description + "!enable:" + enable + "}";
    }
}
