package app.core;

/**
 * Fields are filled by name through FieldMapping; only message has a setter.
 */
public class NoteData extends BaseData {

	@FieldMapping(name = "id")
	private String id;

	@FieldMapping(name = "time")
	private String time;

	@FieldMapping(name = "message")
	private String message;

	@FieldMapping(name = "official")
	private String official;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public ProtocolType getContentType() {
		return ProtocolType.note_data;
	}
}
