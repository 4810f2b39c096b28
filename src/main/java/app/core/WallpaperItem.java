/*
 * Describes one wallpaper entry with all values as strings: identifiers, hash, download value,
 * description, time, type, vip and slide values, like status, silver and gold amounts, a custom
 * value and a total length. It also holds a thumbnail FileInfo and reports
 * ProtocolType.wallpaper_item.
 */
package app.core;

public class WallpaperItem extends BaseData{
    @FieldName(value = "index")
    private String index;

    @FieldName(value = "id")
    private String id;

    @FieldName(value = "name")
    private String name;

    @FieldName(value = "hash")
    private String hash;

    @FieldName(value = "download")
    private String download;

    @FieldName(value = "description")
    private String description;

    @FieldName(value = "time")
    private String time;

    @FieldName(value = "type")
    private String type;

    @FieldName(value = "update_wallpaper_id")
    private String update_wallpaper_id;

    @FieldName(value = "vip_type")
    private String vip_type;

    @FieldName(value = "slide")
    private String slide;

    @FieldName(value = "liked")
    private String liked;

    //礼银
    @FieldName(value = "silver")
    private String silver;

    //礼金
    @FieldName(value = "gold")
    private String gold;

    @FieldName(value = "custom")
    private String custom;

    @FieldName(value = "totalLength")
    private String totalLength;

    /**
     * This field is final and created here, so the thumbnail object is never reassigned, and its
     * contents are filled in place.
     */
    @FieldName(value = "thumbnail")
    private final FileInfo thumbnail = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_item;
    }

}
