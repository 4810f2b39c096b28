/*
 * Runtime exception carrying a message code and an optional detail, which getMessage joins with ':
 * '.
 */
package app.core;

public class ResponseException extends RuntimeException {
    private static final long serialVersionUID = 1779571984263011274L;
    private final String message;
    private final String detail;

    public ResponseException(String message) {
        this(message, null);
    }

    public ResponseException(String message, Object detail) {
        super(message);
        this.message = message;
        // Any detail object is stored as its String.valueOf text, so new
        // ResponseException("bad_response", 42) reports "bad_response: 42"; a null detail leaves
        // the message bare.
        if (detail != null) {
            this.detail = String.valueOf(detail);
        } else {
            this.detail = null;
        }
    }

    /**
     * Returns the code passed to super, followed by the detail when one was given.
     */
    @Override
    public String getMessage() {
        return detail == null ? message : message + ": " + detail;
    }
}
