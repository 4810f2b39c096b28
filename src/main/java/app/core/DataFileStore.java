/*
 * Loads and saves one Storage subtype as an encrypted file. parseFile reads decrypted bytes and
 * hands them to the subclass's deserialize. saveFile writes the subclass's serialize output as
 * UTF-8, or deletes the file when given null. Failures are logged and become null or false rather
 * than being thrown.
 */
package app.core;

/**
 * <pre>
 * 文件转化为实体对象
 * </pre>
 *
 * @param <T> 字符串转化为对象
 */
public abstract class DataFileStore<T extends Storage> {
    private final Logger logger = Logs.getLogger(DataFileStore.class);

    /**
     * Package-private, so only subclasses inside app.core can exist.
     */
    DataFileStore() {
    }

    public T parseFile(String path) {
        long start = System.currentTimeMillis();
        try {
            byte[] content = FileIo.readDecrypted(path);
            if (content == null) {
                return null;
            }
            logger.info("parser file path : {} length:{}", path, content.length);
            return deserialize(content);
        } catch (Exception e) {
            logger.error(LogTag.nibaogang, "", e);
        } finally {
            // Runs on every path, including the early null return and failures, so each call logs
            // its elapsed time.
            logger.info("parser file path : {} use time:{}", path, (System.currentTimeMillis() - start));
        }
        return null;
    }


    protected abstract T deserialize(byte[] data);

    public boolean saveFile(String path, Storage data) {
        try {
            if (data == null) {
                // The delete targets the path returned by StoragePaths.resolveDefaultPath, not the
                // path as given.
                path = StoragePaths.resolveDefaultPath(path);
                logger.debug("write_null={}", path);
                FileUtils.delete(path);
            } else {
                String content = serialize((T) data);
                logger.debug("write={}", path);
                FileIo.writeEncrypted(path, ByteUtils.toUtf8Bytes(content));
            }
        } catch (Exception e) {
            logger.error(LogTag.nibaogang, "", e);
            return false;
        }
        return true;
    }

    protected abstract String serialize(T data);
}
