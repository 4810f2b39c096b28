/*
 * Data record with id, thumbnail and type fields mapped through FieldName; it reports
 * comment_topic as its content type.
 */
package app.core;

public class CommentMessage extends BaseData {

	@FieldName(name = "id")
	private String id;

	@FieldName(name = "thumbnail")
	private FileInfo thumbnail;

	@FieldName(name = "type")
	private String type;
	
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.comment_topic;
	}

}
