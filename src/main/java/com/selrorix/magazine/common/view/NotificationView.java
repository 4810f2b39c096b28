/*
 * Converts each posted StatusBarNotification into a NotificationItem, filters some out, and keeps
 * the rest in a sorted list that a NoticeAdapter renders in a RecyclerView. Post and remove events
 * arrive through a listener that onFinishInflate registers with NotificationDispatcher. The same
 * method also wires swipe-to-dismiss and a two-tap handler that opens a notification. Every change
 * to the list is followed by refreshList and updateClearIcon so the rows and the clear-all icon
 * match it. Visibility follows settings callbacks and the dispatcher's pause, start and enable
 * events, and the secure-lock state is pushed into the adapter. Ranking and cancelling go through
 * a NotificationListenerService given by setter; without it every item counts as ranked and
 * cancels are only logged.
 */
package com.selrorix.magazine.common.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.core.AppContext;
import app.core.AppEnums;
import app.core.ScreenUtil;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.NoticeAdapter;
import app.core.NotificationDispatcher;
import app.core.NotificationItem;
import app.core.NotificationListener;
import app.core.NoticeSettings;
import app.core.SettingsListener;
import app.core.NotificationUtil;
import app.core.Resources2;
import app.core.TaskScheduler2;
import app.core.SwipeDismissTouchListener;

public class NotificationView extends RelativeLayout {
    private Logger logger = Logs.getLogger(NotificationView.class);
    private NotificationNewRecyclerView notificationListView;
    /**
     * The list handed to the adapter in onFinishInflate. Its order, kept by sorting on each post,
     * is the order of adapter positions, which the swipe and click handlers use as indexes into
     * it.
     */
    private ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
    private NoticeAdapter notificationAdapter;
    private ImageView clearAllIcon;
    /**
     * A single AnimationSet reused by every clear-all run. prepareClearAnimation configures it
     * before each run, and the same object is started on each row in turn.
     */
    private AnimationSet clearAnimation = new AnimationSet(true);
    private IndicationView indicationView;

