package app.core;

/**
 * Conversation payload; its fields are filled through the DataField names and it reports
 * letter_conversation as its content type.
 */
public class ConversationMessage extends BaseData {

    public ConversationMessage() {
        super();
    }

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.letter_conversation;
    }

    @DataField(name = "id")
    private String id;           //对话ID
    @DataField(name = "sender")
    private Contact sender;      //发送人
    @DataField(name = "receiver")
    private Contact receiver;    //接收人
    @DataField(name = "updateNum")
    private String  updateNum;
    @DataField(name = "time")
    private String time;

}
