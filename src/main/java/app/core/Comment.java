/*
 * Data record for a user comment, including its author, time, content, praise count, role and the
 * topic it belongs to. Each field is tagged with the key it maps to, and parent_name and portrait
 * start as null. The record reports comment_data as its protocol content type.
 */
package app.core;

public class Comment extends BaseData {
	@FieldName(name = "id")
	private String id;
	@FieldName(name = "uid")
	private String uid;
	@FieldName(name = "name")
	private String name;
	@FieldName(name = "parent_name")
	private String parent_name = null;
	@FieldName(name = "portrait")
	private FileInfo portrait = null;
	@FieldName(name = "time")
	private String time;
	@FieldName(name = "praiseCount")
	private String praiseCount;
	@FieldName(name = "content")
	private String content;
	@FieldName(name = "topic")
	private CommentMessage topic;
	@FieldName(name = "role")
	private  String role;
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.comment_data;
	}

}
