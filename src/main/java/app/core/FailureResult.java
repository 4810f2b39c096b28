/*
 * Builds an ErrorInfo from a key and a message, copying the key into info.
 */
package app.core;

/**
 * A request that got no usable answer (no reply in time, an unreadable reply).
 */
public class FailureResult extends ErrorInfo {

    /**
     * Leaves every field null.
     */
    public FailureResult() {
    }

    public FailureResult(String key, String message) {
        setKey(key);
        setInfo(key);
        setMessage(message);
    }
}
