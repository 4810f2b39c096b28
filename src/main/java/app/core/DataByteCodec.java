/*
 * Persists Storage as file bytes, decoding them as UTF-8 and delegating text conversion both ways
 * to the storage data helper.
 */
package app.core;

public class DataByteCodec extends DataFileStore<Storage> {
    @Override
    protected Storage deserialize(byte[] bytes) {
        final String json = ByteUtils.toUtf8(bytes);
        return AppContext.getStorage().getDataHelper().deserialize(json);
    }

    @Override
    protected String serialize(Storage data) {
        return AppContext.getStorage().getDataHelper().serialize(data);
    }
}
