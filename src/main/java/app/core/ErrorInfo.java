/*
 * A mutable bean with four string fields, all null until set, and a toString that prints them.
 * FailureResult and ErrorResult extend it, and a FailureResult is what ProtocolCallback.onFailure
 * receives.
 */
package app.core;

/**
 * Why a request did not succeed: a code and key, a short info text and a message.
 */
public class ErrorInfo {
    private String code;
    private String key;
    private String info;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // getClass().getSimpleName() makes a FailureResult print as FailureResult{...} rather than
        // ErrorInfo{...}.
        return getClass().getSimpleName() + "{code=" + code + ", key=" + key + ", info=" + info
                + ", message=" + message + "}";
    }
}
