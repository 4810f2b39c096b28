/*
 * Keeps its own list of the extended listeners added through this overload. On each scroll between
 * two pages it finds the child view of the page coming in and passes it to each of them. Listeners
 * added as the plain ViewPager type still get the usual callbacks, but not this extra one.
 */
package com.selrorix.magazine.settings.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The support ViewPager whose page-change listeners are also told which page is scrolling into
 * view.
 */
public class MyViewPager extends ViewPager {
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        listeners.add(listener);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // offset is zero when a page sits exactly in place, so nothing is reported then.
        if (offset > 0 && !listeners.isEmpty()) {
            // Moving forward the page after the current one comes in, moving back the one before.
            int nextPosition = position == getCurrentItem() ? position + 1 : position;
            // This is one page plus its margin. With a width of 1080 px, no padding and no margin,
            // page 3 starts 3240 px past the left padding. A page not yet laid out leaves nextView
            // null, and the listeners still receive that null.
            int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
            View nextView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLeft() - getPaddingLeft() == nextPosition * pageWidth) {
                    nextView = child;
                }
            }
            for (OnPageChangeListener listener : listeners) {
                listener.onScrollNextChildView(nextView);
            }
        }
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
        void onScrollNextChildView(View nextView);
    }
}
