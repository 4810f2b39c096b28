/*
 * Creates and binds the standard notification rows, meaning items that are not empty notices,
 * using NotificationItemHolder. Each bind sets the icon and then chooses between real and hidden
 * text. Real text is shown when the secure flag is off, or when it is on, getDefaultWidth() is 1
 * and the item's app is allowed to show. In every other case the hidden text is used.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public class NotificationDefaultAdapter extends NotificationDisplayConfig {

    private Logger logger = Logs.getLogger(getClass());

    public NotificationDefaultAdapter(int adapter) {
        super(adapter);
    }

    public boolean isDefaultItem(@NonNull List<NotificationItem> items, int position) {
        // The exact complement of the custom adapter's check, so each position matches exactly one
        // of the two adapters.
        return !items.get(position).isEmptyNotice();
    }

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        logger.debug("[view_holder] [default] onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new NotificationItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(Resources2.LayoutRes2.layout_item_notification_view, parent, false));
    }

    public void bindViewHolder(@NonNull List<NotificationItem> items, int position,
                               @NonNull RecyclerView.ViewHolder viewHolder) {
        logger.debug("[view_holder] [default] onBindViewHolder");
        NotificationItem item = items.get(position);
        NotificationItemHolder itemHolder = (NotificationItemHolder) viewHolder;
        // A null item makes no changes, so the holder keeps whatever it showed before.
        if (item != null) {
            itemHolder.itemView.setAlpha(1);

            itemHolder.getNotificationView().setIcon(item.isSys(), item.getIcon());

            if (isSecure()) {
                logger.debug("[hide_notice] secure");
                if (getDefaultWidth() == 1) {
                    logger.debug("[hide_notice] secure but allow show");
                    if (item.isAppAllowShow()) {
                        logger.debug("[hide_notice] secure and not allow package allow");
                        bindContent(item, itemHolder);
                    } else {
                        logger.debug("[hide_notice] secure and not allow package not allow");
                        bindHiddenContent(item, itemHolder);
                    }
                } else {
                    bindHiddenContent(item, itemHolder);
                }
            } else {
                logger.debug("[hide_notice] not secure");
                bindContent(item, itemHolder);
            }

        }
    }

    private void bindHiddenContent(NotificationItem item, NotificationItemHolder itemHolder) {
        String pkgName = item.getPackageName();
        logger.debug("[hide_notice] hideShow pkgName:{}", pkgName);
        // Notifications from the telecom package get fixed phone strings instead of the item's
        // hidden title.
        if ("com.android.server.telecom".equals(pkgName)) {
            itemHolder.getNotificationView().setTitle(AppContext.getContext()
                    .getResources().getString(Resources2.StringRes.phone_hide_title));
            itemHolder.getNotificationView().setContent(AppContext.getContext()
                    .getResources().getString(Resources2.StringRes.phone_hide_content));
        } else {
            // Every other package shows its hidden title with a generic hidden-contents message.
            itemHolder.getNotificationView().setTitle(item.getHiddenTitle());
            itemHolder.getNotificationView().setContent(AppContext.getContext()
                    .getResources().getString(Resources2.StringRes.magazine_notificaiton_hiden_contents));
        }
    }

    /**
     * Only the full binding sets the time; the hidden binding sets just the title and content.
     */
    private void bindContent(NotificationItem item, NotificationItemHolder itemHolder) {
        itemHolder.getNotificationView().setTitle(item.getTitle());
        itemHolder.getNotificationView().setContent(item.getContent());
        itemHolder.getNotificationView().setWhen(item.getWhen());
    }

}
