/*
 * Shared helpers for the lock tests, all timed on the Robolectric main looper. screenOff is the
 * entry point and must run first: it takes LService's start intent from the services the app
 * started, runs the service, sends screen off and builds LActivity from the intent that broadcast
 * started. The remaining helpers act on that page: screenOn, surfaceCreated, and touch helpers
 * that send MotionEvents while advancing the looper clock, so gestures that depend on time see
 * real durations.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

/**
 * Brings up the lock page as the phone does: the lock service that the app's start started runs,
 * the screen goes off (the page is started), the page gets the window focus and the engine's
 * surface is created, then the screen comes on.
 */
final class LockPages {

	private LockPages() {
	}

	static ActivityController<LActivity> screenOff() {
		Application application = RuntimeEnvironment.getApplication();
		Intent service = lockServiceStart();
		assertNotNull("the app's start starts LService (the lock switch is on by default)", service);
		// Flags 0 and start id 1, as for a service's first start.
		Robolectric.buildService(LService.class, service).create().startCommand(0, 1);
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// getNextStartedActivity takes the intent off Robolectric's queue, so a later call will
		// not see it again.
		Intent started = shadowOf(application).getNextStartedActivity();
		assertNotNull("screen off starts the lock page", started);
		assertEquals(LActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<LActivity> controller = Robolectric.buildActivity(LActivity.class, started).setup();
		// The page is given window focus before it is returned, so every test starts from a
		// focused page.
		controller.windowFocusChanged(true);
		idle();
		return controller;
	}

	/** The intent that started LService, or null. */
	static Intent lockServiceStart() {
		for (Intent intent : TServiceDriver.startedServices()) {
			// Matching is by component class name; intents with no component are skipped.
			if (intent.getComponent() != null && LService.class.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The engine's surface comes up: created, then sized, as SurfaceView reports it. */
	static void surfaceCreated(View root) {
		SurfaceView surface = find(root, SurfaceView.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(surface)).getFakeSurfaceHolder();
		// Each registered callback is told in turn, before the size is reported.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Sized to the root view's current width and height.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, root.getWidth(), root.getHeight());
		idle();
	}

	static void screenOn() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the page's animations (posted with delays) run. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** One finger from (x0,y0) to (x1,y1) in a few steps, over the given time. */
	static void swipe(View view, float x0, float y0, float x1, float y1, long millis) {
		long down = drag(view, x0, y0, x1, y1, millis);
		lift(view, down, x1, y1);
	}

	/** Puts a finger down and moves it, without lifting it; returns the down time. */
	static long drag(View view, float x0, float y0, float x1, float y1, long millis) {
		// Every event in the gesture shares this down time.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		int steps = 5;
		for (int i = 1; i <= steps; i++) {
			// With millis = 150 each gap is 150 / 6 = 25 ms by integer division; six gaps in all,
			// counting the one after the loop.
			idleFor(millis / (steps + 1));
			// f runs 0.2, 0.4 up to 1.0, so the last move lands exactly on (x1, y1).
			float f = i / (float) steps;
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
		}
		// A final pause without movement, so a lift right after sees the finger held at the end
		// point for that long.
		idleFor(millis / (steps + 1));
		return down;
	}

	static void lift(View view, long down, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Depth-first, parent before children, first match wins; returns null when nothing matches,
	 * including when root is null.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
