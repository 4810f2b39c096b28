/*
 * Sends CONNECTIVITY_CHANGE broadcasts while moving the system clock forward, and checks which
 * intents the app sends to TService. An unlock first starts OperatingStartTask, so the trigger
 * throttle is already running when the net-change task is finally delivered.
 */
package com.selrorix.common.lib.core.status;

import static com.selrorix.TServiceDriver.awaitStartedService;
import static com.selrorix.TServiceDriver.deliver;
import static com.selrorix.TServiceDriver.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.core.AppEnums.TaskType;
import app.core.AppEnums.TriggerType;

/**
 * A network change (CONNECTIVITY_CHANGE to NReceiver) sends the net-change task at most every
 * 15 s; that task signals the NET_CHANGE trigger, which the 20-minute trigger throttle lets through.
 */
@RunWith(AppTestRunner.class)
public class NetChangeTest {

	@Test
	public void netChangeRunsItsTaskThrottledAndSignalsItsTrigger() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Waits for the start the app makes at launch, so it does not mix with the intents checked
		// below.
		awaitStartedService(TaskType.magazine_update.name());
		// an unlock trigger has just gone through: the 20-minute throttle is running
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		awaitStartedService(TaskType.OperatingStartTask.name());
		shadowOf(app).clearStartedServices();

		// The first network change comes 15 s after the unlock and is sent.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent netTask = awaitStartedService(TaskType.NetChangeReceiverTask.name());
		// a second change within 15 s sends nothing
		shadowOf(app).clearStartedServices();
		// 14 s after the first change, inside the 15 s window, so no task goes out.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(startedService(TaskType.NetChangeReceiverTask.name()));

		// Delivered about 29 s after the unlock trigger (15 + 14), well inside 20 minutes, yet the
		// NET_CHANGE trigger must still start OperatingStartTask.
		deliver(netTask);
		Intent trigger = awaitStartedService(TaskType.OperatingStartTask.name());
		// The trigger type travels in the "taskData" bundle under "triggerType".
		assertEquals(TriggerType.NET_CHANGE.name(), trigger.getBundleExtra("taskData").getString("triggerType"));
	}
}
