/*
 * A lazily created singleton, guarded by the class lock. release clears the static field only
 * while it still points to this object, so an old manager released late cannot drop a newer one.
 */
package app.core;

/**
 * Process-wide task manager singleton of the settings screens; release() drops it when the host
 * activity goes away, so the next getInstance() starts a fresh one.
 */
public class TaskManager {
    private static TaskManager instance;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void release() {
        if (instance == this) {
            instance = null;
        }
    }
}
