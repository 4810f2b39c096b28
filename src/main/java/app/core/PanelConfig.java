package app.core;

import java.util.ArrayList;
import java.util.List;

public class PanelConfig extends BaseInfo {
    @JsonField(value = "id")
    private String id;

    @JsonField(value = "name")
    private String name;

    @JsonField(value = "parent_id")
    private String parent_id;

    @JsonField(value = "enabled")
    private String enabled;

    @JsonField(value = "show")
    private String show;

    @JsonField(value = "type")
    private String type;

    @JsonField(value = "display_time")
    private String display_time;

    @JsonField(value = "sequence")
    private String sequence;

    @JsonField(value = "jump_url")
    private String jump_url;

    @JsonField(value = "show_detail_page")
    private String show_detail_page;

    @JsonField(value = "package_name")
    private String package_name;

    @JsonField(value = "url")
    private String url;

    @JsonField(value = "version_code")
    private String version_code;

    @JsonField(value = "auto_download")
    private String auto_download;

    @JsonField(value = "show_red_tip")
    private String show_red_tip;

    @JsonField(value = "tips_time")
    private String tips_time;

    @JsonField(value = "market_default")
    private String market_default;

    @JsonField(value = "market_list")
    private String market_list;

    //目录
    @JsonField(value = "directory")
    private String directory;

    //编辑
    @JsonField(value = "edit")
    private String edit;

    @JsonField(value = "apk_length")
    private String apk_length;

    @JsonField(value = "time_type")
    private String time_type;

    @JsonField(value = "time_start")
    private String time_start;

    @JsonField(value = "time_end")
    private String time_end;

    @JsonField(value = "advance_download_time")
    private String advance_download_time;

    @JsonField(value = "auto_open")
    private String auto_open;

    @JsonField(value = "icon_scale")
    private String icon_scale;

    @JsonField(value = "icon")
    private FileInfo icon = new FileInfo();

    @JsonField(value = "detail_page_install_tips")
    private String detail_page_install_tips;

    @JsonField(value = "downloadData")
    private DownloadData downloadData;
    @JsonField(value = "fileData")
    private FileInfo fileData;

    @JsonField(value = "list")
    private List<PanelConfig> list = new ArrayList<>();


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.panel;
    }
}
