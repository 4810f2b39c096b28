/*
 * Defines the "simple:get:note" command in module "note", namespace "jabber:iq:note", version 0,
 * holding a from_id string and a NoteData list under @FieldName keys; neither field has an
 * accessor here.
 */
package app.core;

import java.util.List;

public class GetNoteProtocol extends  ProtocolBase
{
    public GetNoteProtocol()
    {
    }
    @Override
    public ProtocolType getContentType() {
        return ProtocolType.simple_get_note_protocol;
    }



    @FieldName(key = "from_id")
    private String from_id;


    @FieldName(key = "list")
    private List<NoteData> list;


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
        return "simple:get:note";
    }
}
