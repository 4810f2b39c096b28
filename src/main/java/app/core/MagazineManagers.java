/*
 * Process-wide singleton that lazily creates and then reuses one download manager, one MagazineDao
 * and one ManualUpdateManager, so callers such as ManualUpdateManager share a single DAO.
 */
package app.core;

import com.selrorix.magazine.common.core.data.MagazineDao;

public class MagazineManagers {

    private static MagazineManagers instance;
    private MagazineManager downloadManager;
    private MagazineDao magazineDao;
    private ManualUpdateManager manualUpdate;

    /**
     * Double-checked creation: the null test outside the lock skips synchronization once the
     * instance exists, and the test inside keeps two racing threads from both constructing one.
     */
    public static MagazineManagers getInstance() {
        if (instance == null) {
            synchronized (MagazineManagers.class) {
                if (instance == null) {
                    instance = new MagazineManagers();
                }
            }
        }
        return instance;
    }

    private MagazineManagers() {
    }

    public MagazineManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new MagazineManager();
        }
        return downloadManager;
    }

    public MagazineDao getMagazineDao() {
        if (magazineDao == null) {
            magazineDao = new MagazineDao();
        }
        return magazineDao;
    }

    public ManualUpdateManager getManualUpdate() {
        if (manualUpdate == null) {
            manualUpdate = new ManualUpdateManager();
        }
        return manualUpdate;
    }

}
