/*
 * Base listener with empty hooks, so subclasses override only the events they need;
 * NotificationDispatcher invokes these on its handler thread for each registered instance.
 */
package app.core;

import android.os.Handler;
import android.service.notification.StatusBarNotification;

public class NotificationListener {
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    public void onCallback(Handler.Callback callback) {

    }

    public void onPackageRemoved(String pkg) {

    }

    public void onPackageChanged(String pkg) {

    }

    public void onRefresh() {

    }

    public void onPaused() {

    }

    public void onStart() {

    }

    public void onReady() {

    }

    public void onEnabledChanged(Boolean enabled) {

    }
}