    /**
     * Set only when onPaused hides a view that was visible. onStart therefore shows the view again
     * only if onPaused hid it, not if settings or the bouncer hid it.
     */
    private boolean hiddenByPullDown = false;
    private NotificationListenerService notificationListenerService;
    private MagazineContentView magazineContentView;
    private ItemClickHandler itemClickHandler = new ItemClickHandler();
    /**
     * Written by canDismiss and read by onDismissed. This relies on the swipe listener asking
     * canDismiss about the same row before it reports the dismissal.
     */
    private int dismissPosition;
    /**
     * The secure-lock state the list was last refreshed for. onRefresh compares against it to skip
     * refreshes when nothing changed.
     */
    private boolean secureKeyguard = false;
    /**
     * Dispatcher callbacks. They are added in onFinishInflate and removed in onDetachedFromWindow,
     * so they reach the view only while it is in use.
     */
    private NotificationListener notificationListener = new NotificationListener() {
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            try {
                logger.debug("[notice_view] [onNotificationPosted]");
                // Visibility is re-checked before filtering, so even a notification that
                // buildNotificationItem rejects can make the view visible when settings allow it.
                updateVisibility();
                NotificationItem item = buildNotificationItem(sbn);
                if (item == null) {
                    return;
                }
                // Any entry with the same key is dropped first, so an updated notification
                // replaces its old row instead of showing twice. iterator.remove is used because
                // removing through the list while iterating would throw
                // ConcurrentModificationException.
                Iterator<NotificationItem> iterator = notificationItems.iterator();
                while (iterator.hasNext()) {
                    NotificationItem next = iterator.next();
                    if (next.getKey().equals(sbn.getKey())) {
                        iterator.remove();
                    }
                }
                notificationItems.add(item);
                // Uses NotificationItem's natural ordering. Sorting after each add keeps the
                // displayed order and the position indexes consistent.
                Collections.sort(notificationItems);
                refreshList();
                updateClearIcon();
            } catch (Exception e) {
                logger.error(LogTag.zhangyiming, e);
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
            logger.debug("[notice_view] [onNotificationRemoved]");
            // Keys are unique because posting removes duplicates, so the loop stops at the first
            // match. A key that was never added, such as one buildNotificationItem filtered out,
            // causes no refresh.
            Iterator<NotificationItem> iterator = notificationItems.iterator();
            while (iterator.hasNext()) {
                NotificationItem next = iterator.next();
                if (next.getKey().equals(sbn.getKey())) {
                    iterator.remove();
                    refreshList();
                    updateClearIcon();
                    break;
                }
            }
        }

        @Override
        public void onStart() {
            logger.debug("[notice_view] [onNotificationPullUp]");
            // Inside this anonymous class the call resolves to View.clearAnimation on the layout
            // itself, not to the clearAnimation field.
            clearAnimation();
            if (hiddenByPullDown) {
                hiddenByPullDown = false;
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onRefresh() {
            logger.debug("[notice_view] [onScreenTurnedOff]");
            updateVisibility();
            updateClearIcon();
            // The secure state is read again on each refresh and passed to the adapter before any
            // refresh below, so redrawn rows use the new state.
            boolean isSecure = AppContext.getKeyguardHelper().isSecureKeygaurd();
            logger.debug("[notice_view] [onScreenTurnedOff] secure isSecure:{}, isSecureKeyguard:{}", isSecure,
                secureKeyguard);
            setSecureKeyguardFlagToAdapter(isSecure);
            // When secure, the list is redrawn if any item's rank changed, or on first entry into
            // the secure state. When not secure, it is redrawn only on leaving that state.
            // Example: the flag is false, isSecure is true and no rank changed, so the list
            // refreshes and the flag becomes true; the next onRefresh with the same state and no
            // rank change does nothing.
            if (isSecure) {
                if (notificationItems != null) {
                    boolean isRankChange = false;
                    Iterator<NotificationItem> iterator = notificationItems.iterator();
                    while (iterator.hasNext()) {
                        NotificationItem base = iterator.next();
                        boolean rank = isNotificationRanked(base.getKey());
                        logger.debug("[notice_view] rank notificationRank:{}", rank);
                        // setAppAllowShow returns true when the item's rank state changed; any one
                        // change is enough to need a refresh.
                        boolean allow = base.setAppAllowShow(rank);
                        logger.debug("[notice_view] rank appAllow:{}", allow);
                        if (allow) {
                            isRankChange = true;
                        }
                    }
                    logger.debug("[notice_view] isRankChange:{}", isRankChange);
                    if (isRankChange) {
                        refreshList();
                    } else {
                        if (!secureKeyguard) {
                            refreshList();
                            secureKeyguard = true;
                        }
                    }
                }
            } else {
                if (secureKeyguard) {
                    refreshList();
                    secureKeyguard = false;
                }
            }

        }

        @Override
        public void onEnabledChanged(Boolean enabled) {
            logger.debug("[notice_view] [onKeyguardBouncerChanged] bouncer:{}", enabled);
            // When enabled, the view is hidden with alpha 0 without checking settings. When
            // disabled, updateVisibility sees INVISIBLE and restores VISIBLE with alpha 1 if
            // settings allow.
            if (enabled) {
                logger.debug("[notice_view] [onKeyguardBouncerChanged] invisible");
                setVisibility(INVISIBLE);
                setAlpha(0);
            } else {
                updateVisibility();
            }
            updateClearIcon();
        }

        @Override
        public void onPaused() {
            logger.debug("[notice_view] [onNotificationPullDown]");
            clearAnimation();
            // Uses GONE rather than INVISIBLE and flags it, so only a view that was visible gets
            // restored by onStart.
            if (getVisibility() == View.VISIBLE) {
                hiddenByPullDown = true;
                setVisibility(View.GONE);
            }
        }

        @Override
        public void onReady() {
            logger.debug("[notice_view] [onScreenTurnedOn]");
            updateVisibility();
        }
    };
    /**
     * Settings callbacks, registered with NoticeSettings in onFinishInflate.
     */
    private SettingsListener notificationSensitiveObserver = new SettingsListener() {

        @Override
        public void onShowChanged(boolean selfChange) {
            logger.debug("[notice_view] [notice_callback] [onChangeByNotificationShow] selfChange:{}", selfChange);
            updateVisibility();
        }

        @Override
        public void onSensitiveChanged(boolean selfChange) {
            logger.debug("[notice_view] [notice_callback] [onChangeByNotificationSensitive] selfChange:{}", selfChange);
            try {
                boolean isSecure = AppContext.getKeyguardHelper().isSecureKeygaurd();
                logger.debug("[notice_view] [notice_callback] [onChangeByNotificationSensitive] secure isSecure:{}",
                    isSecure);
                setSecureKeyguardFlagToAdapter(isSecure);
                // Unlike onRefresh, this path always refreshes and overwrites secureKeyguard, so a
                // sensitivity change redraws the rows even when the lock state is unchanged.
                secureKeyguard = isSecure;
                refreshList();
            } catch (Exception e) {
                logger.error(LogTag.zhangyiming, e);
            }

        }
    };
    private OnClickListener clearAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Caps the animated rows at four: with 6 children the count is 4, with 2 it is 2. Only
            // the first child is started here; AnimationEndListener starts each following row.
            int childCount = notificationListView.getChildCount() < 4 ? notificationListView.getChildCount() : 4;
            if (childCount > 0) {
                View childView = notificationListView.getChildAt(0);
                if (childView != null) {
                    prepareClearAnimation();
                    clearAnimation.setAnimationListener(new AnimationEndListener(childCount));
                    childView.startAnimation(clearAnimation);
                }
            }
        }
    };

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Before inflation there is no adapter and the flag is dropped. onFinishInflate sets it from
     * the current state.
     */
    private void setSecureKeyguardFlagToAdapter(boolean isSecure) {
        if (notificationAdapter != null) {
            notificationAdapter.setEnabled(isSecure);
        }
    }

