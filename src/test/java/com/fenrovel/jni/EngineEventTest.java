/*
 * Tests the engine-to-Java bridge. It first brings the lock page up, then sends battery, vibrate
 * and lock-screen events through calljavaService and checks each effect through Robolectric
 * shadows.
 */
package com.fenrovel.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.selrorix.LActivity;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import app.core.EventType;

import com.zalmeria.AppTestRunner;

/**
 * The engine calls Java through C2JavaFacade.calljavaService: its battery_change "on" makes the
 * battery broadcasts reach the engine's handler ("off" stops them), its vibrate runs for the
 * duration that it gives as a number, and its lock_screen "out" unlocks the lock page.
 */
@RunWith(AppTestRunner.class)
public class EngineEventTest {

	@Test
	public void batteryOnOffVibrateAndOutUnlocks() {
		// Creating the service and then sending SCREEN_OFF is what starts the lock activity, and
		// the test uses that started intent to build it.
		Robolectric.buildService(com.selrorix.LService.class).create();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling runs the work the broadcast posted on the main looper before the test reads the
		// started activity.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<LActivity> controller = Robolectric.buildActivity(LActivity.class, started).setup();
		// This intent is never sent. It serves only to ask the shadow which receivers currently
		// match ACTION_BATTERY_CHANGED.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40);

		C2JavaFacade.getInstance().calljavaService(EventType.battery_change.name(), action("on"));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).isEmpty());
		C2JavaFacade.getInstance().calljavaService(EventType.battery_change.name(), action("off"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).isEmpty());

		IActionMap vibrate = action("start");
		// The duration is passed as a double, 250.0, and is expected to reach the vibrator as 250
		// ms.
		vibrate.put("duration", ActionCreator.createDoubleAction(250.0));
		C2JavaFacade.getInstance().calljavaService(EventType.vibrate.name(), vibrate);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(250, shadowOf(vibrator).getMilliseconds());

		IActionMap out = action("out");
		out.put("target", ActionCreator.createStringAction("home"));
		C2JavaFacade.getInstance().calljavaService(EventType.lock_screen.name(), out);
		// Idling lets the unlock posted on the main looper run before the test checks isFinishing.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * Builds an empty action map whose action name is set, ready for extra entries such as
	 * "duration" or "target".
	 */
	private static IActionMap action(String name) {
		IActionMap map = ActionCreator.createActionMap();
		map.setAction(name);
		return map;
	}
}
