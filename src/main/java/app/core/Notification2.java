package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知对象
 *
 */
public class Notification2 extends BaseInfo {
    /**
     * Every field maps to the JSON key of the same name. Numbers and flags are held as strings, so
     * callers have to parse them.
     */
    @JsonField(name = "id")
    private String id;
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "description")
    private String description;
    @JsonField(name = "type")
    private String type;
    @JsonField(name = "time_type")
    private String time_type;
    @JsonField(name = "time_start")
    private String time_start;
    @JsonField(name = "time_end")
    private String time_end;
    @JsonField(name = "invalid_time")
    private String invalid_time;
    @JsonField(name = "not_clear")
    private String not_clear;
    @JsonField(name = "version_code")
    private String version_code;
    @JsonField(name = "sequence")
    private String sequence;
    @JsonField(name = "enabled")
    private String enabled;
    @JsonField(name = "pkg")
    private String pkg;
    @JsonField(name = "soft_version")
    private String soft_version;
    @JsonField(name = "network")
    private String network;
    @JsonField(name = "auto_download")
    private String auto_download;
    @JsonField(name = "auto_open")
    private String auto_open;
    @JsonField(name = "upgrade")
    private String upgrade;
    @JsonField(name = "url")
    private String url;
    @JsonField(name = "fileData")
    private FileInfo fileData;
    /**
     * Starts as an empty list, so an instance never filled from JSON returns an empty list rather
     * than null.
     */
    @JsonField(name = "imageList")
    private List<NotificationImage> imageList = new ArrayList<NotificationImage>();

    /**
     * Marks this data as the notification protocol type.
     */
    @Override
    public ProtocolType getMessageType() {
        return ProtocolType.notification;
    }
}
