package app.core;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Cursor over a document read by DocumentParser. Strings are addressed by token index (-1 for
 * none) and returned raw. Directions: 1 parent, 2 first child, 4 next sibling.
 */
public class DocumentNavigator {

    static final int PARENT = 1;
    static final int FIRST_CHILD = 2;
    static final int NEXT_SIBLING = 4;

    static class Element {
        int nameToken;
        int parent = -1;
        int firstChild = -1;
        int lastChild = -1;
        int nextSibling = -1;
        int textToken = -1;
        int start;
        int end;
        /** Pairs of name and value token indexes. */
        List<int[]> attributes = new ArrayList<int[]>();
    }

    private final byte[] data;
    private final List<int[]> tokens;
    private final List<Element> elements;
    private int current = 0;

    DocumentNavigator(byte[] data, List<int[]> tokens, List<Element> elements) {
        this.data = data;
        this.tokens = tokens;
        this.elements = elements;
    }

    public boolean moveToElement(int direction) throws LoadException {
        return moveToElement(direction, null);
    }

    /**
     * Moves to the element in the direction whose name matches (null or "*" for any); for the
     * first child and next sibling directions the following siblings are searched too.
     */
    public boolean moveToElement(int direction, String name) throws LoadException {
        int target;
        switch (direction) {
            case PARENT:
                target = elements.get(current).parent;
                if (target != -1 && !matches(target, name)) {
                    target = -1;
                }
                break;
            case FIRST_CHILD:
                target = find(elements.get(current).firstChild, name);
                break;
            case NEXT_SIBLING:
                target = find(elements.get(current).nextSibling, name);
                break;
            default:
                throw new LoadException("unsupported direction " + direction);
        }
        if (target == -1) {
            return false;
        }
        current = target;
        return true;
    }

    private int find(int from, String name) {
        int index = from;
        while (index != -1 && !matches(index, name)) {
            index = elements.get(index).nextSibling;
        }
        return index;
    }

    private boolean matches(int element, String name) {
        if (name == null || "*".equals(name)) {
            return true;
        }
        int[] token = tokens.get(elements.get(element).nameToken);
        return name.equals(new String(data, token[0], token[1], Charset.forName("UTF-8")));
    }

    public int getCurrentIndex() {
        return elements.get(current).nameToken;
    }

    public int getTextIndex() throws LoadException {
        return elements.get(current).textToken;
    }

    public int getAttributeIndex(String name) throws LoadException {
        for (int[] attribute : elements.get(current).attributes) {
            if (name.equals(toRawString(attribute[0]))) {
                return attribute[1];
            }
        }
        return -1;
    }

    public boolean hasAttribute(String name) throws LoadException {
        return getAttributeIndex(name) != -1;
    }

    public String toRawString(int index) throws LoadException {
        if (index < 0 || index >= tokens.size()) {
            throw new LoadException("no token " + index);
        }
        int[] token = tokens.get(index);
        return new String(data, token[0], token[1], Charset.forName("UTF-8"));
    }

    /**
     * The current element's bytes: offset in the low 32 bits, length in the high 32 bits.
     */
    public long getFragment() throws LoadException {
        Element e = elements.get(current);
        return ((long) (e.end - e.start) << 32) | e.start;
    }
}
