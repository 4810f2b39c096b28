package app.core;

import java.nio.charset.Charset;

/**
 * The entity arrays are never read by the decode methods below.
 */
public class Utf8Decoder {
  // XML entity strings
  private static final char[] quotEntity = "&quot;".toCharArray();
  private static final char[] ampEntity = "&amp;".toCharArray();
  private static final char[] ltEntity = "&lt;".toCharArray();
  private static final char[] gtEntity = "&gt;".toCharArray();

  /**
   * Decodes a UTF-8 encoded sequence of bytes and returns the same characters
   * as a Java String. Returns null for null input.
   */
  public static String decodeUtf8(byte[] utf8) {
    if (utf8 == null) {
      return null;
    } else {
      return decodeUtf8Range(utf8, 0, utf8.length);
    }
  }

  /**
   * Decodes a range of a UTF-8 encoded sequence of bytes and returns the same
   * characters as a Java String. Returns null for null input and an empty
   * string when memory runs out.
   */
  public static String decodeUtf8Range(byte[] utf8, int offset, int length)
  {
    if (utf8 == null) {
      return null;
    } else {
      try {
          return new String(utf8, offset, length, Charset.forName("UTF-8"));

      } catch (java.lang.OutOfMemoryError exc) {
          return "";
      }
    }
  }
}
