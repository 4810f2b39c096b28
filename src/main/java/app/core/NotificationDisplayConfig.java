/*
 * Shared base for the notification adapters: it keeps a view type fixed at construction and a
 * secure flag that subclasses set, and reads the private-notification setting through
 * NotificationUtil.
 */
package app.core;

public abstract class NotificationDisplayConfig {

    private boolean secure;

    private int viewType;

    public NotificationDisplayConfig(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getDefaultWidth() {
        return NotificationUtil.getAllowPrivateNotifications();
    }

    protected void setSecure(boolean secure) {
        this.secure = secure;
    }

    protected boolean isSecure() {
        return secure;
    }

}
