package app.core;

public class XmlReader implements XmlReader2 {

    private DocumentParser parser = null;
    private DocumentNavigator document = null;

    private byte[] data = null;

    public XmlReader() {
        parser = new DocumentParser();
        document = null;
        data = null;
    }

    public XmlReader(final String data) throws ParseException {
        try {
            DocumentParser parser = new DocumentParser();
            this.data = ByteUtils.toUtf8Bytes(data);
            parser.setDocument(this.data);
            parser.parse(false);
            document = parser.getNavigator();
        } catch (EncodeException e) {
            throw new ParseException(e);
        } catch (XmlFormatException e) {
            throw new ParseException(e);
        } catch (BufferException e) {
            throw new ParseException(e);
        } catch (DataException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public XmlReader(final byte[] data) throws ParseException {
        try {
            DocumentParser parser = new DocumentParser();
            parser.setDocument(data);
            parser.parse(false);
            this.document = parser.getNavigator();
            this.data = data;
        } catch (EncodeException e) {
            throw new ParseException(e);
        } catch (XmlFormatException e) {
            throw new ParseException(e);
        } catch (BufferException e) {
            throw new ParseException(e);
        } catch (DataException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    private String lookupString(int index) throws LoadException {
        if (index != -1) {
            String raw = document.toRawString(index);
            return raw != null ? ByteUtils.unescapeXml(raw) : null;
        }
        return null;
    }

    @Override
    public boolean toFirstChild() throws ParseException {
        try {
            return document.moveToElement(2);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toChild(String value) throws ParseException {
        try {
            return document.moveToElement(2, value);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getAttribute(final String name) throws ParseException {
        String value = null;
        try {
            value = lookupString(document.getAttributeIndex(name));
        } catch (LoadException e) {
            throw new ParseException(e);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return value;
    }

    @Override
    public boolean toParent() throws ParseException {
        try {
            return document.moveToElement(1);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toNext() throws ParseException {
        try {
            return document.moveToElement(4);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public boolean toNextNamed(String value) throws ParseException {
        try {
            return document.moveToElement(4, value);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getTagName() throws ParseException {
        int index = document.getCurrentIndex();
        try {
            return lookupString(index);
        } catch (LoadException e) {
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
            return document.hasAttribute(name);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getText() throws ParseException {
        try {
            int index = document.getTextIndex();
            return lookupString(index);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public String getNamespace(final String query) throws ParseException {
        try {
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
            long range = document.getFragment();
            int offset = (int)(range >> 32);
            rawBytes = new byte[offset];
            System.arraycopy(data, (int) range, rawBytes, 0, offset);
        } catch (LoadException e) {
            throw new ParseException(e);
        }
        return rawBytes;
    }

    @Override
    public String getRawString() throws ParseException {
        try {
            long range = document.getFragment();
            return ByteUtils.toUtf8(data, (int) range, (int)(range >> 32));
        } catch (LoadException e) {
            throw new ParseException(e);
        }
    }
}
