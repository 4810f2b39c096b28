/*
 * Holds one panel entry, with nearly every value kept as a String under a FieldName key. It also
 * holds nested file and download objects and a list of child PanelConfig entries, so entries can
 * nest to any depth. Unlike the other data classes here, it extends BaseInfo, and it reports
 * ProtocolType.panel as its content type.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class PanelConfig extends BaseInfo {
    /**
     * All flag, number and time values in this class, such as enabled, sequence, version_code and
     * time_start, are held as String, so any parsing into numbers or booleans is left to the
     * callers.
     */
    @FieldName(value = "id")
    private String id;

    @FieldName(value = "name")
    private String name;

    @FieldName(value = "parent_id")
    private String parent_id;

    @FieldName(value = "enabled")
    private String enabled;

    @FieldName(value = "show")
    private String show;

    @FieldName(value = "type")
    private String type;

    @FieldName(value = "display_time")
    private String display_time;

    @FieldName(value = "sequence")
    private String sequence;

    @FieldName(value = "jump_url")
    private String jump_url;

    @FieldName(value = "show_detail_page")
    private String show_detail_page;

    @FieldName(value = "package_name")
    private String package_name;

    @FieldName(value = "url")
    private String url;

    @FieldName(value = "version_code")
    private String version_code;

    @FieldName(value = "auto_download")
    private String auto_download;

    @FieldName(value = "show_red_tip")
    private String show_red_tip;

    @FieldName(value = "tips_time")
    private String tips_time;

    @FieldName(value = "market_default")
    private String market_default;

    @FieldName(value = "market_list")
    private String market_list;

    //目录
    @FieldName(value = "directory")
    private String directory;

    //编辑
    @FieldName(value = "edit")
    private String edit;

    @FieldName(value = "apk_length")
    private String apk_length;

    @FieldName(value = "time_type")
    private String time_type;

    @FieldName(value = "time_start")
    private String time_start;

    @FieldName(value = "time_end")
    private String time_end;

    @FieldName(value = "advance_download_time")
    private String advance_download_time;

    @FieldName(value = "auto_open")
    private String auto_open;

    @FieldName(value = "icon_scale")
    private String icon_scale;

    /**
     * Starts as an empty FileInfo, so it is non-null until something assigns null to it;
     * downloadData and fileData below have no initializer and start as null.
     */
    @FieldName(value = "icon")
    private FileInfo icon = new FileInfo();

    @FieldName(value = "detail_page_install_tips")
    private String detail_page_install_tips;

    @FieldName(value = "downloadData")
    private DownloadInfo downloadData;
    @FieldName(value = "fileData")
    private FileInfo fileData;

    /**
     * Holds the child entries of the same type. It starts as an empty list rather than null, so
     * callers can iterate it without a null check.
     */
    @FieldName(value = "list")
    private List<PanelConfig> list = new ArrayList<>();


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.panel;
    }
}
