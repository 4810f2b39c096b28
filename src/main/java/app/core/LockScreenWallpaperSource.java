/*
 * Only reads the lock_screen_wallpaper_source file; both getters return null until something else
 * writes their key.
 */
package app.core;

/**
 * Stores the id of the wallpaper the lock screen shows and of the current one.
 */
public class LockScreenWallpaperSource extends PrefsBase {

    public LockScreenWallpaperSource() {
        super("lock_screen_wallpaper_source");
    }

    public String getLockScreenId() {
        return getString("lock_screen_id", null);
    }

    public String getCurrentId() {
        return getString("current_id", null);
    }
}
