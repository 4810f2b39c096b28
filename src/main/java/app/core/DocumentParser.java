package app.core;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a UTF-8 XML document in place: it records where each element, attribute and text
 * stands in the bytes, so strings and element fragments are read back raw (entities still
 * escaped). Prolog, comments, processing instructions and a DOCTYPE without internal subset are
 * skipped; CDATA counts as text. Namespaces are not resolved: a prefixed name is read as written.
 */
public class DocumentParser {

    private byte[] data;
    private DocumentNavigator navigator;

    public void setDocument(byte[] data) throws BufferException {
        if (data == null || data.length == 0) {
            throw new BufferException("empty document");
        }
        this.data = data;
        this.navigator = null;
    }

    public void parse(boolean namespaceAware) throws EncodeException, XmlFormatException {
        try {
            Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(data));
        } catch (CharacterCodingException e) {
            throw new EncodeException("not UTF-8: " + e);
        }
        List<int[]> tokens = new ArrayList<int[]>();
        List<DocumentNavigator.Element> elements = new ArrayList<DocumentNavigator.Element>();
        List<Integer> open = new ArrayList<Integer>();
        byte[] b = data;
        int n = b.length;
        int i = 0;
        boolean rootClosed = false;
        while (i < n) {
            if (b[i] != '<') {
                int start = i;
                while (i < n && b[i] != '<') {
                    i++;
                }
                if (!isBlank(b, start, i)) {
                    if (open.isEmpty()) {
                        throw new XmlFormatException("text outside the root at " + start);
                    }
                    addText(tokens, elements.get(open.get(open.size() - 1)), start, i - start);
                }
            } else if (startsWith(b, i, "<?")) {
                i = skipPast(b, i, "?>");
            } else if (startsWith(b, i, "<!--")) {
                i = skipPast(b, i, "-->");
            } else if (startsWith(b, i, "<![CDATA[")) {
                int end = indexOf(b, i + 9, "]]>");
                if (open.isEmpty()) {
                    throw new XmlFormatException("CDATA outside the root at " + i);
                }
                addText(tokens, elements.get(open.get(open.size() - 1)), i + 9, end - i - 9);
                i = end + 3;
            } else if (startsWith(b, i, "<!")) {
                i = skipPast(b, i, ">");
            } else if (startsWith(b, i, "</")) {
                int start = i + 2;
                int end = start;
                while (end < n && !isSpace(b[end]) && b[end] != '>') {
                    end++;
                }
                i = skipPast(b, end, ">");
                if (open.isEmpty()) {
                    throw new XmlFormatException("unexpected end tag at " + start);
                }
                DocumentNavigator.Element e = elements.get(open.remove(open.size() - 1));
                int[] name = tokens.get(e.nameToken);
                if (!sameBytes(b, name[0], name[1], start, end - start)) {
                    throw new XmlFormatException("end tag does not match at " + start);
                }
                e.end = i;
                rootClosed = open.isEmpty();
            } else {
                if (rootClosed) {
                    throw new XmlFormatException("second root element at " + i);
                }
                DocumentNavigator.Element e = new DocumentNavigator.Element();
                e.start = i;
                int start = ++i;
                while (i < n && !isSpace(b[i]) && b[i] != '>' && b[i] != '/') {
                    i++;
                }
                if (i == start || i >= n) {
                    throw new XmlFormatException("bad start tag at " + start);
                }
                e.nameToken = addToken(tokens, start, i - start);
                int index = elements.size();
                if (!open.isEmpty()) {
                    DocumentNavigator.Element parent = elements.get(open.get(open.size() - 1));
                    e.parent = open.get(open.size() - 1);
                    if (parent.lastChild == -1) {
                        parent.firstChild = index;
                    } else {
                        elements.get(parent.lastChild).nextSibling = index;
                    }
                    parent.lastChild = index;
                }
                elements.add(e);
                boolean selfClosed = false;
                while (true) {
                    while (i < n && isSpace(b[i])) {
                        i++;
                    }
                    if (i >= n) {
                        throw new XmlFormatException("unclosed start tag at " + e.start);
                    }
                    if (b[i] == '>') {
                        i++;
                        break;
                    }
                    if (b[i] == '/') {
                        if (i + 1 >= n || b[i + 1] != '>') {
                            throw new XmlFormatException("bad empty tag at " + i);
                        }
                        i += 2;
                        selfClosed = true;
                        break;
                    }
                    int nameStart = i;
                    while (i < n && !isSpace(b[i]) && b[i] != '=' && b[i] != '>' && b[i] != '/') {
                        i++;
                    }
                    int nameLength = i - nameStart;
                    while (i < n && isSpace(b[i])) {
                        i++;
                    }
                    if (nameLength == 0 || i >= n || b[i] != '=') {
                        throw new XmlFormatException("bad attribute at " + nameStart);
                    }
                    i++;
                    while (i < n && isSpace(b[i])) {
                        i++;
                    }
                    if (i >= n || (b[i] != '"' && b[i] != '\'')) {
                        throw new XmlFormatException("unquoted attribute at " + nameStart);
                    }
                    byte quote = b[i];
                    int valueStart = ++i;
                    while (i < n && b[i] != quote) {
                        i++;
                    }
                    if (i >= n) {
                        throw new XmlFormatException("unclosed attribute at " + nameStart);
                    }
                    e.attributes.add(new int[] { addToken(tokens, nameStart, nameLength),
                            addToken(tokens, valueStart, i - valueStart) });
                    i++;
                }
                if (selfClosed) {
                    e.end = i;
                    rootClosed = open.isEmpty();
                } else {
                    open.add(index);
                }
            }
        }
        if (elements.isEmpty() || !open.isEmpty()) {
            throw new XmlFormatException(elements.isEmpty() ? "no root element" : "unclosed element");
        }
        navigator = new DocumentNavigator(b, tokens, elements);
    }

    public DocumentNavigator getNavigator() {
        return navigator;
    }

    private static void addText(List<int[]> tokens, DocumentNavigator.Element e, int offset, int length) {
        int index = addToken(tokens, offset, length);
        if (e.textToken == -1) {
            e.textToken = index;
        }
    }

    private static int addToken(List<int[]> tokens, int offset, int length) {
        tokens.add(new int[] { offset, length });
        return tokens.size() - 1;
    }

    private static boolean isSpace(byte c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    private static boolean isBlank(byte[] b, int from, int to) {
        for (int i = from; i < to; i++) {
            if (!isSpace(b[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean startsWith(byte[] b, int at, String s) {
        if (at + s.length() > b.length) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            if (b[at + k] != s.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] b, int from, String s) throws XmlFormatException {
        for (int i = from; i + s.length() <= b.length; i++) {
            if (startsWith(b, i, s)) {
                return i;
            }
        }
        throw new XmlFormatException("missing " + s + " after " + from);
    }

    private static int skipPast(byte[] b, int from, String s) throws XmlFormatException {
        return indexOf(b, from, s) + s.length();
    }

    private static boolean sameBytes(byte[] b, int o1, int l1, int o2, int l2) {
        if (l1 != l2) {
            return false;
        }
        for (int k = 0; k < l1; k++) {
            if (b[o1 + k] != b[o2 + k]) {
                return false;
            }
        }
        return true;
    }
}
