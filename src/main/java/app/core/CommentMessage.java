package app.core;

/**
 * Comment item; its fields are filled by name through DataField annotations.
 */
public class CommentMessage extends BaseData {

	@DataField(name = "id")
	private String id;

	@DataField(name = "thumbnail")
	private ContentResource thumbnail;

	@DataField(name = "type")
	private String type;
	
	@Override
	public ContentType getContentType() {
		return ContentType.comment_topic;
	}

}
