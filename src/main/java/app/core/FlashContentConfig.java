/*
 * Data holder for one flash content configuration. It maps JSON keys to fields through FieldName
 * annotations and reports itself as the flash_content protocol type. Every scalar value is held as
 * a string, and the resources are held as a list.
 */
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
    @FieldName(name="id")
    private String id;
    @FieldName(name="type")
    private String type;
    @FieldName(name="version_code")
    private String version_code;
    /**
     * The annotation name, not the field name, is the JSON key for this field.
     */
    @FieldName(name="l")
    private String lockscreen_id;
    @FieldName(name="w")
    private String wallpaper_id;
    @FieldName(name="sequence")
    private String sequence;
    @FieldName(name="enabled")
    private String enabled;
    @FieldName(name="c")
    private String click_num;
    @FieldName(name="time_type")
    private String time_type;
    @FieldName(name="time_start")
    private String time_start;
    @FieldName(name="time_end")
    private String time_end;
    @FieldName(name="delay")
    private String delay;
    @FieldName(name="network")
    private String network;
    /**
     * This is the only non-string field; the constructor sets it to a list.
     */
    @FieldName(name="resourceList")
    private List<WallpaperResource> resourceList;

    /**
     * Starts with an empty resource list, so the field is non-null right after construction.
     */
    public FlashContentConfig() {
        this.resourceList = new ArrayList<WallpaperResource>();
    }

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.flash_content;
    }
}
