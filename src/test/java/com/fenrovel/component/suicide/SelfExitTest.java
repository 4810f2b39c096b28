/*
 * Checks when the app schedules its own exit, using only the main looper's queue: after a
 * PermissionActivity is built and then destroyed, the time of the next scheduled main-looper task
 * is read as the pending exit and compared with the uptime taken just before the destroy. The same
 * looper and clock carry through all three phases, so the second screen and the TService are built
 * on the state the earlier steps left.
 */
package com.fenrovel.component.suicide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.selrorix.TService;
import com.zalmeria.AppTestRunner;
import com.zalmeria.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The process exits 5 s after the last settings screen goes (SuicideManagerProvider). The exit
 * itself calls System.exit, so the test stops at the decision: the exit is scheduled 5 s after the
 * last screen is destroyed, a screen opened in time cancels it, and a running service keeps the
 * process when the 5 s are over.
 */
@RunWith(AppTestRunner.class)
public class SelfExitTest {

	@Test
	public void exitIsScheduledFiveSecondsAfterTheLastScreenUnlessSomethingKeepsTheProcess() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class).setup();
		main.idle();
		// Read just before the destroy; the 100 ms tolerance in the assertion allows for clock
		// movement while the screen tears down.
		long gone = SystemClock.uptimeMillis();
		screen.pause().stop().destroy();
		main.idle();
		// The test treats the earliest pending main-looper task as the exit check.
		long exitAt = main.getNextScheduledTaskTime().toMillis();
		assertEquals(gone + 5000, exitAt, 100);

		// a settings screen opened within the 5 s cancels the pending exit
		main.idleFor(Duration.ofSeconds(2));
		ActivityController<PermissionActivity> second = Robolectric.buildActivity(PermissionActivity.class).setup();
		main.idle();
		// After 2 s of idling, the queue's head must differ from exitAt, so the first exit task no
		// longer comes next.
		assertNotEquals(exitAt, main.getNextScheduledTaskTime().toMillis());

		// with the task service running, the exit check finds a reason to live when its 5 s are over
		Robolectric.buildService(TService.class).create();
		gone = SystemClock.uptimeMillis();
		second.pause().stop().destroy();
		main.idle();
		assertEquals(gone + 5000, main.getNextScheduledTaskTime().toMillis(), 100);
		// Runs past the 5 s mark so the check executes with the service up; System.exit would end
		// the run, so finishing this line shows the exit was not taken.
		main.idleFor(Duration.ofSeconds(6));
	}
}
