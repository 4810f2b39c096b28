/*
 * Holds one process-wide MagazineCommunication, picking a MagazineCommunicationOnline when the
 * new_wallpaper toggle is enabled and a do-nothing NullCommunication otherwise.
 */
package app.core;

import android.util.Log;

import com.selrorix.magazine.common.core.communication.old.MagazineCommunicationOnline;

public class CommunicationProvider {
    private static CommunicationProvider instance;
    private MagazineCommunication communication;

    /**
     * The toggle is read only once, during the first getInstance call, so later changes to it
     * never swap the implementation.
     */
    private CommunicationProvider() {
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            Log.d("", "[wallpaper_test] magazine");
            communication = new MagazineCommunicationOnline();
        } else {
            communication = new NullCommunication();
        }
    }

    /**
     * Double-checked creation: only the first caller to take the lock builds the instance, and
     * later callers return it without locking.
     */
    public static CommunicationProvider getInstance() {
        if (instance == null) {
            synchronized (CommunicationProvider.class) {
                if (instance == null) {
                    instance = new CommunicationProvider();
                }
            }
        }
        return instance;
    }

    public MagazineCommunication getCommunication() {
        return communication;
    }

}
