/*
 * Tags its data as notification_image; the rest comes from BaseData.
 */
package app.core;

/**
 * An image entry of a notification.
 */
public class NotificationImage extends BaseData {

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.notification_image;
    }
}
