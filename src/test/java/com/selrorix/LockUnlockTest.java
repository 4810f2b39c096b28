/*
 * Sends a short swipe up and then a long one on one lock page from LockPages. The short one is
 * held down to check the clock mid-gesture, then released.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.core.R;
import app.core.Resources2;

import com.zalmeria.AppTestRunner;

/**
 * On the lock page a short swipe up springs back (the clock shrinks and fades with the finger,
 * then recovers) and the page stays; a swipe over a fifth of the height runs the unlock and the
 * page goes.
 */
@RunWith(AppTestRunner.class)
public class LockUnlockTest {

	@Test
	public void shortSwipeSpringsBackLongSwipeUnlocks() {
		LActivity activity = LockPages.screenOff().get();
		LockPages.screenOn();
		View page = activity.findViewById(R.id.magazine_content_view);
		View clock = activity.findViewById(R.id.magazine_clock_view_id);
		int height = page.getHeight();
		float x = page.getWidth() / 2f;
		float bottom = height * 0.9f;

		// drag keeps the finger down so the clock can be read mid-gesture; 19% of the height, just
		// under a fifth: with a height of 1000 the finger goes from 900 to 710.
		long down = LockPages.drag(page, x, bottom, x, bottom - height * 0.19f, 150);
		assertTrue("the clock follows the finger", clock.getScaleY() < 1f && clock.getAlpha() < 1f);
		LockPages.lift(page, down, x, bottom - height * 0.19f);
		LockPages.idleFor(2000);
		assertFalse(activity.isFinishing());
		assertEquals(1f, clock.getAlpha(), 0.001f);
		assertEquals(1f, clock.getScaleY(), 0.001f);

		// 40% of the height, twice the fifth.
		LockPages.swipe(page, x, bottom, x, bottom - height * 0.4f, 150);
		LockPages.idleFor(2000);
		assertTrue(activity.isFinishing());
	}
}
