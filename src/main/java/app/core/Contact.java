/*
 * Data record for a contact with an id, a name and a portrait file. Each field is mapped by
 * FieldName, and the content type is letter_linkman.
 */
package app.core;

public class Contact extends BaseData {

    @FieldName(name = "id")
    private String id;

    @FieldName(name = "name")
    private String name;

    @FieldName(name = "portrait")
    private FileInfo portrait;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.letter_linkman;
    }

}
