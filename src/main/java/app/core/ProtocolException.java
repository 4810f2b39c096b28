/*
 * Checked and carrying only a message; no cause is attached.
 */
package app.core;

/**
 * An XML stanza could not be written in the order asked.
 */
@SuppressWarnings("serial")
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
