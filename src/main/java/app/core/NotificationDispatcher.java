/*
 * Fans out events, including notification posts and removals, to registered NotificationListener
 * objects, always on the thread whose Looper backs its Handler. Callers post an event code and
 * payload through sendMessage. handleMessage maps the code to one dispatch method, and that method
 * calls a single hook on every listener in registration order. Listeners are added and removed
 * directly on a shared list, and a second registration of the same reference is refused. One
 * instance serves the process, created on the first getInstance call.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class NotificationDispatcher {
    private Logger log = Logs.getLogger(NotificationDispatcher.class);

    private static NotificationDispatcher instance;

    private NotificationDispatcher() {

    }

    /**
     * Because the handler field is built during construction, the thread making this first call
     * supplies the Looper that all later dispatching runs on.
     */
    public static NotificationDispatcher getInstance() {
        if (null == instance) {
            instance = new NotificationDispatcher();
        }
        return instance;
    }

    /**
     * Registration order is dispatch order; addListener keeps entries distinct by reference.
     */
    private final ArrayList<NotificationListener> listeners = new ArrayList<NotificationListener>();

    /**
     * Android's no-argument Handler constructor binds to the constructing thread's Looper and
     * throws if that thread has none. Codes 3, 4, 5, 6, 9 and 16 cast obj to the type their
     * dispatch method takes, so a wrong payload throws ClassCastException here, and code 9 also
     * needs a non-null Boolean because it is unboxed. Unlisted codes are dropped.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    dispatchStart();
                    break;

                case 2:
                    dispatchRefresh();
                    break;

                case 3:
                    dispatchPackageRemoved((String) msg.obj);
                    break;

                case 4:
                    dispatchPackageChanged((String) msg.obj);
                    break;

                case 5:
                    dispatchPosted((StatusBarNotification) msg.obj);
                    break;

                case 6:
                    dispatchRemoved((StatusBarNotification) msg.obj);
                    break;

                case 7:
                    dispatchReady();
                    break;

                case 8:
                    dispatchPaused();
                    break;

                case 9:
                    dispatchEnabledChanged((Boolean) msg.obj);
                    break;
                case 16:
                    dispatchCallback((Handler.Callback) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    private void dispatchReady() {
        log.traceEnter(this);
        // Each dispatch method walks the list by index, calling the same hook on every registered
        // listener in turn.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onPaused();
        }
        log.traceExit(this);
    }

    private void dispatchPaused() {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onStart();
        }
        log.traceExit(this);
    }

    private void dispatchPosted(StatusBarNotification sbn) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onNotificationPosted(sbn);
        }
        log.traceExit(this);
    }

    private void dispatchRemoved(StatusBarNotification sbn) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onNotificationRemoved(sbn);
        }
        log.traceExit(this);
    }

    private void dispatchPackageChanged(String pkg) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onPackageRemoved(pkg);
        }
        log.traceExit(this);
    }

    private void dispatchPackageRemoved(String pkg) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onPackageChanged(pkg);
        }
        log.traceExit(this);
    }

    private void dispatchRefresh() {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onRefresh();
        }
        log.traceExit(this);
    }

    private void dispatchEnabledChanged(boolean enabled) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onEnabledChanged(enabled);
        }
        log.traceExit(this);
    }

    private void dispatchCallback(Handler.Callback callback) {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onCallback(callback);
        }
        log.traceExit(this);
    }

    private void dispatchStart() {
        log.traceEnter(this);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onReady();
        }
        log.traceExit(this);
    }

    /**
     * Sends one event to the listeners on the handler's thread, with the codes handleMessage reads:
     * 1 screen on, 2 screen off, 5/6 notification posted/removed (obj a StatusBarNotification),
     * 7 shade pulled down, 8 shade pulled up, 9 bouncer shown or hidden (obj a Boolean).
     */
    public void sendMessage(int what, Object obj) {
        // Only queues the event; listeners run later, when the handler's Looper reaches the
        // message, so a caller on another thread returns at once.
        handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * A listener already present by reference is logged and ignored, so it never gets the same
     * event twice.
     */
    public void addListener(NotificationListener listener) {
        log.traceEnter(this, listener);
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener) {
                log.error(LogTag.xushenglai, "this callback has been registered !");
                return;
            }
        }
        listeners.add(listener);
        log.traceExit(this);
    }

    /**
     * Removing an unregistered listener does nothing; walking from the end keeps the remaining
     * indices valid after a removal.
     */
    public void removeListener(NotificationListener listener) {
        log.traceEnter(this, listener);

        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                listeners.remove(listener);
            }
        }
    }
}
