/*
 * Carries a comment-commit message of the "comment" module: message, result, id, time and a nested
 * Comment, indexed by wire name through BaseData and identified as simple:comment:commit, version
 * 0.
 */
package app.core;

public class CommentCommitProtocol extends ProtocolBase {

    @FieldName(value = "message")
    private String message;
    @FieldName(value = "result")
    private String result;
    @FieldName(value = "id")
    private String id;
    @FieldName(value = "time")
    private String time;
    /**
     * Not parameterized, so getType("comment", i) returns Comment for any index.
     */
    @FieldName(value = "comment")
    private Comment comment;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_comment_commit_protocol;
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
        return "simple:comment:commit";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }

}
