/*
 * Creates an NLService through Robolectric and seeds its shadow with two active notifications
 * before the lock page starts; later ones arrive through post, which adds each to the shadow and
 * hands it to onNotificationPosted. The page's RecyclerView and clear-all button are read after
 * each step, and every removal is checked both in the adapter and in the listener's active list,
 * so the page must reach through to the system list. The listener field is set at the start of the
 * test, and shadow and post both read it.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

import app.core.R;
import app.core.Resources2;

import com.zalmeria.AppTestRunner;

/**
 * The lock page's notification list fills from the notification listener (those already there
 * when the page starts, then new ones); a sideways swipe dismisses one, clear-all clears the list,
 * both also in the system; with a secure keyguard the rows hide their text.
 */
@RunWith(AppTestRunner.class)
public class LockNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned at the start of the test; shadow and post fail if they run before that.
	 */
	private NLService listener;

	@Test
	public void listFillsSwipeDismissesClearAllClearsSecureHidesContent() {
		Settings.Secure.putString(app.getContentResolver(), "lock_screen_show_notifications", "1");
		listener = Robolectric.setupService(NLService.class);
		// Called by hand so the service acts as connected before any notification is added.
		listener.onListenerConnected();
		// These two exist before screenOff, so the page must pick them up when it starts rather
		// than from a post.
		shadow().addActiveNotification(app.getPackageName(), 1, notification("one"));
		shadow().addActiveNotification(app.getPackageName(), 2, notification("two"));
		LActivity activity = LockPages.screenOff().get();
		LockPages.screenOn();
		post(3, "three");
		View page = activity.findViewById(R.id.magazine_content_view);
		RecyclerView list = (RecyclerView) activity.findViewById(Resources2.IdRes2.notification_list);
		View clearAll = activity.findViewById(Resources2.IdRes2.notification_clear_all);
		// Two present at start plus "three" posted afterwards gives 3.
		assertEquals(3, list.getAdapter().getItemCount());
		assertTrue(list.isShown() && clearAll.isShown());

		View row = list.getChildAt(0);
		int[] rowAt = new int[2];
		int[] pageAt = new int[2];
		row.getLocationInWindow(rowAt);
		page.getLocationInWindow(pageAt);
		// The row's vertical centre in page coordinates: row top in the window minus page top,
		// plus half the row height; a row at 600, page at 100 and a row height of 80 give 540.
		float y = rowAt[1] - pageAt[1] + row.getHeight() / 2f;
		// A horizontal move from 10% to 95% of the width across the first row, in 120 ms.
		LockPages.swipe(page, page.getWidth() * 0.1f, y, page.getWidth() * 0.95f, y, 120);
		LockPages.idleFor(2000);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(2, listener.getActiveNotifications().length);
		// The sideways dismissal must not unlock the page.
		assertFalse(activity.isFinishing());

		post(4, "four");
		assertTrue(clearAll.isShown());
		clearAll.performClick();
		// A longer idle than the other steps so the clear-all can finish its delayed work.
		LockPages.idleFor(3000);
		assertEquals(0, list.getAdapter().getItemCount());
		assertEquals(0, listener.getActiveNotifications().length);

		// The keyguard is made secure only after clear-all, so "five" is the only row and the one
		// whose text is checked.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		post(5, "five");
		// the screen goes off over the page, which stays on top
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockPages.idle();
		// Child 0 is the single row left after clear-all and one post.
		TextView text = (TextView) list.getChildAt(0).findViewById(Resources2.IdRes2.notification_content);
		assertEquals(app.getString(Resources2.StringRes.magazine_notificaiton_hiden_contents), text.getText().toString());
	}

	private ShadowNotificationListenerService shadow() {
		// Extracted on every call, so it always belongs to the current listener.
		return (ShadowNotificationListenerService) org.robolectric.shadow.api.Shadow.extract(listener);
	}

	/** The system posts a new notification to the listener. */
	private void post(int id, String text) {
		// The key the shadow returns picks the matching StatusBarNotification out of the active
		// list; if none matches, nothing is passed to onNotificationPosted.
		String key = shadow().addActiveNotification(app.getPackageName(), id, notification(text));
		for (StatusBarNotification sbn : listener.getActiveNotifications()) {
			if (sbn.getKey().equals(key)) {
				listener.onNotificationPosted(sbn);
			}
		}
		// Half a second lets the page update before the caller checks it.
		LockPages.idleFor(500);
	}

	/** Each title is styled, as many apps send it: "Title" in bold. */
	private Notification notification(String text) {
		SpannableString title = new SpannableString("Title " + text);
		// Indices 0 to 5, end exclusive, cover the five letters of "Title"; the space and the text
		// after it stay plain, so the page gets a title with mixed styling.
		title.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
		return new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title).setContentText("Text " + text).build();
	}
}
