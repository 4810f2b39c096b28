/*
 * Checked exception for encoding failures; a DataException with an optional message.
 */
package app.core;

@SuppressWarnings("serial")
public class EncodeException extends DataException {

    public EncodeException() {
        super();
    }

    public EncodeException(String message) {
        super(message);
    }

}
