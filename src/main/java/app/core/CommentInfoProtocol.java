/*
 * Carries the topic-list reply of the "comment" module: lists of CommentInfoData and Topic indexed
 * by wire name through BaseData.
 */
package app.core;

import java.util.List;

/**
 * "jabber:iq:comment" "simple:comment:info" 全部话题列表**/

public class CommentInfoProtocol extends ProtocolBase {

    /**
     * Both lists start null, unlike the pre-filled comment lists in the other comment protocols.
     */
    @FieldName(value = "commentInfos")
    private List<CommentInfoData> commentInfos;

    @FieldName(value = "topics")
    private List<Topic> topics;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_comment_info_protocol;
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
        return "simple:comment:info";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }
}
