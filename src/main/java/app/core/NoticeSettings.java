/*
 * A lazily created singleton that watches two Settings.Secure values,
 * lock_screen_show_notifications and lock_screen_allow_private_notifications. It forwards changes
 * to a SettingsListener through ShowObserver and SensitiveObserver. Registration happens only on
 * API 17 or newer; on older versions the call does nothing.
 */
package app.core;

import android.content.ContentResolver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;

/**
 * 和通知设置相关类
 * */
public class NoticeSettings {
    private Logger log = Logs.getLogger(getClass());
    private static NoticeSettings instance;

    private NoticeSettings() {}

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static NoticeSettings getInstance() {
        if (instance == null) {
            synchronized (NoticeSettings.class) {
                if (instance == null) {
                    instance = new NoticeSettings();
                }
            }
        }
        return instance;
    }

    private SensitiveObserver sensitiveObserver;
    private ShowObserver showObserver;

    /**
     * Each observer is created and registered at most once; a later call with another listener
     * keeps the first listener.
     */
    public void registerObservers(@NonNull ContentResolver contentResolver, SettingsListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            log.debug("[notice_view] [notice_change] register");
            // A Handler built this way binds to the calling thread's Looper, so onChange runs on
            // that thread; calling from a thread without a Looper throws.
            Handler handler = new Handler();
            if (showObserver == null) {
                log.debug("[notice_view] [notice_change] register show");
                showObserver = new ShowObserver(handler, listener);
                // Passing true also delivers changes for URIs below this setting's URI.
                contentResolver.registerContentObserver(Settings.Secure.getUriFor("lock_screen_show_notifications"), true, showObserver);
            }

            if (sensitiveObserver == null) {
                log.debug("[notice_view] [notice_change] register sensitive");
                sensitiveObserver = new SensitiveObserver(handler, listener);
                contentResolver.registerContentObserver(Settings.Secure.getUriFor("lock_screen_allow_private_notifications"), true, sensitiveObserver);
            }
        }
    }
}
