/*
 * Base checked exception shared by BufferException and EncodeException, so one catch handles both;
 * the message is whatever string the constructor received.
 */
package app.core;

/**
 * A DataException is the base class for the parse, encode and buffer
 * exceptions. The error description is stored in the message field.
 *
 */
@SuppressWarnings("serial")
public class DataException extends Exception {
    public DataException() {
        super();
    }

    public DataException(String s) {
        super(s);
    }

}
