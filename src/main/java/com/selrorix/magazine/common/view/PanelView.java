/*
 * A RelativeLayout panel with required header and footer children, named by the panelHeader and
 * panelFooter attributes, that hides or shows itself as the shared NotificationDispatcher reports
 * changes. Both ids are checked in the constructor and both children in onFinishInflate, so a
 * layout missing either one fails with IllegalArgumentException. After inflation the header is
 * visible and the footer is GONE.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.Logger;
import app.core.Logs;
import app.core.NotificationDispatcher;
import app.core.NotificationListener;
import app.core.Resources2.Styleable;

public class PanelView extends RelativeLayout {

    private Logger logger = Logs.getLogger(PanelView.class);

    private final Rect bounds = new Rect();
    private int headerId;
    private int footerId;
    private View header;
    private View footer;

    public PanelView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal pass, the footer is measured again with the panel's width spec and a
        // height of at most the height offered to the panel, so its measured height never exceeds
        // that size; footer is set in onFinishInflate.
        footer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        android.content.res.TypedArray a = getContext().obtainStyledAttributes(
                attrs, Styleable.PanelView, defStyleAttr, 0);
        headerId = a.getResourceId(
                Styleable.PanelView_panelHeader, 0);
        // A value of 0 means the attribute was not given, and construction fails without it.
        if (headerId == 0) {
            throw new IllegalArgumentException("The headerViewId attribute is required and must refer to a valid child.");
        }

        footerId = a.getResourceId(
                Styleable.PanelView_panelFooter, 0);
        if (footerId == 0) {
            throw new IllegalArgumentException("The footerViewId attribute is required and must refer to a valid child.");
        }

        // Registered with the shared dispatcher at construction, removed when the view leaves its
        // window.
        NotificationDispatcher.getInstance().addListener(keyguardCallback);
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationDispatcher.getInstance().removeListener(keyguardCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids can be resolved only now, once the inflated children exist; an id that names no
        // child of this panel fails here.
        header = findViewById(headerId);
        if (header == null) {
            throw new IllegalArgumentException("The headerView attribute is must refer to an existing child.");
        }

        footer = findViewById(footerId);
        if (footer == null) {
            throw new IllegalArgumentException("The footerView attribute is must refer to an existing child.");
        }

        header.setVisibility(VISIBLE);
        footer.setVisibility(GONE);
    }


    private NotificationListener keyguardCallback = new NotificationListener() {
        @Override
        public void onEnabledChanged(Boolean bouncer) {
            logger.warn("onKeyguardBouncerChanged bouncer :{}", bouncer);
            if (bouncer) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onRefresh() {
        }
    };
}
