/*
 * A lazily created singleton that wraps the key as the message of a SendNoteProtocol and hands it,
 * with the callback, to the app's protocol API. Results arrive only through that callback.
 */
package app.core;

public class QueryHelper {
    private static QueryHelper instance;

    public static QueryHelper getInstance() {
        if (instance == null) {
            instance = new QueryHelper();
        }
        return instance;
    }

    public void queryMagazine(String key, ProtocolCallback callback) {
        SendNoteProtocol protocol = new SendNoteProtocol();
        NoteData noteData = new NoteData();
        noteData.setMessage(key);
        protocol.setNoteData(noteData);
        AppContext.getProtocolApi().toQuery(protocol, callback);
    }
}
