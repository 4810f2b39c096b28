/*
 * Every value lives in the "timing" preferences. Per-type keys append the enum name to a prefix,
 * so type X uses "tag_registered_X" and "tag_elapsed_X". A type's state moves from registerTag, to
 * markTagElapsed when it starts, to unregisterTag, which clears both. Nothing here clears the
 * first-run time once it is set.
 */
package app.core;

/**
 * Timing state of the task service: when the service first ran, which task types are registered
 * and which have been started since their registration.
 */
public class TimingPrefs extends PrefsBase {

    private static final String KEY_FIRST_RUN = "first_run_time";
    private static final String KEY_REGISTERED = "tag_registered_";
    private static final String KEY_ELAPSED = "tag_elapsed_";

    public TimingPrefs() {
        super("timing");
    }

    /**
     * Records the first run; later calls keep the first time.
     */
    public void markFirstRun() {
        // 0 or a negative value counts as "not recorded", so only the first call writes the
        // current time.
        if (getLong(KEY_FIRST_RUN, 0L) <= 0L) {
            putLong(KEY_FIRST_RUN, System.currentTimeMillis());
        }
    }

    /**
     * True once the first run has been recorded.
     */
    public boolean isThresholdReached() {
        long firstRun = getLong(KEY_FIRST_RUN, 0L);
        // A first-run time later than now, for example after the clock was set back, reads as
        // false until the clock passes it.
        return firstRun > 0L && firstRun <= System.currentTimeMillis();
    }

    public void registerTag(AppEnums.TaskType type) {
        // The elapsed time is not touched here, so re-registering a type that already started
        // keeps it active.
        putBoolean(KEY_REGISTERED + type.name(), true);
    }

    public void unregisterTag(AppEnums.TaskType type) {
        putBoolean(KEY_REGISTERED + type.name(), false);
        // The elapsed time is reset to 0, so isTagActive stays false until markTagElapsed runs
        // again.
        putLong(KEY_ELAPSED + type.name(), 0L);
    }

    /**
     * True when the type has been started since it was registered.
     */
    public boolean isTagActive(AppEnums.TaskType type) {
        return getLong(KEY_ELAPSED + type.name(), 0L) > 0L;
    }

    /**
     * Marks the type as started, with the time it started.
     */
    public void markTagElapsed(AppEnums.TaskType type) {
        putLong(KEY_ELAPSED + type.name(), System.currentTimeMillis());
    }

    /**
     * True when the type is registered and is a persistent type, the ones the timers and triggers
     * re-run.
     */
    public boolean setTagRegistered(AppEnums.TaskType type, boolean persistent) {
        // This only reads the flag and never writes it. A non-persistent call returns false
        // without reading preferences.
        return persistent && getBoolean(KEY_REGISTERED + type.name(), false);
    }
}