    /**
     * A full notifyDataSetChanged is used because the list can change by replacement, removal,
     * sort or clear.
     */
    private void refreshList() {
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Allowed means VISIBLE with alpha 1; not allowed means INVISIBLE with alpha 0. Views already
     * in the target state are left alone. GONE counts as hidden, so a view hidden by onPaused is
     * not switched to INVISIBLE. If notifications are allowed, a GONE view is shown while
     * hiddenByPullDown stays set.
     */
    private void updateVisibility() {

        int initialVisibility = NotificationView.this.getVisibility();
        boolean canShowNotification = NotificationUtil.isCanShowNotifications();
        if (canShowNotification) {
            if (initialVisibility == View.VISIBLE) {
                logger.debug("[notice_view] [checkNotificationShowFlag] already visible");
            } else {
                logger.debug("[notice_view] [checkNotificationShowFlag] visible");
                NotificationView.this.setVisibility(VISIBLE);
                NotificationView.this.setAlpha(1);
            }
        } else {
            if (initialVisibility == View.INVISIBLE
                || initialVisibility == View.GONE) {
                logger.debug("[notice_view] [checkNotificationShowFlag] already invisibility or gone");
            } else {
                logger.debug("[notice_view] [checkNotificationShowFlag] invisible");
                NotificationView.this.setVisibility(INVISIBLE);
                NotificationView.this.setAlpha(0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain both ids. clearAllIcon is used below and in
        // updateClearIcon with no null check.
        notificationListView = (NotificationNewRecyclerView) findViewById(Resources2.IdRes2.notification_list);
        clearAllIcon = (ImageView) findViewById(Resources2.IdRes2.notification_clear_all);
        notificationAdapter = new NoticeAdapter();
        notificationAdapter.setItems(notificationItems);
        clearAllIcon.setOnClickListener(clearAllClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        notificationListView.setLayoutManager(manager);
        // Three dp of spacing between rows, converted to pixels for the current screen.
        notificationListView.addItemDecoration(new NotificationNewRecyclerView.SpacingItemDecoration(
            ScreenUtil.dip2px(AppContext.getContext(), 3)));

        // One touch listener handles swipes and taps. Swipe results go to the callbacks below, and
        // taps go to itemClickHandler.
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener.Builder(notificationListView, new SwipeDismissTouchListener.SwipeCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                dismissPosition = position;
				int size = notificationItems.size();
		        // A position past the end of the list is allowed to be dismissed. onDismissed then
		        // range-checks it and does nothing.
		        if (position < size) {
					NotificationItem item = notificationItems.get(position);
					return canDismiss2(item);
		        } else {
		        	logger.debug("[notice_view] canDismiss(.) position:{}  size:{} return true", position, size);
		        	return true;
		        }
            }

            @Override
            public void onDismissed(View notificationView) {
                if (!notificationItems.isEmpty()) {
                    logger.debug("[notice_view] onDismiss(.) position:{}", dismissPosition);
                    // dismissPosition may be stale if the list changed during the swipe, so it is
                    // range-checked. The row is removed locally before the system notification is
                    // cancelled. If the system then reports the removal, onNotificationRemoved
                    // finds no match and does not refresh again.
                    if (dismissPosition <= notificationItems.size() - 1 && dismissPosition >= 0) {
                        NotificationItem item = notificationItems.get(dismissPosition);
                        notificationItems.remove(item);
                        refreshList();
                        updateClearIcon();
                        cancelSystemNotification(item);
                    }
                }
            }
        }).setItemClickListener(itemClickHandler).build();
        notificationListView.setOnTouchListener(touchListener);
        notificationListView.setAdapter(notificationAdapter);
        // Registration comes after the adapter is attached, so callbacks can refresh it right
        // away. The secure flag is then set on the adapter so the first draw uses the current lock
        // state.
        NotificationDispatcher.getInstance().addListener(notificationListener);
        secureKeyguard = AppContext.getKeyguardHelper().isSecureKeygaurd();
        notificationAdapter.setEnabled(secureKeyguard);
        NoticeSettings.getInstance().registerObservers(AppContext.getContext().getContentResolver(), notificationSensitiveObserver);
        updateClearIcon();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dispatcher stops delivering events to a view that has left the window.
        NotificationDispatcher.getInstance().removeListener(notificationListener);
    }

    /**
     * Returns false only for an ongoing notification whose package name contains "music" or the
     * other hard-coded name. Those rows cannot be swiped away or removed after a tap. Example: an
     * ongoing notification from "x.music.player" gives false, while a non-ongoing one from the
     * same package gives true.
     */
    private boolean canDismiss2(@NonNull NotificationItem item) {
        int flags = item.getFlags();
        boolean onGoingEvent = (flags & Notification.FLAG_ONGOING_EVENT) != 0;
        String packageName = item.getPackageName();
        if (onGoingEvent && !TextUtils.isEmpty(packageName) && (packageName.contains("music") || (packageName.contains("com.gaana")))) {
            logger.debug("[notice_view] ifCanDismiss(.) pkgName:{} return false", packageName);
            return false;
        } else {
            return true;
        }
    }

	@Override
	public void getHitRect(Rect outRect) {
		logger.debug("[notificationTouch] notificationView getHitRect");
		if (notificationListView != null) {
			int childCount = notificationListView.getChildCount();
			logger.debug("[notificationTouch] notificationView getHitRect childCount:{}", childCount);
			if (childCount > 0 && childCount < 3) {
				View childView = notificationListView.getChildAt(0);
				logger.debug("[notificationTouch] notificationView getHitRect childView:{}", childView);
				if (childView != null) {
					int height = childView.getBottom() * childCount;
					outRect.set(getLeft(), getTop(), getRight(), height + getTop());
					logger.debug("[notificationTouch] notificationView getHitRect outRect:{}", outRect);
				} else {
					super.getHitRect(outRect);
				}				
			} else {
				super.getHitRect(outRect);
				logger.debug("[notificationTouch] notificationView getHitRect childCount > 3 outRect:{}", outRect);				
			}
		} else {
			super.getHitRect(outRect);
			logger.debug("[notificationTouch] notificationView getHitRect notificationListView is null outRect:{}", outRect);
		}			
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		logger.debug("[notificationTouch] notificationView dispatchTouchEvent");
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		logger.debug("[notificationTouch] notificationView onTouchEvent");
		return super.onTouchEvent(event);
	}

	/**
	 * When set, each first tap on a row calls showTouchAgain on it.
	 */
	public void setIndicationView(IndicationView indicationView) {
        this.indicationView = indicationView;
    }

    /**
     * Two-tap opening. The first tap on a row highlights it and arms it for 1000 ms. A second tap
     * on the same armed row sends its content intent and removes it if allowed. A tap on another
     * row moves the highlight and the arming there.
     */
    class ItemClickHandler implements SwipeDismissTouchListener.ItemClickListener {

        private View itemView;
        private final int defaultBackgroundRes = Resources2.DrawableRes2.notification_item_bg_shape_default;
        private final int highlightBackgroundRes = Resources2.DrawableRes2.notification_item_bg_shape_highlight;
        /**
         * The armed row's position; -1 means no row is armed.
         */
        private int clickPosition = -1;
        /**
         * Guards the highlight swap and clickPosition updates made by onItemClick and by the
         * delayed reset.
         */
        private final Object clickLock = new Object();

        // Resets the highlighted item after a single tap that was not followed by a second one
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                try {
                    // Message 1 is the only one sent: arg1 is the tapped position and obj is the
                    // row view.
                    if (msg.what == 1) {
                        int position = msg.arg1;
                        if (position < 0) {
                            return;
                        }
                        logger.debug("[notice_view] handle position:{}, currentClickPosition:{}", position, clickPosition);
                        // A position that is now past the end of the list, because rows were
                        // removed since the tap, is ignored.
                        if (position <= notificationItems.size() - 1) {
                            NotificationItem item = notificationItems.get(position);
                            if (item == null) {
                                return;
                            }
                            View view = (View) msg.obj;
                            synchronized (clickLock) {
                                // The highlight is cleared only if this message's row is still
                                // armed. Any in-range message still disarms below.
                                if (position == clickPosition) {
                                    if (view != null) {
                                        View mark = view.findViewById(Resources2.IdRes2.notification_item_mark);
                                        if (mark != null) {
                                            mark.setBackgroundResource(defaultBackgroundRes);
                                        }
                                    }
                                }
                            }
                            logger.debug("[notice_view] click two");
                            clickPosition = -1;
                        }
                    }

                } catch (Exception e) {
                    logger.error(LogTag.zhangyiming, e);
                }
            }
        };

        @Override
        public void onItemClick(int position, View itemView) {
            logger.debug("[notice_view] position:{}", position);
            if (itemView == null) {
                return;
            }
            if (position < 0) {
                return;
            }
            // The position must be inside the list; the item is fetched before branching.
            NotificationItem item = notificationItems.get(position);
            // A new row: clear the previous highlight, highlight this row and arm it.
            if (clickPosition != position) {
                synchronized (clickLock) {
                    if (this.itemView != null) {
                        View view = this.itemView.findViewById(Resources2.IdRes2.notification_item_mark);
                        if (view != null) {
                            view.setBackgroundResource(defaultBackgroundRes);
                        }
                    }
                    this.itemView = itemView;
                    View mark = itemView.findViewById(Resources2.IdRes2.notification_item_mark);
                    if (mark != null) {
                        mark.setBackgroundResource(highlightBackgroundRes);
                    }
                    clickPosition = position;
                }
                logger.debug("[notice_view] click one");
                if (indicationView != null) {
                    indicationView.showTouchAgain();
                }
                // Cancels the previous tap's timer so only the latest one can reset. Example: a
                // tap on row 2 at 0 ms arms it. A second tap at 600 ms opens it. If the second tap
                // comes at 1200 ms, the reset already ran at 1000 ms, so it counts as a first tap
                // again.
                handler.removeMessages(1);
                Message message = handler.obtainMessage(1, position, 0, itemView);
                handler.sendMessageDelayed(message, 1000);
            } else {
                logger.debug("[notice_view] click three");
                if (magazineContentView != null) {
                    // Unlock is requested before the content intent is sent.
                    magazineContentView.doUnlock();
                }
                PendingIntent contentIntent = item.getContentIntent();
                String packageName = item.getPackageName();
                try {
                    sendContentIntent(contentIntent, packageName);
                } catch (PendingIntent.CanceledException e) {
                    logger.error(LogTag.xushenglai, "contentIntent.send error", new Object[0]);
                } finally {
                    // Rows that canDismiss2 rejects stay in the list. The first tap's timer is not
                    // cancelled for them, so it clears their highlight and disarms them.
                    if (canDismiss2(item)) {
                        logger.debug("[notice_view] final position:{}", position);
                        handler.removeMessages(1);
                        notificationItems.remove(item);
                        refreshList();
                        updateClearIcon();
                        clickPosition = -1;
                        cancelSystemNotification(item);
                        View mark = itemView.findViewById(Resources2.IdRes2.notification_item_mark);
                        if (mark != null) {
                            mark.setBackgroundResource(defaultBackgroundRes);
                        }
                    }

                }
            }

        }

        private void sendContentIntent(PendingIntent contentIntent, String packageName) throws PendingIntent.CanceledException {
            sendIntent(contentIntent);
        }

        private void sendIntent(PendingIntent contentIntent) throws PendingIntent.CanceledException {
            // A null intent is logged rather than thrown, so the caller's finally block still runs
            // the dismissal.
            if (contentIntent != null) {
                contentIntent.send();
            } else {
                logger.error(LogTag.xushenglai, "contentIntent is null", new Object[0]);
            }
        }

    }

    /**
     * Needed for isNotificationRanked and cancelSystemNotification. While it is null, items count
     * as ranked and cancels are only logged.
     */
    public void setNotificationListenerService(NotificationListenerService notificationListenerService) {
        this.notificationListenerService = notificationListenerService;
    }

    /**
     * When set, the second tap on a row calls doUnlock on it before the intent is sent.
     */
    public void setMagazineContentView(MagazineContentView magazineContentView) {
        this.magazineContentView = magazineContentView;
    }

    /**
     * Turns a StatusBarNotification into a NotificationItem, or returns null to filter it out.
     * Ongoing notifications are kept only for "com.selrorix" packages or packages whose name contains
     * "music" or "com.gaana". Items missing a title, text or icon are kept only for those packages
     * or ongoing ones, and only if they have a custom contentView. Any exception also returns
     * null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public NotificationItem buildNotificationItem(StatusBarNotification notification) {
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            NotificationItem item = new NotificationItem();
            Notification notification2 = notification.getNotification();
            String packageName = notification.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                logger.debug("[notice_view] [construct_notice] [packageName is empty return]");
                return null;
            }
            boolean isOnGoingEvent = (notification2.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            logger.info("[notice_view] [construct_notice] [isOnGoingEvent:{}] [packageName:{}]", isOnGoingEvent,
                packageName);
            if (isOnGoingEvent) {
                if (!packageName.startsWith("com.selrorix")) {
                    logger.debug("[notice_view] [construct_notice] [isOnGoingEvent not selrorix]");
                    if (packageName.contains("music") || packageName.contains("com.gaana")) {
                    } else {
                        logger.debug("[notice_view] [construct_notice] [not selrorix not music]");
                        return null;
                    }
                } else {
                    logger.debug("[notice_view] [construct_notice] [isOnGoingEvent selrorix]");
                }
            }

            // Flags and package name are copied so canDismiss2 can decide later without the
            // original notification.
            item.setFlags(notification2.flags);
            item.setPackageName(packageName);
            item.setAppName(getAppLabel(packageManager, packageName));
            Bundle extras = notification2.extras;
            item.setKey(notification.getKey());
            // Level comes from the package and the ongoing flag; see getPackageLevel.
            item.setLevel(getPackageLevel(packageName, notification2.flags));
            // The rank is set now so that onRefresh can later tell from setAppAllowShow's result
            // whether it changed.
            item.setAppAllowShow(isNotificationRanked(notification.getKey()));
            // System apps show the notification's own icon, loaded from that package's resources.
            // Other apps, and packages that cannot be found, show the application icon, which may
            // be null if the lookup fails.
            try {
                if (isSystemApp(packageManager, packageName)) {
                    item.setSys(true);
                    Context remotePackage = AppContext.getContext().createPackageContext(notification.getPackageName(), 0x4);
                    Drawable iconResource = remotePackage.getResources().getDrawable(notification.getNotification().icon);
                    item.setIcon(iconResource);
                } else {
                    item.setSys(false);
                    item.setIcon(loadAppIcon(packageManager, packageName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                item.setSys(false);
                item.setIcon(loadAppIcon(packageManager, packageName));
            }
            // The title is stored as a String and the text as a CharSequence, so styled text in
            // the content is passed on as it is.
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            item.setTitle(title != null ? title.toString() : null);
            item.setContent(extras.getCharSequence(Notification.EXTRA_TEXT));
            item.setContentIntent(notification2.contentIntent);
            item.setTime(notification2.when);
            // Keeps the raw timestamp for ordering or later use, plus a time-of-day string for
            // display.
            item.setWhen(DateUtils.formatDateTime(getContext(), notification2.when, DateUtils.FORMAT_SHOW_TIME));
            logger.info("[notice_view] [construct_notice] [item:{}]", item);

            item.setContentView(notification2.contentView);
            // Example: a non-ongoing notification from "a.b" with no title is dropped. An ongoing
            // one from "a.b" with no text is kept only if it has a contentView.
            if (TextUtils.isEmpty(item.getTitle()) || (TextUtils.isEmpty(item.getContent()) || item.getIcon() == null)) {
                if (!packageName.startsWith("com.selrorix")) {
                    logger.info("[notice_view] not selrorix");
                    if (packageName.contains("music") || packageName.contains("com.gaana") || isOnGoingEvent) {
                    } else {
                        logger.info("[notice_view] not music packageName:{}", packageName);
                        return null;
                    }
                }
                if (item.getContentView() == null) {
                    logger.debug("[notice_view] custom remoteView is null");
                    return null;
                }
            }
            logger.info("[notice_view] final view");
            return item;
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }


        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isNotificationRanked(String key) {
        try {
            logger.debug("[notice_view] getNotificationRank(.) key:{}", key);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            if (notificationListenerService != null) {
                NotificationListenerService.RankingMap rankingMap = notificationListenerService
                    .getCurrentRanking();
                if (rankingMap != null) {
                    NotificationListenerService.Ranking rankingObj = new NotificationListenerService.Ranking();
                    rankingMap.getRanking(key, rankingObj);
                    Method getVisibilityOverride = rankingObj.getClass().getMethod("getLockscreenVisibilityOverride");
                    getVisibilityOverride.setAccessible(true);
                    Object obj = getVisibilityOverride.invoke(rankingObj);
                    logger.debug("[notice_view] getNotificationRank(.) obj:{}", (Integer) obj);
                    if ((Integer) obj == 0) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
        return true;
    }

    /**
     * Returns the label, or null for an empty or unknown package.
     */
    private String getAppLabel(PackageManager packageManager, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String appTitle = null;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            appTitle = info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(LogTag.zhangyiming, e);
        }
        return appTitle;
    }

