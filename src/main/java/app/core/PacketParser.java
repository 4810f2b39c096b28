/*
 * Parses a packet from an XML reader into an object, and creates a stream parser from a string.
 */
package app.core;

public interface  PacketParser {

    public abstract Object parse(XmlReader2 paramXmlReader);

    StreamHandler createParser(String paramString);
}
