/*
 * Preferences file "shared". It adds no keys of its own and offers only PrefsBase's accessors.
 */
package app.core;

/**
 * General flags shared by the modules.
 */
public class SharedPrefs extends PrefsBase {

    public SharedPrefs() {
        super("shared");
    }
}