    /**
     * Maps a package to a level. "com.selrorix" or "music" packages get level1 when ongoing and
     * level2 otherwise. Other system apps get level3. Other apps, including unknown packages, get
     * level4.
     */
    private AppEnums.Level getPackageLevel(String packageName, int flags) {
        if (packageName.startsWith("com.selrorix") || packageName.contains("music")) {
            return (flags & Notification.FLAG_ONGOING_EVENT) == 0 ? AppEnums.Level.level2 : AppEnums.Level.level1;
        } else {
            boolean isSystemApp = false;
            try {
                PackageManager pm = getContext().getPackageManager();
                PackageInfo pif = pm.getPackageInfo(packageName, 0);
                if ((pif.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    isSystemApp = false;
                } else {
                    isSystemApp = true;
                }
                return isSystemApp ? AppEnums.Level.level3 : AppEnums.Level.level4;
            } catch (PackageManager.NameNotFoundException e) {
                logger.error(LogTag.xushenglai, "packageName ?!", new Object[0]);
                return AppEnums.Level.level4;
            }
        }
    }

    /**
     * Runs the clear-all rows one after another with a single shared animation. Each start except
     * the last posts the next row 200 ms later. Because the animation lasts 150 ms, each row ends
     * before the next one starts, so startedCount - 1 is the row that just ended.
     */
    class AnimationEndListener implements Animation.AnimationListener {
        private int totalCount;
        private int startedCount;

        AnimationEndListener(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            startedCount++;
            // Example with totalCount 3: row 0 starts and posts row 1, row 1 starts and posts row
            // 2, and row 2's start posts nothing.
            if (startedCount == totalCount) {

            } else {
                // Start the same animation on the next visible item shortly after, on the main thread
                TaskScheduler2.getInstance().postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (notificationListView.getChildAt(startedCount) != null) {
                            notificationListView.getChildAt(startedCount).startAnimation(clearAnimation);
                        }
                    }
                }, 200);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (notificationListView.getChildAt(startedCount - 1) != null) {
                // Setting alpha to 0 keeps the finished row hidden until the list is cleared.
                notificationListView.getChildAt(startedCount - 1).setAlpha(0);
            }
            if (startedCount == totalCount) {
                // Cancels every item in the list, not only the animated rows. With 6 items and 4
                // animated, all 6 are cancelled before the local list is cleared.
                for(NotificationItem item : notificationItems){
                    cancelSystemNotification(item);
                }
                clearAll();

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Builds the clear-all effect: a fade from 1 to 0 and a 100 px slide left over 150 ms,
     * speeding up as it goes. fillAfter keeps the end state so a row does not flash back before it
     * is hidden.
     */
    private void prepareClearAnimation() {
        clearAnimation.reset();
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -100, 0, 0);
        translateAnimation.setFillAfter(true);
        clearAnimation.addAnimation(alphaAnimation);
        clearAnimation.addAnimation(translateAnimation);
        Interpolator accelerateInterpolator = new AccelerateInterpolator();
        clearAnimation.setInterpolator(accelerateInterpolator);
        clearAnimation.setFillAfter(true);
        clearAnimation.setDuration(150);
    }

    /**
     * Returns null for an unknown package; callers store that as the icon.
     */
    private Drawable loadAppIcon(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(LogTag.xushenglai, "", new Object[0]);
        }
        return null;
    }

