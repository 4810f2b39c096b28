package app.core;

public class SwitchData extends BaseData {


    @JsonField(value = "id")
    private String id;

    @JsonField(value = "name")
    private String name;

    @JsonField(value = "type")
    private String type;//开关类型

    @JsonField(value = "value")
    private String value;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.switch_data;
    }
}
