/*
 * Drives the unlock path end to end under Robolectric. A USER_PRESENT broadcast must start the
 * OperatingStartTask service once, with UNLOCK_KEYGUARD in its taskData bundle, and a second
 * broadcast right after must start nothing. Delivering the captured intent back to the service
 * must then start magazine_update and plugin_update again, carrying the same trigger. Between
 * stages the shadow application's started-service list is cleared, so each await or lookup sees
 * only what that stage caused.
 */
package com.selrorix.common.lib.core.status;

import static com.selrorix.TServiceDriver.awaitStartedService;
import static com.selrorix.TServiceDriver.deliver;
import static com.selrorix.TServiceDriver.pause;
import static com.selrorix.TServiceDriver.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.core.AppEnums.TaskType;
import app.core.AppEnums.TriggerType;

/**
 * Unlocking (USER_PRESENT to UReceiver) signals the UNLOCK_KEYGUARD trigger, at most once in 20
 * minutes; the trigger's task re-runs the registered persistent tasks with that trigger.
 */
@RunWith(AppTestRunner.class)
public class UnlockTriggerTest {

	@Test
	public void unlockSignalsItsTriggerThrottledAndTheTriggerRunsTheRegisteredTasks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the start-up registration of the persistent tasks has sent them once; start afresh
		awaitStartedService(TaskType.magazine_update.name());
		awaitStartedService(TaskType.plugin_update.name());
		shadowOf(app).clearStartedServices();

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Intent trigger = awaitStartedService(TaskType.OperatingStartTask.name());
		assertEquals(TriggerType.UNLOCK_KEYGUARD.name(), trigger.getBundleExtra("taskData").getString("triggerType"));

		// another unlock within 20 minutes (of the wall clock) is dropped
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling the main looper lets the receiver finish its work, so a null lookup below means
		// the start was dropped rather than not yet made.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(startedService(TaskType.OperatingStartTask.name()));

		// the trigger's task, run by the service, sends each registered persistent task with the trigger
		shadowOf(app).clearStartedServices();
		// The exact intent the unlock produced is fed back, so the task reads the same taskData
		// the receiver built.
		deliver(trigger);
		Intent update = awaitStartedService(TaskType.magazine_update.name());
		assertEquals(TriggerType.UNLOCK_KEYGUARD.name(), update.getBundleExtra("taskData").getString("triggerType"));
		awaitStartedService(TaskType.plugin_update.name());
		pause();
	}
}
