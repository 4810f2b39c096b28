/*
 * Records one statistics event with a software version, an id, an action, a ua_time, an event name
 * and an attached value. All of these are strings, and the class tags itself with
 * ProtocolType.statistic_item_data.
 */
package app.core;

public class StatisticItem extends BaseData {

    //软件版本
    @FieldName(value = "soft_version")
    private String soft_version;

    //唯一id
    @FieldName(value = "id")
    private String id;

    //操作唯一值
    @FieldName(value = "action")
    private String action;

    @FieldName(value = "ua_time")
    private String ua_time;

    //统计事件
    @FieldName(value = "event")
    private String event;

    //事件附带值
    @FieldName(value = "value")
    private String value;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.statistic_item_data;
    }
}
