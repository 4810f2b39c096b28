package app.core;

public class PushMessageData extends BaseData {
    @JsonField(value = "type")
    private String type;

    @JsonField(value = "time")
    private String time = "0";


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.push_message_data;
    }
}
