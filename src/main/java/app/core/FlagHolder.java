/*
 * Holds one process-wide boolean flag, false by default, that callers read through isFlagSet.
 */
package app.core;

public class FlagHolder {
    private static boolean flag;
    
    public static boolean isFlagSet() {
        return flag;
    }
}
