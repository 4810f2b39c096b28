/*
 * Carries a comment-list reply of the "comment" module: the comments of one Topic plus a lastTime
 * string, indexed by wire name through BaseData.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * "jabber:iq:comment" "simple:comment:list"
 * 
 * 返回评论列表**/

public class CommentListProtocol extends ProtocolBase {

    /**
     * Starts empty, so reads before filling give an empty list; getType("comments", 0) yields
     * Comment.
     */
    @FieldName(value = "comments")
    private List<Comment> comments = new ArrayList<Comment>();
    @FieldName(value = "topic")
    private Topic topic;
    @FieldName(value = "lastTime")
    private String lastTime;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_comment_list_protocol;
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
        return "simple:comment:list";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }

}
