package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.NotificationDispatcher;
import app.core.R;

import com.zalmeria.AppTestRunner;

/**
 * The lock page hears the phone's events through NotificationDispatcher: while the screen is off
 * a swipe can't unlock; the shade pulled down hides the notifications and pulled up shows them;
 * over a locked keyguard a swipe up brings the bouncer (the clock hides) and the page goes once
 * the keyguard is dismissed.
 */
@RunWith(AppTestRunner.class)
public class LockEventsTest {

	@Test
	public void screenShadeAndBouncerEventsReachThePage() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), "lock_screen_show_notifications", "1");
		ActivityController<LActivity> controller = LockPages.screenOff();
		LActivity activity = controller.get();
		View page = activity.findViewById(R.id.magazine_content_view);
		View clock = activity.findViewById(R.id.magazine_clock_view_id);
		View notifications = activity.findViewById(R.id.magazine_notification_view_id);
		float x = page.getWidth() / 2f;
		float bottom = page.getHeight() * 0.9f;
		float top = page.getHeight() * 0.4f;

		LockPages.screenOn();
		// the screen goes off over the page (it stays on top)
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockPages.idle();
		LockPages.swipe(page, x, bottom, x, top, 150);
		LockPages.idleFor(2000);
		assertFalse("no unlock while the screen is off", activity.isFinishing());

		LockPages.screenOn();
		assertEquals(View.VISIBLE, notifications.getVisibility());
		controller.windowFocusChanged(false);
		LockPages.idle();
		assertEquals(View.GONE, notifications.getVisibility());
		controller.windowFocusChanged(true);
		LockPages.idle();
		assertEquals(View.VISIBLE, notifications.getVisibility());

		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setKeyguardLocked(true);
		LockPages.swipe(page, x, bottom, x, top, 150);
		LockPages.idleFor(2000);
		assertEquals("the bouncer shows", View.GONE, clock.getVisibility());
		assertFalse(activity.isFinishing());
		shadowOf(keyguard).setKeyguardLocked(false);
		LockPages.idle();
		assertEquals(View.VISIBLE, clock.getVisibility());
		assertTrue(activity.isFinishing());

		View panel = activity.findViewById(R.id.magazine_panel_view_id);
		View indication = activity.findViewById(R.id.magazine_indication_view_id);
		int panelVisibility = panel.getVisibility();
		int indicationVisibility = indication.getVisibility();
		controller.pause().stop().destroy();
		NotificationDispatcher.getInstance().sendMessage(9, true);
		LockPages.idle();
		assertEquals(panelVisibility, panel.getVisibility());
		assertEquals(indicationVisibility, indication.getVisibility());
	}
}
