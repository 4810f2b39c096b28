package app.core;

/**
 * Comment payload; each field is bound to the protocol key named in its annotation.
 */
public class Comment extends BaseData {
	@ProtocolField(name = "id")
	private String id;
	@ProtocolField(name = "uid")
	private String uid;
	@ProtocolField(name = "name")
	private String name;
	@ProtocolField(name = "parent_name")
	private String parent_name = null;
	@ProtocolField(name = "portrait")
	private FileInfo portrait = null;
	@ProtocolField(name = "time")
	private String time;
	@ProtocolField(name = "praiseCount")
	private String praiseCount;
	@ProtocolField(name = "content")
	private String content;
	@ProtocolField(name = "topic")
	private CommentMessage topic;
	@ProtocolField(name = "role")
	private  String role;
	@Override
	public ProtocolType getContentType() {
		return ProtocolType.comment_data;
	}

}
