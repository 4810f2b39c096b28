/*
 * Holds a logger, a shared Random and a character table next to a deprecated null-or-empty string
 * check.
 */
package app.core;

import java.util.Random;

public class TextUtils2 {
    private static AppLogger log = LogManager.getLogger(TextUtils2.class);
    private static transient Random random = new Random();
    private static char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Only null and zero-length strings count as empty; " " does not.
     */
    @Deprecated
    public static boolean isEmpty(String paramString)
    {
        return ((paramString == null) || (paramString.length() == 0));
    }
}
