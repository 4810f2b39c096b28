/*
 * A CardView for one notification entry. It carries a string key and, when built in code, a
 * hidden-content panel that callers fill and show or hide. The touch overrides only log
 * ACTION_DOWN and ACTION_UP and return whatever CardView decides, so dispatch, interception and
 * handling behave as in CardView.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.core.ScreenUtil;
import app.core.Logger;
import app.core.Logs;

public class NotificationCustomCardView extends CardView {

    private Logger log = Logs.getLogger(getClass());
    private String key;
    private NotificationCustomHiddenView hiddenView;

    public NotificationCustomCardView(Context context) {
        super(context);
        // Only this constructor builds the hidden panel. Views inflated from XML through the other
        // constructors have a null panel, and the setters below then do nothing.
        initLayout(context);
    }

    public NotificationCustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationCustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLayout(Context context) {
        // The card sets its own layout params to full width and a height of 64 through
        // ScreenUtil.dpToPx.
        LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dpToPx(context, 64));
        this.setLayoutParams(lp);

        hiddenView = new NotificationCustomHiddenView(context);
        addView(hiddenView);
        // The panel starts GONE and appears only when setHiddenViewVisibility is called.
        hiddenView.setVisibility(GONE);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setHiddenContent(String content, Drawable appIcon) {
        if (null != hiddenView) {
            // Passes straight to the panel, which updates only if its own child views were built.
            hiddenView.setHiddenContent(content, appIcon);
        }
    }

    public void setHiddenViewVisibility(int visibility) {
        if (null != hiddenView) {
            hiddenView.setVisibility(visibility);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final boolean b;
        // Uses getAction without masking, so a pointer-indexed action, such as a second finger
        // going down, matches neither case and is logged only by the result line.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log.debug("[notice_item_click] dispatch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                log.debug("[notice_item_click] dispatch ACTION_UP");
                break;
        }

        b = super.dispatchTouchEvent(ev);

        log.debug("[notice_item_click] dispatch:{}", b);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final boolean b;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log.debug("[notice_item_click] touch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                log.debug("[notice_item_click] touch ACTION_UP");
                break;
        }

        b = super.onTouchEvent(ev);

        log.debug("[notice_item_click] touch:{}", b);
        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final boolean b;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log.debug("[notice_item_click] inter ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                log.debug("[notice_item_click] inter ACTION_UP");
                break;
        }

        b = super.onInterceptTouchEvent(ev);

        log.debug("[notice_item_click] inter:{}", b);
        return b;
    }

}
