/*
 * Tags this BaseData subclass with the comment_topic protocol type. It adds no fields.
 */
package app.core;

/**
 * Comment topic of the comment protocols.
 */
public class Topic extends BaseData {

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.comment_topic;
    }
}
