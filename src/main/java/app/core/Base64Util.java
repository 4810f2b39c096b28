/*
 * Converts between bytes and standard Base64 text with '=' padding. encode packs each three bytes
 * into four alphabet characters and can break the output into 76-character lines. decode reverses
 * this with a 256-entry reverse lookup table that the static block builds once. encodeToString is
 * encode without line breaks, wrapped in a String.
 */
package app.core;

import java.util.Arrays;

/**
 * Base64 编码/解码工具类
 */
public class Base64Util {
    public static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps a character code to its 6-bit value, or -1 for characters outside the alphabet; it is
     * indexed by char, so only codes 0 to 255 fit.
     */
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0, len = BASE64_ALPHABET.length; i < len; i++) {
            DECODE_TABLE[BASE64_ALPHABET[i]] = i;
        }

        // '=' maps to 0 instead of -1, so a padding character adds zero bits wherever it is looked
        // up.
        DECODE_TABLE['='] = 0;
    }

    // isChunked 为 true 时每 76 个字符插入一个 CRLF
    public static char[] encode(final byte[] input, final boolean isChunked) {
        // Null and empty input both give an empty array.
        final int len = input != null ? input.length : 0;
        if (len == 0)
            return new char[0];

        // Bytes covered by whole three-byte groups; e.g. 58 bytes give 57, leaving 1 byte for the
        // padded tail.
        final int mainPartLen = (len / 3) * 3;
        // Output length rounded up to whole four-character groups: 58 bytes give ((57/3)+1)*4 =
        // 80.
        final int encodedLen = (((len - 1) / 3) + 1) << 2;
        // One CRLF per full 76-character line except after the last: 80 characters give 79/76 = 1
        // break, so the chunked array is 82 long.
        final int crlfCount = (encodedLen - 1) / 76;
        final char[] encodedInChars = new char[encodedLen + (isChunked ? crlfCount << 1 : 0)];

        // crlfStep counts down the 19 groups (76 characters) that fill one line.
        int i = 0, encodedIndex = 0, crlfStep = 19;

        while (i < mainPartLen) {
            final int val = ((input[i++] & 0xff) << 16) | ((input[i++] & 0xff) << 8) | (input[i++] & 0xff);

            encodedInChars[encodedIndex++] = BASE64_ALPHABET[(val >>> 18) & 63];
            encodedInChars[encodedIndex++] = BASE64_ALPHABET[(val >>> 12) & 63];
            encodedInChars[encodedIndex++] = BASE64_ALPHABET[(val >>> 6) & 63];
            encodedInChars[encodedIndex++] = BASE64_ALPHABET[val & 63];

            // Skips the break when the line just filled ends the output, since crlfCount reserved
            // no room for a trailing CRLF.
            if (isChunked && --crlfStep == 0 && encodedIndex < encodedInChars.length - 2) {
                encodedInChars[encodedIndex++] = '\r';
                encodedInChars[encodedIndex++] = '\n';
                crlfStep = 19;
            }
        }

        final int left = len - mainPartLen;
        if (left > 0) {
            // Places the first leftover byte at bits 10-17 and a second at bits 2-9, so the
            // character indices sit at bits 12, 6 and 0; a single 0x41 gives 0x10400, encoded as
            // "QQ==".
            i = (input[mainPartLen] & 0xff) << 10 | (left == 2 ? (input[len - 1] & 0xff) << 2 : 0);

            // The tail group is written from the array's end, so its place does not depend on how
            // many CRLFs came before.
            encodedInChars[encodedInChars.length - 4] = BASE64_ALPHABET[i >> 12];
            encodedInChars[encodedInChars.length - 3] = BASE64_ALPHABET[(i >>> 6) & 0x3f];
            encodedInChars[encodedInChars.length - 2] = (left == 2) ? BASE64_ALPHABET[i & 0x3f] : '=';
            encodedInChars[encodedInChars.length - 1] = '=';
        }

        return encodedInChars;
    }

    public static String encodeToString(final byte[] input) {
        return new String(encode(input, false));
    }

    public static byte[] decode(final String input) {
        if (input.length() == 0)
            return new byte[0];

        final int lastPaddingSize;
        final int lastIndex = input.length() - 1;

        // Finds zero, one or two trailing '=' characters by checking the last two characters.
        if (input.charAt(lastIndex) == '=') {
            lastPaddingSize = (input.charAt(lastIndex - 1) == '=') ? 2 : 1;
        } else {
            lastPaddingSize = 0;
        }

        final int charCount = lastIndex + 0 + 1;
        // 第 76 个字符为 '\r' 时视为按行分隔，统计 CRLF 字符数
        final int m = (input.length() > 76) ? ((input.charAt(76) == '\r') ? charCount / 78 : 0) << 1 : 0;
        // Six bits per non-CRLF character, minus one byte per padding character. The 82-character
        // chunked encoding of 58 bytes gives m = (82/78)*2 = 2 and ((80*6)>>3) - 2 = 58.
        final int expectedLen = (((charCount - m) * 6) >> 3) - lastPaddingSize;

        final byte[] result = new byte[expectedLen];
        int i = 0, j = 0, c = 0, groupCount = 0;
        // Only whole three-byte groups go through the main loop; the last one or two bytes, which
        // include any padded group, come from the tail.
        final int idx3Len = (result.length / 3) * 3;

        while (i < idx3Len) {
            c = (DECODE_TABLE[input.charAt(j++)] << 18) | (DECODE_TABLE[input.charAt(j++)] << 12) |
                    (DECODE_TABLE[input.charAt(j++)] << 6) | DECODE_TABLE[input.charAt(j++)];

            // The (byte) cast keeps only the low 8 bits of each shift, so the higher bits need no
            // mask.
            result[i++] = (byte) (c >> 16);
            result[i++] = (byte) (c >> 8);
            result[i++] = (byte) c;

            // 每 19 组（76 个字符）后跳过 CRLF
            if (m > 0 && ++groupCount == 19) {
                j += 2;
                groupCount = 0;
            }
        }

        // Leftover characters, stopping before the padding, are shifted into c from bit 18 down,
        // and bytes are then read from bit 16 down until result is full. "QQ==" gives c = 0x410000
        // and the byte 0x41.
        if (i < result.length) {
            c = 0;
            for (int k = 0; j <= lastIndex - lastPaddingSize; k++)
                c |= DECODE_TABLE[input.charAt(j++)] << (18 - k * 6);

            for (int r = 16; i < result.length; r -= 8) {
                result[i++] = (byte) (c >> r);
            }
        }

        return result;
    }
}
