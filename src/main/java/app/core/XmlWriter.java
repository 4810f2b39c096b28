/*
 * Builds XML text into one buffer, while a stack of open element names records which elements
 * still need a closing tag. A start tag is held as pending so that attributes can be added. The
 * next startElement, text or content call writes it as an open tag, while endElement on it writes
 * it self-closed. Only one root is allowed: once the stack empties after output, another start
 * fails.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes an XML element tree in document order. A start tag stays open for attributes until
 * something is written inside it; an element with nothing inside is written self closed.
 * toXml closes every open element in its result without changing the writer.
 */
public class XmlWriter {

    /**
     * Everything written so far, without the closing tags of elements that are still open.
     */
    private final StringBuilder out = new StringBuilder();
    /**
     * Stack of open element names with the innermost last; endElement pops from the end.
     */
    private final List<String> open = new ArrayList<String>();
    /** Name of the start tag still taking attributes, or null. */
    private String pendingName;
    private final List<String[]> pendingAttributes = new ArrayList<String[]>();

    /**
     * A non-null root tag is opened at once; with null the first startElement opens the root.
     */
    public XmlWriter(String rootTag) {
        // The root only becomes pending here; nothing is written until a later call flushes or
        // closes it.
        if (rootTag != null) {
            pendingName = rootTag;
        }
    }

    public void startElement(String name) throws ProtocolException {
        flushStart();
        // An empty stack with output means the root was already closed. For example, new
        // XmlWriter("a") followed by endElement() writes <a/>, and then startElement("b") throws.
        if (open.isEmpty() && out.length() > 0) {
            throw new ProtocolException("root already closed: " + name);
        }
        pendingName = name;
    }

    public void openElement(String name) throws ProtocolException {
        startElement(name);
    }

    public void endElement() throws ProtocolException {
        if (pendingName != null) {
            // A pending tag with nothing inside closes as <name/> and never enters the stack.
            writeStart(out, true);
            pendingName = null;
            pendingAttributes.clear();
            return;
        }
        if (open.isEmpty()) {
            throw new ProtocolException("no open element");
        }
        out.append("</").append(open.remove(open.size() - 1)).append('>');
    }

    public void addAttribute(String name, String value) throws ProtocolException {
        if (pendingName == null) {
            throw new ProtocolException("no start tag for attribute " + name);
        }
        // Duplicate names are kept and all of them are written; setAttribute replaces instead.
        pendingAttributes.add(new String[] { name, value });
    }

    /** Like addAttribute, but replaces an attribute of the same name. */
    public void setAttribute(String name, String value) throws ProtocolException {
        if (pendingName == null) {
            throw new ProtocolException("no start tag for attribute " + name);
        }
        for (String[] attribute : pendingAttributes) {
            if (attribute[0].equals(name)) {
                attribute[1] = value;
                return;
            }
        }
        pendingAttributes.add(new String[] { name, value });
    }

    public void setNamespace(String namespace) throws ProtocolException {
        setAttribute("xmlns", namespace);
    }

    public void appendText(String text) throws ProtocolException {
        flushStart();
        checkOpen();
        // Even empty text flushes the pending tag, so addTextElement("n", "") gives <n></n>, not
        // <n/>.
        out.append(ByteUtils.escapeXml(text));
    }

    /** Appends already written XML as is. */
    public void appendContent(String xml) throws ProtocolException {
        flushStart();
        checkOpen();
        // Written unescaped, so the text must already be well-formed markup.
        out.append(xml);
    }

    public void addTextElement(String name, String text) throws ProtocolException {
        startElement(name);
        appendText(text);
        endElement();
    }

    public String toXml() {
        // Works on a copy so the writer can keep going after toXml. For example, with root a open
        // and b pending with k=v, the result ends in <b k="v"/></a>.
        StringBuilder xml = new StringBuilder(out);
        if (pendingName != null) {
            writeStart(xml, true);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            xml.append("</").append(open.get(i)).append('>');
        }
        return xml.toString();
    }

    @Override
    public String toString() {
        return toXml();
    }

    private void checkOpen() throws ProtocolException {
        if (open.isEmpty()) {
            throw new ProtocolException("no open element");
        }
    }

    private void flushStart() {
        if (pendingName != null) {
            writeStart(out, false);
            open.add(pendingName);
            pendingName = null;
            pendingAttributes.clear();
        }
    }

    private void writeStart(StringBuilder sb, boolean empty) {
        sb.append('<').append(pendingName);
        for (String[] attribute : pendingAttributes) {
            // Names are written as given and only values are escaped; a null value is written as
            // an empty one.
            sb.append(' ').append(attribute[0]).append("=\"")
                    .append(ByteUtils.escapeXml(attribute[1] == null ? "" : attribute[1])).append('"');
        }
        sb.append(empty ? "/>" : ">");
    }
}
