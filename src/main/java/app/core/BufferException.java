/*
 * Checked exception for buffer failures, with an optional message passed on to DataException.
 */
package app.core;

@SuppressWarnings("serial")
public class BufferException extends DataException {
    public BufferException() {
        super();
    }

    public BufferException(String message) {
        super(message);
    }
}
