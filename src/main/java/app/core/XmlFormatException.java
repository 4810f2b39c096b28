/*
 * A DataException that can carry a message or none; it adds no state of its own.
 */
package app.core;

@SuppressWarnings("serial")
public class XmlFormatException extends DataException {

    public XmlFormatException() {
        super();
    }

    public XmlFormatException(String message) {
        super(message);
    }
}
