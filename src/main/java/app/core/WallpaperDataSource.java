/*
 * Keeps two wallpaper ids in preferences and moves them along one step on each refresh.
 */
package app.core;

/**
 * Stores the id of the wallpaper to show next and of the one shown now.
 */
public class WallpaperDataSource extends PrefsBase {

    public WallpaperDataSource() {
        super("wallpaper_data_source");
    }

    public String getNextId() {
        return getString("next_id", null);
    }

    public String getCurrentId() {
        return getString("current_id", null);
    }

    public void refresh(String id) {
        // Reads next_id before overwriting it; in the reverse order both keys would hold the new
        // id.
        putString("current_id", getNextId());
        putString("next_id", id);
    }
}
