package app.core;

/**
 * Bytes are treated as UTF-8 JSON and delegated to whichever data helper the AppContext currently
 * holds.
 */
public class DataByteCodec extends DataFileStore<Storage> {
    @Override
    protected Storage deserialize(byte[] bytes) {
        final String json = ByteUtils.toUtf8(bytes);
        return AppContext.getInstance().getDataHelper().deserialize(json);
    }

    @Override
    protected String encode(Storage data) {
        return AppContext.getInstance().getDataHelper().serialize(data);
    }
}
