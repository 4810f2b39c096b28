package app.core;

/**
 * A record filled through the DataField key names. Every scalar arrives as a String, including
 * numeric- and flag-like values such as version_code, sequence and the time fields, so any parsing
 * falls to the code that reads them.
 */
public class GuidePushItem extends BaseInfo {
    @Override
    public ProtocolType getContentType() {
        // This tag tells the protocol layer which record type this is.
        return ProtocolType.guide_push_data;
    }

    @DataField(value="id")
    private String id;

    @DataField(value="name")
    private String name;

    @DataField(value="type")
    private String type;

    @DataField(value="show_type")
    private String show_type;

    @DataField(value="package_name")
    private String package_name;

    @DataField(value="version_code")
    private String version_code;

    @DataField(value="enabled")
    private String enabled;

    @DataField(value="sequence")
    private String sequence;

    @DataField(value="description")
    private String description;

    @DataField(value="advance_download_time")
    private String advance_download_time;

    @DataField(value="auto_open")
    private String auto_open;

    @DataField(value="auto_download")
    private String auto_download;

    @DataField(value="show_detail_page")
    private String show_detail_page;

    @DataField(value="show_on_app")
    private String show_on_app;

    @DataField(value="market_list")
    private String market_list;

    @DataField(value="market_default")
    private String market_default;

    @DataField(value="hide_install_view")
    private String hide_install_view;

    @DataField(value="jump_url")
    private String jump_url;

    @DataField(value="detail_page_install_tips")
    private String detail_page_install_tips;

    @DataField(value="time_start")
    private String time_start;

    @DataField(value="time_end")
    private String time_end;

    @DataField(value="display_time")
    private String display_time;

    @DataField(value="button_yes")
    private String button_yes;

    @DataField(value="button_yes_show")
    private String button_yes_show;

    @DataField(value="button_no")
    private String button_no;

    @DataField(value="button_no_show")
    private String button_no_show;

    /**
     * The nested records are filled through the same key mechanism as the string fields.
     */
    @DataField(value="downloadData")
    private DownloadData downloadData;

    @DataField(value="fileData")
    private FileInfo fileData;

    @DataField(value="imageData")
    private FileInfo imageData;


    public GuidePushItem(){
        // The image stays null until the data layer fills it.
        imageData = null;
    }
}
