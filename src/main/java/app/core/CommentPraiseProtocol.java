/*
 * Carries the praise message of the "comment" module: result, message and the Topic concerned,
 * indexed by wire name through BaseData and identified as simple:comment:praise, version 0.
 */
package app.core;

/**
 * "jabber:iq:comment"
 * 
 * "simple:comment:praise" 话题点赞**/

public class CommentPraiseProtocol extends ProtocolBase {

    @FieldName(value = "result")
    private String result;
    @FieldName(value = "message")
    private String message;
    @FieldName(value = "topic")
    private Topic topic;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_comment_praise_protocol;
    }
    @Override
    public String getModule() {
        return "comment";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:comment";
    }

    @Override
    public String getCommand() {
        return "simple:comment:praise";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }
}
