/*
 * Carries the history-comment reply of the "comment" module: a request type, total, time and a
 * list of Comment, indexed by wire name through BaseData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * "jabber:iq:comment" "simple:comment:history" 返回历史评论
 **/
public class CommentHistoryProtocol extends ProtocolBase {
    @FieldName(value = "type")
    private String type;// 请求的类型
    @FieldName(value = "total")
    private String total;
    @FieldName(value = "time")
    private String time;
    /**
     * Starts as an empty list, so getValue("comments") gives an empty list, not null, before data
     * arrives; getType("comments", 0) yields Comment.
     */
    @FieldName(value = "comments")
    private List<Comment> comments = new ArrayList<Comment>();

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_comment_history_protocol;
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
        return "simple:comment:history";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }
}
