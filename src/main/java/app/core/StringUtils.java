/*
 * String helpers: random strings, null-or-empty checks, number parsing with a fallback value, URL
 * encoding and a "1" flag test.
 */
package app.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class StringUtils {

    private static Logger log = Logs.getLogger(StringUtils.class);

    private static transient Random random = new Random();
    private static char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * 生成随机字符串, 包含数字、小写字母、大写字母.
     */
    public static String randomString(int length) {
        // Lengths below 1 return null rather than an empty string.
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            // Each character is picked on its own from ALPHABET by the shared Random.
            randBuffer[i] = ALPHABET[random.nextInt(71)];
        }
        return new String(randBuffer);
    }

    @Deprecated
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null, empty or malformed input gives defaultValue, e.g. ("12a", 7) gives 7; only malformed
     * input is logged.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return TextUtils.isEmpty(s) == true ? defaultValue : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            log.error(LogTag.nibaogang, "parseInt", e);
            return defaultValue;
        }
    }

    /**
     * Example: ("ff", 16, 0) gives 255, and ("zz", 16, 0) gives 0 after logging.
     */
    public static int parseIntWithRadix(String s, int radix, int defaultValue) {
        try {
            return TextUtils.isEmpty(s) == true ? defaultValue : Integer.parseInt(s, radix);
        } catch (NumberFormatException e) {
            log.error(LogTag.nibaogang, "parseInt", e);
            return defaultValue;

        }
    }
    /**
     * Same fallback as parseIntOrDefault, but failures are not logged.
     */
    public static long parseLongOrDefault(String s, long defaultValue) {
        try {
            return TextUtils.isEmpty(s) == true ? defaultValue : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    /**
     * Form-encodes in UTF-8, so a space becomes "+" and "a&b" becomes "a%26b"; if the charset were
     * unsupported the text would come back unchanged.
     */
    public static String urlEncode(String text) {

        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return text;
    }

    public static boolean isTrue(String boolStr){
        // Only the exact string "1" is true; "true", " 1" and null give false.
        if(!TextUtils.isEmpty(boolStr) && "1".equals(boolStr)){
            return true;
        }
        return false;
    }
}
