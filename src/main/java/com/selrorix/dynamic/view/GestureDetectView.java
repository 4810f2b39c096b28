/*
 * Blank view that offers each touch event to an optional SlideTouchListener and falls back to the
 * default View handling when no listener is set or the listener returns false.
 */
package com.selrorix.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.SlideTouchListener;

public class GestureDetectView extends View
{
    private SlideTouchListener slideListener;

    public GestureDetectView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public GestureDetectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GestureDetectView(Context context)
    {
        super(context);
    }

    public void setSlideListener(SlideTouchListener slideListener)
    {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean processed = false;
        if (this.slideListener != null)
        {
            // A true result from the listener consumes the event; false defers to View's own
            // handling, so the view's default behaviour still applies.
            processed = slideListener.onSlideTouchEvent(event);
            if (!processed)
            {
                return super.onTouchEvent(event);
            }
        } else
        {
            return super.onTouchEvent(event);
        }

        return processed;
    }

}
