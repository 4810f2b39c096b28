/*
 * Displays one notification as a card with a title, body text, time label and an icon shown in one
 * of two styles. The child views are looked up once in onFinishInflate, so the setters work only
 * after the card has been inflated from a layout holding those ids. The touch overrides only log
 * and leave handling to CardView.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.Logger;
import app.core.Logs;
import app.core.Resources2.DrawableRes2;
import app.core.Resources2.IdRes2;

public class NotificationItemView extends CardView {

    /**
     * The logger is keyed to the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logs.getLogger(getClass());

    private TextView titleView;
    private TextView contentView;
    private TextView whenView;

    private ImageView iconView;
    private ImageView defaultIconView;

    public NotificationItemView(Context context) {
        super(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here rather than in the constructors, because children from
        // the layout exist only once inflation finishes; until then every view field is null.
        iconView = (ImageView) findViewById(IdRes2.notification_icon);
        defaultIconView = (ImageView) findViewById(IdRes2.notification_default);

        titleView = (TextView) findViewById(IdRes2.notification_title);
        contentView = (TextView) findViewById(IdRes2.notification_content);
        whenView = (TextView) findViewById(IdRes2.notification_when);
    }

    /**
     * Same as setIcon(false, icon): the icon goes into the default image view.
     */
    public void setIcon(Drawable icon) {
        setIcon(false, icon);
    }

    /**
     * With true, the icon shows in its own view over a bg_cicle background on the default view,
     * whose image is cleared. With false, the icon view is hidden, the default view's background
     * is removed and the icon goes there. Each branch resets the other look, so switching modes
     * shows nothing left over.
     */
    public void setIcon(boolean fixedSizeIcon, Drawable icon) {
        if (fixedSizeIcon) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(VISIBLE);
            defaultIconView.setBackgroundResource(DrawableRes2.bg_cicle);
            defaultIconView.setImageDrawable(null);
        } else {
            defaultIconView.setBackgroundResource(0);
            iconView.setVisibility(GONE);
            defaultIconView.setImageDrawable(icon);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setWhen(String when) {
        whenView.setText(when);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        logger.debug("[notificationTouch] NotificationItemView dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are logged, and CardView's result is returned unchanged, so clicks
        // behave as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                logger.debug("[notice_item_click] NotificationItemView onTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                logger.debug("[notice_item_click] NotificationItemView onTouchEvent ACTION_UP");
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }
}
