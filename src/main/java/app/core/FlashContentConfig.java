package app.core;

import java.util.ArrayList;
import java.util.List;

public class FlashContentConfig extends BaseInfo{

    /**
     * id : string
     * type : string
     * version_code : string
     * l : string
     * w : string
     * sequence : string
     * enabled : string
     * c : string
     * time_type : string
     * time_start : string
     * time_end : string
     * delay : string
     * network : string
     * resourceList : list
     */
    @JsonField(name="id")
    private String id;
    @JsonField(name="type")
    private String type;
    @JsonField(name="version_code")
    private String version_code;
    @JsonField(name="l")
    private String lockscreen_id;
    @JsonField(name="w")
    private String wallpaper_id;
    @JsonField(name="sequence")
    private String sequence;
    @JsonField(name="enabled")
    private String enabled;
    @JsonField(name="c")
    private String click_num;
    @JsonField(name="time_type")
    private String time_type;
    @JsonField(name="time_start")
    private String time_start;
    @JsonField(name="time_end")
    private String time_end;
    @JsonField(name="delay")
    private String delay;
    @JsonField(name="network")
    private String network;
    @JsonField(name="resourceList")
    private List<WallpaperResource> resourceList;

    public FlashContentConfig() {
        this.resourceList = new ArrayList<WallpaperResource>();
    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.flash_content;
    }
}
