/*
 * Subclasses supply only status, bytes and headers; the two concrete methods are built from those,
 * so every subclass gets decoding and header lookup and may override either.
 */
package app.core;

import org.apache.http.Header;

/**
 * An HTTP response: status, body and headers. The body string is the body bytes read as UTF-8
 * and the content type is the Content-Type header, unless a response gives them itself.
 */
public abstract class HttpResponse2 {

    public abstract int getStatusCode();

    public abstract byte[] getEntityBytes();

    public abstract Header[] getAllHeaders();

    public abstract Header getFirstHeader(String name);

    public String getEntityString() {
        return ByteUtils.toUtf8(getEntityBytes());
    }

    public String getContentType() {
        Header header = getFirstHeader("Content-Type");
        // A response without a Content-Type header gives null.
        return header == null ? null : header.getValue();
    }
}
