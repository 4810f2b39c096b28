/*
 * Defines the "simple:send:note" command in module "note", namespace "jabber:iq:note", version 0,
 * holding one NoteData under the key "noteData".
 */
package app.core;

public class SendNoteProtocol extends  ProtocolBase
{
    public SendNoteProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_send_note_protocol;
    }



    @FieldName(key = "noteData")
    private NoteData noteData;

    public void setNoteData(NoteData noteData) {
         // Stores the reference passed in, so later edits to that NoteData show here; null is
         // accepted as is.
         this.noteData= noteData;
    }



    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public String getModule() {
        return "note";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:note";
    }

    @Override
    public String getCommand() {
        return "simple:send:note";
    }
}
