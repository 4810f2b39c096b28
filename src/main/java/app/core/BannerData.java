/*
 * Holds one banner record whose fields are filled from the keys named in the FieldName
 * annotations. The getters return the raw values unconverted, and getContentType tags the record
 * as banner_data.
 */
package app.core;

/**
 * One banner of the banner list: shown when is_show is "1" and now lies between its start and
 * end times (ms).
 */
public class BannerData extends BaseData {

    @FieldName(value = "id")
    private String id;

    @FieldName(value = "is_show")
    private String is_show;

    @FieldName(value = "start_time")
    private String start_time;

    @FieldName(value = "end_time")
    private String end_time;

    @FieldName(value = "file")
    private FileInfo file;

    public String getId() {
        return id;
    }

    public String getIsShow() {
        return is_show;
    }

    /**
     * Returned as the string read from start_time; no conversion to a number happens here.
     */
    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public FileInfo getFileInfo() {
        return file;
    }

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.banner_data;
    }
}
