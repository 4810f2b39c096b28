/*
 * Single-method callback that gets a MotionEvent and returns a boolean.
 */
package app.core;

import android.view.MotionEvent;

public interface SlideTouchListener {
	boolean onSlideTouchEvent(MotionEvent ev);
}
