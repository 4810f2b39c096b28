/*
 * Returns a non-null argument unchanged; null throws a NullPointerException without a message.
 */
package app.core;

public class DebugUtils {

    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
