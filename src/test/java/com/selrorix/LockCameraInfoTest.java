/*
 * Brings the lock page up through LockPages and sends two horizontal swipes along one row of the
 * content view, 85% down its height. The camera start is polled for up to 10 s of real time,
 * idling the main looper 50 ms per round, so the test does not rely on it arriving right after the
 * finger lifts. The information page is then judged by its on-screen position and by the title
 * text matching the current content.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.core.MagazineContent;
import app.core.R;
import app.core.Resources2;
import app.core.ShownProviderHolder;

import com.zalmeria.AppTestRunner;

/**
 * On the lock page a quick swipe to the left opens the camera; a swipe to the right pulls in the
 * information page with the picture's title and story.
 */
@RunWith(AppTestRunner.class)
public class LockCameraInfoTest {

	@Test
	public void swipeLeftOpensCameraSwipeRightShowsInformation() throws InterruptedException {
		LActivity activity = LockPages.screenOff().get();
		LockPages.screenOn();
		View page = activity.findViewById(R.id.magazine_content_view);
		float w = page.getWidth();
		float y = page.getHeight() * 0.85f;

		// From 90% to 30% of the width in 120 ms: a fast leftward move over 60% of the width.
		LockPages.swipe(page, w * 0.9f, y, w * 0.3f, y, 120);
		Intent camera = null;
		// A 10 s budget in nanoseconds; each round sleeps 20 ms real time and advances the looper
		// 50 ms.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (camera == null && System.nanoTime() < deadline) {
			Thread.sleep(20);
			LockPages.idleFor(50);
			camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("the camera is started", camera);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		LockPages.idleFor(2000);
		// computeScroll is called by hand so the scroller's final offset reaches getScrollX before
		// it is checked.
		page.computeScroll();
		assertEquals("back on the main page", 0, page.getScrollX());

		// Rightward from 5% to 95% of the width over 600 ms, slower than the camera swipe.
		LockPages.swipe(page, w * 0.05f, y, w * 0.95f, y, 600);
		View info = activity.findViewById(R.id.magazine_information_view_id);
		int[] location = new int[2];
		info.getLocationOnScreen(location);
		// The page counts as in view while its left edge lies right of minus half the width; with
		// w = 1080 the left edge must be above -540.
		assertTrue("information page in view: " + location[0], location[0] > -w / 2);
		MagazineContent content = ShownProviderHolder.getInstance().getProvider().getCurrent();
		TextView title = (TextView) activity.findViewById(Resources2.IdRes2.tv_magazine_instruction_title);
		assertTrue(title.isShown());
		assertEquals(content.getTitle(), title.getText().toString());
	}
}
