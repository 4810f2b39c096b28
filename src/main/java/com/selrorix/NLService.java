/*
 * Notification listener that keeps a static handle to the connected instance. It forwards each
 * posted notification as message 5 and each removed one as message 6 to NotificationDispatcher.
 */
package com.selrorix;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.core.NotificationDispatcher;

/**
 * Notification access for the lock page: posted and removed notifications go to the
 * NotificationDispatcher listeners (NotificationView), and the connected instance is what
 * NotificationView cancels and ranks through.
 */
public class NLService extends NotificationListenerService {

    /**
     * Set on connect and cleared on disconnect; LActivity reads it and must handle null.
     */
    private static NLService instance;

    /**
     * The connected service, or null while notification access is off.
     */
    public static NLService getInstance() {
        return instance;
    }

    @Override
    public void onListenerConnected() {
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The same code 5 that LActivity uses when it replays active notifications.
        NotificationDispatcher.getInstance().sendMessage(5, sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationDispatcher.getInstance().sendMessage(6, sbn);
    }
}
