/*
 * Carries no fields of its own; only its content type distinguishes it.
 */
package app.core;

/**
 * Comment summary entry of a comment-info reply.
 */
public class CommentInfoData extends BaseData {

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.comment_info_data;
    }
}
