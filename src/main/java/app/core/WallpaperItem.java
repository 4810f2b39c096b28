package app.core;

public class WallpaperItem extends BaseData{
    @JsonField(value = "index")
    private String index;

    @JsonField(value = "id")
    private String id;

    @JsonField(value = "name")
    private String name;

    @JsonField(value = "hash")
    private String hash;

    @JsonField(value = "download")
    private String download;

    @JsonField(value = "description")
    private String description;

    @JsonField(value = "time")
    private String time;

    @JsonField(value = "type")
    private String type;

    @JsonField(value = "update_wallpaper_id")
    private String update_wallpaper_id;

    @JsonField(value = "vip_type")
    private String vip_type;

    @JsonField(value = "slide")
    private String slide;

    @JsonField(value = "liked")
    private String liked;

    //礼银
    @JsonField(value = "silver")
    private String silver;

    //礼金
    @JsonField(value = "gold")
    private String gold;

    @JsonField(value = "custom")
    private String custom;

    @JsonField(value = "totalLength")
    private String totalLength;

    @JsonField(value = "thumbnail")
    private final FileInfo thumbnail = new FileInfo();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.wallpaper_item;
    }

}
