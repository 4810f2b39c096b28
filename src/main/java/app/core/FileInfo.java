/*
 * Holds a file's url, hash, relative path, length and memory under matching @FieldName keys, all
 * strings that start null. It reports the content type file through its getContentType override of
 * BaseData.
 */
package app.core;

public class FileInfo extends BaseData {
    @Override
    public ProtocolType getContentType()
    {
        return ProtocolType.file;
    }

    @FieldName(key = "url")
    private String url = null;

    /** The download key: the file's relative path. */
    public String getKey() {
        // Returns the same field as getPath, so setPath also changes the key.
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @FieldName(key = "hash")
    private String hash = null;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @FieldName(key = "path")
    private String path = null;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * length is kept as a String, not a number.
     */
    @FieldName(key = "length")
    private String length = null;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    @FieldName(key = "memory")
    private String memory;

}
