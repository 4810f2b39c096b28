/*
 * Navigation contract over parsed XML. Callers move the cursor with the to… methods, and each one
 * reports whether it moved. They then read the current element's name, attributes, text, namespace
 * or raw markup. Every read applies to wherever the cursor now sits, so after a failed move the
 * reads still see the old element.
 */
package app.core;

/**
 * Cursor over a parsed XML document: the cursor sits on one element and moves to its parent,
 * children and siblings; a move that finds nothing returns false and leaves the cursor in place.
 */
public interface XmlReader2 {

    /** True when the current element's name is the given one. */
    boolean isTag(String name) throws ParseException;

    String getTagName() throws ParseException;

    /** The unescaped value of the current element's attribute, or null when it has none. */
    String getAttribute(String name) throws ParseException;

    /** The unescaped first text of the current element, or null. */
    String getText() throws ParseException;

    /**
     * False when no child has this name, and the cursor stays where it was.
     */
    boolean toChild(String name) throws ParseException;

    boolean toFirstChild() throws ParseException;

    /**
     * False at the top element, which has no parent.
     */
    boolean toParent() throws ParseException;

    boolean toNext() throws ParseException;

    boolean toNextNamed(String name) throws ParseException;

    /** True when the current element has the attribute. */
    boolean removeEntry(String name) throws ParseException;

    /** Moves to the first child with the given name and returns its xmlns, or null. */
    String getNamespace(String query) throws ParseException;

    String getXmlns() throws ParseException;

    /** The current element as it stands in the document, tags included. */
    byte[] getRawBytes() throws ParseException;

    String getRawString() throws ParseException;
}
