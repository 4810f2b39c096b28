/*
 * IOException that carries an HTTP status code and the response body. Both are folded into the
 * message as "code:", the status, " error:", then the body; for example, status 404 with body
 * "missing" gives code:404 error:missing.
 */
package app.core;

import java.io.IOException;

public class HttpStatusException extends IOException {


    private static final long serialVersionUID = 6960690717950970376L;
    private final int statusCode;
    private final String body;

    public HttpStatusException(int code, String body) {
        this.statusCode = code;
        this.body = body;
    }

    @Override
    public String getMessage() {
        return "code:" + statusCode + " error:" + body;
    }
}
