/*
 * Notification record whose fields each carry a @FieldName key spelled the same as the field. All
 * fields are strings except the nested FileInfo and the NotificationImage list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知对象
 *
 */
public class Notification2 extends BaseInfo {
    @FieldName(name = "id")
    private String id;
    @FieldName(name = "name")
    private String name;
    @FieldName(name = "description")
    private String description;
    @FieldName(name = "type")
    private String type;
    @FieldName(name = "time_type")
    private String time_type;
    @FieldName(name = "time_start")
    private String time_start;
    @FieldName(name = "time_end")
    private String time_end;
    @FieldName(name = "invalid_time")
    private String invalid_time;
    @FieldName(name = "not_clear")
    private String not_clear;
    @FieldName(name = "version_code")
    private String version_code;
    @FieldName(name = "sequence")
    private String sequence;
    @FieldName(name = "enabled")
    private String enabled;
    @FieldName(name = "pkg")
    private String pkg;
    @FieldName(name = "soft_version")
    private String soft_version;
    @FieldName(name = "network")
    private String network;
    @FieldName(name = "auto_download")
    private String auto_download;
    @FieldName(name = "auto_open")
    private String auto_open;
    @FieldName(name = "upgrade")
    private String upgrade;
    @FieldName(name = "url")
    private String url;
    @FieldName(name = "fileData")
    private FileInfo fileData;
    /**
     * Starts as an empty list, so readers get an empty list rather than null until something
     * replaces it.
     */
    @FieldName(name = "imageList")
    private List<NotificationImage> imageList = new ArrayList<NotificationImage>();

    /**
     * Always returns ProtocolType.notification, whatever the field values are.
     */
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.notification;
    }
}
