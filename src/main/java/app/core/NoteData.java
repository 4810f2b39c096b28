/*
 * Note record whose id, time, message and official fields are mapped by FieldName annotations; it
 * reports the note_data protocol type.
 */
package app.core;

public class NoteData extends BaseData {

	@FieldName(name = "id")
	private String id;

	@FieldName(name = "time")
	private String time;

	@FieldName(name = "message")
	private String message;

	@FieldName(name = "official")
	private String official;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public ProtocolType getContentType() {
		return ProtocolType.note_data;
	}
}
