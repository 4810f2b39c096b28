/*
 * Reads the boot_limit_time string from the boot_limit preferences, giving null when it was never
 * stored.
 */
package app.core;

/**
 * The time since boot, in milliseconds, before which boot-limited tasks do not run.
 */
public class BootLimitPrefs extends PrefsBase {

    public BootLimitPrefs() {
        super("boot_limit");
    }

    public String getBootLimitTime() {
        return getString("boot_limit_time", null);
    }
}
