/*
 * Holder for a default notification row; the constructor casts the item view to
 * NotificationItemView, so any other view type throws ClassCastException.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.common.view.NotificationItemView;

public class NotificationItemHolder extends MagazineViewHolder {

    private NotificationItemView notificationView;

    public NotificationItemHolder(View itemView) {
        super(itemView);
        this.notificationView = (NotificationItemView) itemView;
    }

    public NotificationItemView getNotificationView() {
        return notificationView;
    }
}
