/*
 * Holds one guide-push record as plain string fields plus three nested objects: one DownloadInfo
 * and two FileInfo. It reports its content type to BaseInfo callers as the constant
 * ProtocolType.guide_push_data. Flags, times, counts and lists are all kept as unparsed strings.
 * Each field carries a @FieldName key that is identical to the Java field name. The key is a
 * separate literal, so renaming a field leaves its key unchanged unless the annotation is edited
 * too.
 */
package app.core;

public class GuidePushItem extends BaseInfo {
    /**
     * Returns the same value for every instance, so the type identifies the record kind and not
     * its contents.
     */
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.guide_push_data;
    }

    @FieldName(value="id")
    private String id;

    @FieldName(value="name")
    private String name;

    @FieldName(value="type")
    private String type;

    @FieldName(value="show_type")
    private String show_type;

    @FieldName(value="package_name")
    private String package_name;

    @FieldName(value="version_code")
    private String version_code;

    @FieldName(value="enabled")
    private String enabled;

    @FieldName(value="sequence")
    private String sequence;

    @FieldName(value="description")
    private String description;

    @FieldName(value="advance_download_time")
    private String advance_download_time;

    @FieldName(value="auto_open")
    private String auto_open;

    @FieldName(value="auto_download")
    private String auto_download;

    @FieldName(value="show_detail_page")
    private String show_detail_page;

    @FieldName(value="show_on_app")
    private String show_on_app;

    @FieldName(value="market_list")
    private String market_list;

    @FieldName(value="market_default")
    private String market_default;

    @FieldName(value="hide_install_view")
    private String hide_install_view;

    @FieldName(value="jump_url")
    private String jump_url;

    @FieldName(value="detail_page_install_tips")
    private String detail_page_install_tips;

    @FieldName(value="time_start")
    private String time_start;

    @FieldName(value="time_end")
    private String time_end;

    @FieldName(value="display_time")
    private String display_time;

    @FieldName(value="button_yes")
    private String button_yes;

    @FieldName(value="button_yes_show")
    private String button_yes_show;

    @FieldName(value="button_no")
    private String button_no;

    @FieldName(value="button_no_show")
    private String button_no_show;

    /**
     * Only these three keys map to structured objects; fileData and imageData share the FileInfo
     * type and differ only by key.
     */
    @FieldName(value="downloadData")
    private DownloadInfo downloadData;

    @FieldName(value="fileData")
    private FileInfo fileData;

    @FieldName(value="imageData")
    private FileInfo imageData;


    public GuidePushItem(){
        // Construction fills nothing in: imageData is set to null and every other field keeps its
        // default of null.
        imageData = null;
    }
}
