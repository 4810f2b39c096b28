/*
 * XmlWriter subclass that adds nothing beyond passing its encoding to XmlWriter.
 */
package app.core;

public class XmlStringWriter extends XmlWriter {
    public XmlStringWriter(String encoding) {
        super(encoding);
    }

}
