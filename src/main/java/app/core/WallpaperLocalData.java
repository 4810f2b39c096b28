/*
 * Holds the full local record for one wallpaper: identity and hash values, colours, author and
 * designer, download details, prices, counters, several file entries and two plugin descriptions.
 * It extends TagBase rather than BaseData, reports ProtocolType.wallpaper_local, and overrides
 * toString to print a short summary.
 */
package app.core;

public class WallpaperLocalData extends TagBase {
    /**
     * sequence is the only String field here with a default; it starts as an empty string, while
     * the other String fields start null.
     */
    @FieldName(value = "sequence")
    private String sequence = "";

    @FieldName(value = "id")
    private String id;

    @FieldName(value = "hash")
    private String hash;

    @FieldName(value = "short_hash")
    private String short_hash;

    @FieldName(value = "type")
    private String type;

    @FieldName(value = "name")
    private String name;

    @FieldName(value = "color")
    private String color;

    @FieldName(value = "font_color")
    private String font_color;

    @FieldName(value = "author")
    private String author;

    @FieldName(value = "download")
    private String download;

    @FieldName(value = "download_param")
    private String download_param;

    @FieldName(value = "download_type")
    private String download_type;

    @FieldName(value = "version")
    private String version;

    @FieldName(value = "description")
    private String description;

    @FieldName(value = "designer")
    private String designer;

    @FieldName(value = "enable")
    private String enable;

    @FieldName(value = "time")
    private String time;

    @FieldName(value = "money")
    private String money;

    @FieldName(value = "present_money")
    private String present_money;

    @FieldName(value = "preview_count")
    private String preview_count;

    @FieldName(value = "like")
    private String like;

    /**
     * The keys cross here: the field like_num uses the key "liked", while the field named like
     * uses the key "like".
     */
    @FieldName(value = "liked")
    private String like_num;

    /**
     * thumbnail, thumbnail_horizontal and zip_file are final and created here. previewFile and
     * designerPortrait also start as empty FileInfo objects but are not final.
     */
    @FieldName(value = "thumbnail")
    private final FileInfo thumbnail = new FileInfo();

    @FieldName(value = "thumbnail_horizontal")
    private final FileInfo thumbnail_horizontal = new FileInfo();

    @FieldName(value = "comment_count")
    private String comment_count;

    @FieldName(value = "libso_version")
    private String libso_version;

    @FieldName(value = "userid")
    private String userid;

    @FieldName(value = "zip_file")
    private final FileInfo zip_file = new FileInfo();

    @FieldName(value = "total_length")
    private String total_length;

    @FieldName(value = "search")
    private String search;

    @FieldName(value = "previewFile")
    private FileInfo previewFile = new FileInfo();

    @FieldName(value = "designerPortrait")
    private FileInfo designerPortrait = new FileInfo();

    /**
     * Both plugin fields start as empty PluginInfo objects. Until they are filled, their String
     * getters return null and getNetwork returns 0.
     */
    @FieldName(value = "mainPlugin")
    private PluginInfo mainPlugin = new PluginInfo();

    @FieldName(value = "extPlugin")
    private PluginInfo extPlugin = new PluginInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_local;
    }

    @Override
    public String toString() {
        // Separates the fields with "!" and prints "null" for any unset field, because string
        // concatenation turns null into that text.
        return "WallpaperLocalData {ID:" + id + "!type:" + type + "!name:" + name
                + "!des:" + description + "!enable:" + enable + "}";
    }
}
