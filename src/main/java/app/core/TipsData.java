/*
 * Holds a tip text with from and to display times. The times are kept as strings, so any
 * comparison with the current time has to parse them elsewhere.
 */
package app.core;

public class TipsData extends BaseData {

    @FieldName(value = "tips")
    private String tips;

    //开始展示时间
    @FieldName(value = "from_time")
    private String from_time;

    //结束展示时间
    @FieldName(value = "to_time")
    private String to_time;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.tips_data;
    }
}
