/*
 * Holds a push message's type and time. time starts as the string "0" rather than null, and the
 * class tags itself with ProtocolType.push_message_data.
 */
package app.core;

public class PushMessageData extends BaseData {
    @FieldName(value = "type")
    private String type;

    @FieldName(value = "time")
    private String time = "0";


    @Override
    public ProtocolType getContentType() {
        return ProtocolType.push_message_data;
    }
}
