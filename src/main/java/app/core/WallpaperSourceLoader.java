/*
 * Looks up a wallpaper's stored data for the current language, falling back first to the en_US
 * entry and then to a language-free item record.
 */
package app.core;

public class WallpaperSourceLoader {
    private static Logger log = Logs.getLogger(WallpaperSourceLoader.class);

    @Deprecated
    public static WallpaperSource getWallpaperSourceData(String id) {
        if (id == null) {
            return null;
        }
        String language = AppContext.getSettings().getLangugeType();
        // For example, id "7" gives "7_" followed by the language setting.
        String key = id + "_" + language;

        Storage wallpaperSource = AppContext.getStorage().getDocumentData("wallpaper", key);
        if (wallpaperSource == null) {
            wallpaperSource = AppContext.getStorage().getDocumentData("wallpaper", id + "_en_US");
            if (wallpaperSource == null) {
                wallpaperSource = AppContext.getStorage().getDocumentData("wallpaper_item", id);
            }
            if (wallpaperSource != null) {
                // A fallback hit is saved under the language key so the next lookup finds it
                // directly.
                AppContext.getStorage().putDocumentData("wallpaper", key, wallpaperSource);
            }
        }
        log.info("getWallpaperSourceData id:{} {}", id, wallpaperSource);
        // An entry that is not a WallpaperSource gives null, even though a fallback entry has
        // already been cached by this point.
        if (wallpaperSource != null && wallpaperSource instanceof WallpaperSource) {
            return (WallpaperSource) wallpaperSource;
        }
        return null;
    }
}
