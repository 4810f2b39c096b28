/*
 * Data record for one letter conversation, holding an id, the sending and receiving contacts, an
 * updateNum value and a time; each is bound to a field name by @FieldName, and getContentType tags
 * the record.
 */
package app.core;

public class ConversationMessage extends BaseData {

    public ConversationMessage() {
        super();
    }

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.letter_conversation;
    }

    @FieldName(name = "id")
    private String id;           //对话ID
    @FieldName(name = "sender")
    private Contact sender;      //发送人
    @FieldName(name = "receiver")
    private Contact receiver;    //接收人
    @FieldName(name = "updateNum")
    private String  updateNum;
    @FieldName(name = "time")
    private String time;

}