    private boolean isSystemApp(PackageManager packageManager, String packageName) {
        try {
            // Packages containing "com.selrorix" are never treated as system apps, so they always use
            // the app icon.
            if (packageName.contains("com.selrorix")) {
                return false;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // Only the FLAG_SYSTEM bit of the application flags is checked. Unknown packages count
            // as non-system.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(LogTag.xushenglai, "", new Object[0]);
        }
        return false;
    }

    /**
     * Zero items hides both the list and the icon. One or two items show the list without the
     * icon. Three or more show both. Example: going from 3 items to 2 hides the icon.
     */
    private void updateClearIcon() {
        int size = notificationItems.size();
        logger.debug("[notice_view] clear_icon size:{}", size);
        if (notificationItems.isEmpty()) {
            notificationListView.setVisibility(View.GONE);
            clearAllIcon.setVisibility(View.GONE);
        } else if (size <= 2) {
            clearAllIcon.setVisibility(View.GONE);
            notificationListView.setVisibility(View.VISIBLE);
        } else {
            notificationListView.setVisibility(View.VISIBLE);
            clearAllIcon.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void cancelSystemNotification(NotificationItem item) {
        try {
            if (notificationListenerService != null) {
                notificationListenerService.cancelNotification(item.getKey());
            } else {
                logger.error(LogTag.xushenglai, "notificationListenerService is null", new Object[0]);
            }

        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }

    /**
     * Clears only the local list and never cancels system notifications. AnimationEndListener
     * cancels each item before calling this.
     */
    public void clearAll() {
        try {
            notificationItems.clear();
            refreshList();
            updateClearIcon();
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming, e);
        }
    }
}
