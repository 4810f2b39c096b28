/*
 * Simulates a reboot by sending BOOT_COMPLETED and delivering the boot task the app then sends to
 * TService. After that delivery, the test waits for the two persistent task starts and checks that
 * two other types were never started.
 */
package com.selrorix.common.lib.core.receiver;

import static com.selrorix.TServiceDriver.awaitStartedService;
import static com.selrorix.TServiceDriver.deliver;
import static com.selrorix.TServiceDriver.startedService;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.core.AppEnums.TaskType;
import app.core.TimingPrefs;

/**
 * After a reboot (BOOT_COMPLETED to BReceiver) the boot task re-sends the persistent task types
 * registered with the task service, and only those; a stored registration of a type with no task
 * here does not stop the ones after it.
 */
@RunWith(AppTestRunner.class)
public class BootReArmTest {

	@Test
	public void bootReSendsTheRegisteredPersistentTasks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Waits for the two starts the app makes on its own launch, so they are not mistaken for
		// the boot's once the list is cleared.
		awaitStartedService(TaskType.magazine_update.name());
		awaitStartedService(TaskType.plugin_update.name());
		// Clearing here means any later start of these types comes from the boot task.
		shadowOf(app).clearStartedServices();
		// left registered, e.g. by an earlier version; ua_time_send comes before the two in TaskType
		new TimingPrefs().registerTag(TaskType.ua_time_send);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot task runs only when delivered; its resends are what the next two waits look
		// for.
		deliver(awaitStartedService(TaskType.BootReceiverTask.name()));
		awaitStartedService(TaskType.magazine_update.name());
		awaitStartedService(TaskType.plugin_update.name());
		// a type with no task here and persistent types nobody registered stay off
		assertNull(startedService(TaskType.ua_time_send.name()));
		// get_push_message is never registered here, so the boot must not start it.
		assertNull(startedService(TaskType.get_push_message.name()));
	}
}
