/*
 * Checked; the message is the cause's toString, or null without a cause.
 */
package app.core;

/**
 * A document could not be parsed or read; wraps the cause.
 */
@SuppressWarnings("serial")
public class ParseException extends Exception {

    public ParseException(Throwable cause) {
        super(cause);
    }
}
