/*
 * Wraps a VTD-XML parse of one document as a cursor. The constructors parse the bytes once. The
 * navigation methods move a single shared position, so getAttribute, getText and getTagName answer
 * for wherever earlier calls left it. The source bytes are kept because getRawBytes and
 * getRawString copy the current element's fragment directly from them. Parsing runs without
 * namespace support, so xmlns is read as an ordinary attribute. Library exceptions are wrapped in
 * this package's ParseException.
 */
package app.core;

import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

public class XmlReader implements XmlReader2 {

    private VTDGen parser = null;
    private VTDNav document = null;

    private byte[] data = null;

    public XmlReader() {
        parser = new VTDGen();
        document = null;
        data = null;
    }

    public XmlReader(final String data) throws ParseException {
        try {
            VTDGen parser = new VTDGen();
            // Kept as UTF-8 bytes because the raw-fragment methods index into this array with the
            // parser's byte offsets.
            this.data = ByteUtils.toUtf8Bytes(data);
            parser.setDoc(this.data);
            // Passing false turns namespace processing off.
            parser.parse(false);
            document = parser.getNav();
        } catch (EncodingException e) {
            throw new ParseException(e);
        } catch (EntityException e) {
            throw new ParseException(e);
        } catch (EOFException e) {
            throw new ParseException(e);
        } catch (com.ximpleware.ParseException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public XmlReader(final byte[] data) throws ParseException {
        try {
            VTDGen parser = new VTDGen();
            parser.setDoc(data);
            parser.parse(false);
            this.document = parser.getNav();
            // Stored only after parsing succeeds. A failed parse throws, so no object is created.
            this.data = data;
        } catch (EncodingException e) {
            throw new ParseException(e);
        } catch (EntityException e) {
            throw new ParseException(e);
        } catch (EOFException e) {
            throw new ParseException(e);
        } catch (com.ximpleware.ParseException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    private String lookupString(int index) throws NavException {
        // -1 is the parser's "not found" index from getAttrVal or getText, and it maps to null.
        if (index != -1) {
            String raw = document.toRawString(index);
            // toRawString returns the token without resolving entity references, so the result
            // goes through ByteUtils.unescapeXml.
            return raw != null ? ByteUtils.unescapeXml(raw) : null;
        }
        return null;
    }

    @Override
    public boolean toFirstChild() throws ParseException {
        try {
            // Direction 2 is VTDNav's first child. When the call returns false, the cursor stays
            // where it was.
            return document.toElement(2);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toChild(String value) throws ParseException {
        try {
            // Moves to the first child with this tag name and leaves the cursor unchanged when
            // there is none.
            return document.toElement(2, value);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getAttribute(final String name) throws ParseException {
        String value = null;
        try {
            // A missing attribute gives null rather than an exception.
            value = lookupString(document.getAttrVal(name));
        } catch (NavException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return value;
    }

    @Override
    public boolean toParent() throws ParseException {
        try {
            // Direction 1 is the parent, and the call returns false at the root.
            return document.toElement(1);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toNext() throws ParseException {
        try {
            // Direction 4 is the next sibling, and the call returns false at the last one.
            return document.toElement(4);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toNextNamed(String value) throws ParseException {
        try {
            return document.toElement(4, value);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getTagName() throws ParseException {
        int index = document.getCurrentIndex();
        try {
            return lookupString(index);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean isTag(String name) throws ParseException {
        return name != null && name.equals(getTagName());
    }

    @Override
    public boolean removeEntry(final String name) throws ParseException {
        try {
            return document.hasAttr(name);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getText() throws ParseException {
        try {
            // getText returns -1 when the element has no text, which gives null.
            int index = document.getText();
            return lookupString(index);
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getNamespace(final String query) throws ParseException {
        try {
            // When the child is found, the cursor moves into it, so later reads apply to that
            // child. When there is no such child, the cursor stays put and null is returned.
            return toChild(query) ? getAttribute("xmlns") : null;
        } catch (ParseException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getXmlns() throws ParseException {
        return getAttribute("xmlns");
    }

    @Override
    public byte[] getRawBytes() throws ParseException {
        byte[] rawBytes = null;
        try {
            // low 32 bits: offset, high 32 bits: length
            long range = document.getElementFragment();
            // The high half is the length. A range whose high word is 10 and low word is 20 copies
            // 10 bytes starting at offset 20.
            int offset = (int)(range >> 32);
            rawBytes = new byte[offset];
            System.arraycopy(data, (int) range, rawBytes, 0, offset);
        } catch (NavException e) {
            throw new ParseException(e);
        }
        return rawBytes;
    }

    @Override
    public String getRawString() throws ParseException {
        try {
            long range = document.getElementFragment();
            // Uses the same split as getRawBytes, offset in the low half and length in the high
            // half, and decodes the bytes as UTF-8.
            return ByteUtils.toUtf8(data, (int) range, (int)(range >> 32));
        } catch (NavException e) {
            throw new ParseException(e);
        }
    }
}
