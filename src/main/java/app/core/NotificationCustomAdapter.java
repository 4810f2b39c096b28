/*
 * Creates and binds notification rows whose content is a RemoteViews layout shown inside a
 * NotificationCustomCardView. Binding compares the key stored on the card with the item's key. The
 * same key reapplies the RemoteViews onto the existing child, a different or empty key removes
 * that child and inflates a new one, and a card with no child gets one inflated directly. Each
 * path then calls checkHidden, which uses the secure flag and the private-notification setting to
 * show either the remote content or the card's hidden view.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.selrorix.magazine.common.view.NotificationCustomCardView;
import com.selrorix.magazine.common.view.NotificationCustomHiddenView;

import java.util.List;

public class NotificationCustomAdapter extends NotificationDisplayConfig {

    private Logger logger = Logs.getLogger(getClass());

    public NotificationCustomAdapter(int custom) {
        super(custom);
    }

    /**
     * Rows whose item is an empty notice belong to this adapter.
     */
    public boolean isCustomItem(@NonNull List<NotificationItem> items, int position) {
        return items.get(position).isEmptyNotice();
    }

    @NonNull
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        logger.debug("[view_holder] [custom] onCreateViewHolder");

        Context context = AppContext.getContext();
        NotificationCustomCardView cardView = null;
        // If building the custom card throws, a plain CardView is used instead; a later bind then
        // fails the cast in bindViewHolder, and its catch logs the error.
        try {
            cardView = new NotificationCustomCardView(context);
            return new CustomCardViewHolder(cardView);
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, "=====notification=====", e);
            CardView cardView2 = new CardView(context);
            return new CustomCardViewHolder(cardView2);
        }

    }

    public void bindViewHolder(@NonNull List<NotificationItem> items, int position,
                               @NonNull RecyclerView.ViewHolder viewHolder) {
        logger.debug("[view_holder] [custom] onBindViewHolder");
        // Any exception while binding is caught and logged, so one bad item does not stop the list
        // from binding.
        try {
            NotificationItem item = items.get(position);
            if (item != null) {
                NotificationCustomCardView cardView = (NotificationCustomCardView) viewHolder.itemView;
                bindCustom(item, cardView);
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }

    }

    private void bindCustom(NotificationItem item, NotificationCustomCardView cardView) {

        String key = cardView.getKey();
        String notificationKey = item.getKey();

        logger.debug("[view_holder] [custom] [bindCustom] key:{} notificationKey:{}", key, notificationKey);

        int childCount = cardView.getChildCount();
        logger.debug("[view_holder] [custom] [bindCustom] childCount:{}", childCount);

        // The remote view is the last child that is not the hidden placeholder
        View child = null;
        View tempView;
        // Keeps the last non-null child that is not the hidden view; with children [hidden,
        // remote] the remote one is chosen.
        for (int i = 0; i < childCount; i++) {
            tempView = cardView.getChildAt(i);
            if (tempView != null) {
                logger.debug("[view_holder] [custom] [bindCustom] i:{} tempView:{}", i, tempView);

                if (!(tempView instanceof NotificationCustomHiddenView)) {
                    child = tempView;
                }
            }
        }

        logger.debug("[view_holder] [custom] [bindCustom] childRemoteView:{}", child);
        if (child != null) {
            // An empty key means no item has been bound to this card yet.
            if (TextUtils.isEmpty(key)) {
                logger.debug("[view_holder] [custom] [bindCustom] [key is null]");
                replaceRemoteView(item, cardView, notificationKey, child);
            } else {
                logger.debug("[view_holder] [custom] [bindCustom] key:{} notificationKey:{}", key, notificationKey);
                // For the same notification the existing view is reused through reapply instead of
                // being inflated again.
                if (key.equals(notificationKey)) {
                    logger.debug("[view_holder] [custom] [bindCustom] [key == notificationKey]");
                    this.reapplyRemoteViews(item, cardView, child);
                } else {
                    logger.debug("[view_holder] [custom] [bindCustom] [key != notificationKey]");
                    replaceRemoteView(item, cardView, item.getKey(), child);
                }
            }

        } else {
            logger.debug("[view_holder] [custom] [bindCustom] [childRemoteView is null]");
            // A card with no remote child gets one added without anything to remove.
            applyRemoteViews2(item, cardView, item.getKey());
        }
    }

    private void reapplyRemoteViews(NotificationItem item, NotificationCustomCardView cardView, View view) {
        logger.debug("[view_holder] [custom] [bindCustom] [reapplyRemoteViews]");
        // Visibility is decided before reapplying, the same order applyRemoteViews2 uses.
        checkHidden(item, view, cardView);

        RemoteViews rv = item.getContentView();

        rv.reapply(AppContext.getContext(), view);

        // Alpha is forced to 1 on each bind, so the card is shown fully opaque whatever value the
        // view held before.
        cardView.setAlpha(1);
    }

    /**
     * Truth table: not secure shows the content; secure with getDefaultWidth() equal to 1 shows
     * the content only if the item's app is allowed; secure with any other value shows the hidden
     * view. The content view and the hidden view are always set opposite to each other.
     */
    private void checkHidden(final NotificationItem item, View view, final NotificationCustomCardView cardView) {
        logger.debug("[view_holder] [custom] [checkHidden]");

        if (isSecure()) {
            logger.debug("[view_holder] [custom] [checkHidden] [isSecure:true]");
            if (getDefaultWidth() == 1) {
                if (item.isAppAllowShow()) {
                    view.setVisibility(View.VISIBLE);
                    cardView.setHiddenViewVisibility(View.GONE);
                } else {
                    view.setVisibility(View.GONE);
                    cardView.setHiddenViewVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
                cardView.setHiddenViewVisibility(View.VISIBLE);
            }
        } else {
            logger.debug("[view_holder] [custom] [checkHidden] [isSecure:false]");
            view.setVisibility(View.VISIBLE);
            cardView.setHiddenViewVisibility(View.GONE);
        }
    }

    private void replaceRemoteView(NotificationItem item, NotificationCustomCardView cardView, String notificationKey, View child) {
        logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . . .)]");

        // Removing the old child first leaves a single remote child on the card.
        cardView.removeView(child);

        applyRemoteViews2(item, cardView, notificationKey);
    }

    private void applyRemoteViews2(NotificationItem item, NotificationCustomCardView cardView, String notificationKey) {
        logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . .)]");

        // Inflates the item's RemoteViews with the card as parent; the result is attached only by
        // addView at the end.
        View bindCard = item.getContentView().apply(AppContext.getContext(), cardView);
        bindCard.setBackgroundColor(Color.WHITE);

        checkHidden(item, bindCard, cardView);

        // Fills the hidden view's title and icon so it is ready whenever checkHidden shows it.
        cardView.setHiddenContent(item.getHiddenTitle(), item.getIcon());

        String pkgName = item.getPackageName();

        logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . .)] pkgName:{}", pkgName);

        // The background is picked by package name: two listed packages get black, one gets dark
        // gray #424242, and every other package gets white.
        if ("com.gaana".equals(pkgName) || "com.android.music".equals(pkgName)) {
            logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . .)] black");
            bindCard.setBackgroundColor(Color.BLACK);
        } else if ("com.google.android.music".equals(pkgName)) {
            logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . .)] gray");
            bindCard.setBackgroundColor(Color.parseColor("#424242"));
        } else {
            logger.debug("[view_holder] [custom] [bindCustom] [applyRemoteViews(. . .)] white");
            bindCard.setBackgroundColor(Color.WHITE);
        }

        cardView.addView(bindCard);
        cardView.setAlpha(1);
        // The key is stored last, so the next bind of the same notification reapplies onto this
        // view instead of rebuilding it.
        cardView.setKey(notificationKey);
    }
}
