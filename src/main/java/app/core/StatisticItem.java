package app.core;

public class StatisticItem extends BaseData {

    //软件版本
    @JsonField(value = "soft_version")
    private String soft_version;

    //唯一id
    @JsonField(value = "id")
    private String id;

    //操作唯一值
    @JsonField(value = "action")
    private String action;

    @JsonField(value = "ua_time")
    private String ua_time;

    //统计事件
    @JsonField(value = "event")
    private String event;

    //事件附带值
    @JsonField(value = "value")
    private String value;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.statistic_item_data;
    }
}
