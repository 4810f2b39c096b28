/*
 * Picks a wallpaper id through a fallback chain. At each step, the lock-screen process reads a
 * different id than other processes do.
 */
package app.core;

public class WallpaperResolver {
    /**
     * Replaced with a fresh instance on each lookup below, so nothing it read is reused between
     * calls, whereas currentWallpaperSource is created once and shared.
     */
    private static WallpaperDataSource nextWallpaperSource = new WallpaperDataSource();
    private static LockScreenWallpaperSource currentWallpaperSource = new LockScreenWallpaperSource();

    private static Logger log = Logs.getLogger(WallpaperResolver.class);

    public static String getNextWallpaperId() {
        nextWallpaperSource = new WallpaperDataSource();
        String nextWallpaper = null;
        if (isLockScreenProcess()) {
            nextWallpaper = nextWallpaperSource.getNextId();
        } else {
            nextWallpaper = nextWallpaperSource.getCurrentId();
        }

        log.info("get nextWallpaper id:{}", nextWallpaper);
        // An empty id or "0" counts as no id and moves the lookup to the next source.
        if (StringUtils.isEmpty(nextWallpaper) || "0".equals(nextWallpaper)) {
            if (isLockScreenProcess()) {
                nextWallpaper = currentWallpaperSource.getLockScreenId();
                log.info("get lock_screen id:{}", nextWallpaper);
            } else {
                nextWallpaper = currentWallpaperSource.getCurrentId();
            }
            log.info("get currentWallpaper id:{}", nextWallpaper);
        }

        // Example: next id "0", current id "" and settings id 12 give "12"; a settings id of 0 or
        // less gives null.
        if (StringUtils.isEmpty(nextWallpaper) || "0".equals(nextWallpaper)) {
            int defaultId = AppContext.getSettings().getWallpaperResourceID();
            if (defaultId > 0) {
                nextWallpaper = String.valueOf(defaultId);
            } else {
                nextWallpaper = null;
            }
            log.info("get defaultWallpaper id:{}", nextWallpaper);
        }
        return nextWallpaper;
    }

    /**
     * Reads the next id without any fallback, so the result can be null, empty or "0".
     */
    public static String getCurrentLockscreenId() {
        nextWallpaperSource = new WallpaperDataSource();
        String nextWallpaper = nextWallpaperSource.getNextId();
        log.info("getCurrentLockscreenId :{}", nextWallpaper);
        return nextWallpaper;
    }

    public static boolean isLockScreenProcess() {
        return AppContext.getSettings().isLockProcess();
    }

}
