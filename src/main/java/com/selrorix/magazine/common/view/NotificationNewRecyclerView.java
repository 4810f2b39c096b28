/*
 * A RecyclerView capped at 200dp tall that, while visible, keeps every touch for itself instead of
 * passing it to its item views; SpacingItemDecoration puts a fixed gap between rows.
 */
package com.selrorix.magazine.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ScreenUtil;

public class NotificationNewRecyclerView extends RecyclerView {

    public NotificationNewRecyclerView(Context context) {
        super(context);
    }

    public NotificationNewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationNewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        /* 强制消费掉所有的MotionEvent事件 */
        if (this.getVisibility() == VISIBLE) {
            // Returning true while visible keeps every gesture on the list itself, so item views
            // receive none; when the list is INVISIBLE or GONE, RecyclerView's normal rule
            // applies.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dp200 = ScreenUtil.dpToPx(getContext(), 200.0F);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is clamped and the mode is kept: if the parent offers 900px and 200dp is
        // 600px on this screen, the list is measured against 600px.
        if (height > dp200) {
            height = dp200;
        }

        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public static class SpacingItemDecoration extends ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item except position 0 gets the spacing above it, so n rows get n-1 gaps and
            // none above the first.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
