/*
 * Converts between bytes and text: lowercase hex, UTF-8 decoding and encoding, and XML entity
 * escaping and unescaping.
 */
package app.core;

import java.nio.charset.Charset;

public class ByteUtils {

    private static final char[] QUOT = "&quot;".toCharArray();// ，双引号
    private static final char[] AMP = "&amp;".toCharArray();// & 和号
    private static final char[] LT = "&lt;".toCharArray();// < 小于
    private static final char[] GT = "&gt;".toCharArray();// > 大于

    /**
     * 字节数组转换为十六进制
     */
    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int n = 0; n < buffer.length; n++) {
            // Pads values below 16 so every byte takes two characters: 0x0A gives "0a", and the
            // byte -1, masked to 0xff, gives "ff".
            if ((buffer[n] & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(buffer[n] & 0xff, 16));
        }
        return sb.toString();
    }

    public static String toUtf8(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        return toUtf8(buffer, 0, buffer.length);
    }

    /**
     * offset and byteCount must lie within buffer, or the String constructor throws
     * IndexOutOfBoundsException.
     */
    public static String toUtf8(byte[] buffer, int offset, int byteCount) {
        if (buffer == null) {
            return null;
        }
        try {
            return new String(buffer, offset, byteCount, Charset.forName("utf-8"));
        } catch (OutOfMemoryError e) {// OOM时直接输出""
            return "";
        }
    }

    /**
     * Writes &, <, > and " as the entities above.
     */
    public static String escapeXml(String s) {
        // A null s throws NullPointerException here; the 16 extra chars of capacity absorb a few
        // entities before the builder grows, e.g. "a<b" becomes "a&lt;b".
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append(QUOT); break;
                case '&': sb.append(AMP); break;
                case '<': sb.append(LT); break;
                case '>': sb.append(GT); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the entities above, &apos; and numeric references back as characters; an unknown
     * entity is kept as written.
     */
    public static String unescapeXml(String s) {
        // A string without '&' is returned as the same instance, with no copy.
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // end is the nearest ';' after this '&'; when there is none, the '&' is copied as a
            // plain character.
            int end = c == '&' ? s.indexOf(';', i) : -1;
            if (end < 0) {
                sb.append(c);
                continue;
            }
            String name = s.substring(i + 1, end);
            if (name.equals("quot")) sb.append('"');
            else if (name.equals("amp")) sb.append('&');
            else if (name.equals("lt")) sb.append('<');
            else if (name.equals("gt")) sb.append('>');
            else if (name.equals("apos")) sb.append('\'');
            else if (name.startsWith("#x")) sb.appendCodePoint(Integer.parseInt(name.substring(2), 16));
            else if (name.startsWith("#")) sb.appendCodePoint(Integer.parseInt(name.substring(1)));
            else {
                sb.append(c);
                continue;
            }
            // Jumps to the ';' so the loop's i++ resumes after the whole entity, e.g. "a&lt;b"
            // becomes "a<b".
            i = end;
        }
        return sb.toString();
    }

    public static byte[] toUtf8Bytes(String s) {
        // Null or empty input gives null, not an empty array.
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        return s.getBytes(Charset.forName("UTF-8"));
    }
}
