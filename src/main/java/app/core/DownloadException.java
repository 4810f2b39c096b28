/*
 * An exception that carries an ErrorCode2 reason alongside the usual message and cause.
 */
package app.core;

/**
 * A download failure with its error code.
 */
public class DownloadException extends Exception {

    private final ErrorCode2 errorCode;

    public DownloadException(ErrorCode2 errorCode) {
        // Passes a null message and cause, so toString then shows message=null.
        this(errorCode, null, null);
    }

    public DownloadException(ErrorCode2 errorCode, Throwable cause, String message) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "DownloadException{errorCode=" + errorCode + ", message=" + getMessage() + '}';
    }
}
