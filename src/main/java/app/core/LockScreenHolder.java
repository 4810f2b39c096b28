/*
 * Returns the lock-screen manager singleton, which throws if it was never created.
 */
package app.core;

public class LockScreenHolder {
    public static LockScreenManager getManager() {
        return (LockScreenManager) LockScreenManager.getInstance();
    }

}
