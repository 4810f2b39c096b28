/*
 * Drives the app's screens the way a user and Android would. open grants permissions, binds the
 * gallery service, runs the launcher screen and then home. It idles the main looper after each
 * step so posted work finishes. The other helpers act on a screen already shown: they send touch
 * events, finish view animations, advance the looper, wait on a condition, and find views or the
 * top fragment. All of them work through Robolectric's main looper from the test thread.
 */
package com.zalmeria;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start for the screen tests: the gallery service answers binds as Android would bind
 * it, the launcher screen binds it, and then the home screen opens on its first tab.
 */
public final class HomeScreen {

	private HomeScreen() {
	}

	/** Grants the permissions the home screen asks for, binds the gallery service and opens home. */
	/** Android binds the declared gallery service: its binder answers the screens' bind. */
	public static void registerGalleryService() {
		Application app = RuntimeEnvironment.getApplication();
		// The binder comes from one service created here, and every later bind of that component
		// gets this same binder; calling again replaces it with a new service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GalleryService.class),
				Robolectric.buildService(GalleryService.class).create().get().onBind(new Intent()));
	}

	/**
	 * Grants storage read and write and phone state, which covers what home asks for, so home
	 * opens without a permission request.
	 */
	public static ActivityController<HomepageActivity> open() {
		return open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
	}

	/** Opens home with only these permissions granted. */
	public static ActivityController<HomepageActivity> open(String... granted) {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any screen starts, so the checks those screens make already see them.
		shadowOf(app).grantPermissions(granted);
		registerGalleryService();
		// LaunchActivity runs first, as at a real start, and idling lets its posted work finish
		// before home is built.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		idle();
		ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
		idle();
		return home;
	}

	public static void idle() {
		// Runs the tasks due now on the main looper; delayed tasks wait until settle or waitFor
		// moves the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets this much of the main looper's time pass. */
	public static void settle(long millis) {
		// Moves the looper clock forward by millis and runs what falls due, so timed work such as
		// a toast's timeout can end.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds, for at most 10 s. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// The deadline is wall time, because worker threads need real time to finish. Each pass
		// also moves the looper 100 ms. For example, a condition that turns true after 250 ms of
		// looper time holds on the third pass.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			// The short sleep gives worker threads a chance to post their results to the main
			// looper.
			Thread.sleep(20);
		}
		// After the deadline there is one last idle and check, so a result posted at the end still
		// counts; otherwise the answer is false.
		idle();
		return condition.call();
	}

	/** A finger pulling down across the view from its top, as a pull to refresh. */
	public static void pullDown(View view) {
		// Starts 10 px below the top and moves 40 px every 10 ms, twenty times. The up event
		// repeats the last position, 10 + 20 × 40 = 810, at 220 ms.
		long time = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10,
					android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 220, android.view.MotionEvent.ACTION_UP, x, 810, 0));
	}

	/**
	 * Runs the view animations under root to their end, as the frames that draw them would (a
	 * Robolectric window draws no frames).
	 */
	public static void endAnimations(View root) throws Exception {
		// onAnimationEnd is not public on View, so it is reached through reflection.
		java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
		ended.setAccessible(true);
		for (View view : findAll(root, View.class)) {
			android.view.animation.Animation animation = view.getAnimation();
			if (animation != null && !animation.hasEnded()) {
				long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
				// The first call sets the start time to now. The second call, a minute later, lies
				// past the end of any animation shorter than that, so hasEnded turns true.
				animation.getTransformation(now, new android.view.animation.Transformation());
				animation.getTransformation(now + 60000, new android.view.animation.Transformation());
				// what the parent does when a drawn child's animation is over
				ended.invoke(view);
			}
		}
		idle();
	}

	/** Home's second tab; its pager of the local and the custom page. */
	public static android.support.v4.view.ViewPager openPicturesTab(HomepageActivity home) {
		((com.selrorix.magazine.settings.fragment.MainFragment) top(home)).tabHost.getTabWidget().getChildTabViewAt(1).performClick();
		// The click switches the tab host, and idling lets that tab's fragment attach before its
		// pager is looked up.
		idle();
		return (android.support.v4.view.ViewPager) home.findViewById(app.core.AppResources.id.pic_view_pager);
	}

	/** A finger tap on the middle of the view, sent to its window where the screen shows it. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long time = android.os.SystemClock.uptimeMillis();
		// Coordinates are in window space and the events go to the root view, so whatever view is
		// on top at that point receives the tap, not necessarily this one.
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger dragging the view's content up, then letting go without a fling. */
	public static void dragUp(View view) {
		// Starts 10 px above the bottom and moves up 20 px every 100 ms for ten steps, 200 px in
		// all. The slow moves and the up event at 2 s keep the velocity too low for a fling.
		long time = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() - 10;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 100,
					android.view.MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 2000, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
		idle();
	}

	/** The views of this type under root, in layout order. */
	public static <T extends View> java.util.List<T> findAll(View root, Class<T> type) {
		// Depth first, each parent before its children, so the list follows the view tree's order;
		// root itself is included when it matches.
		java.util.List<T> found = new java.util.ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(findAll(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/** The texts of the shown TextViews under root. */
	public static java.util.List<String> texts(View root) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (android.widget.TextView view : findAll(root, android.widget.TextView.class)) {
			// Only the view's own visibility is checked, so a visible TextView inside a hidden
			// parent is still listed.
			if (view.getVisibility() == View.VISIBLE) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	/** The fragment on top of the home screen's page container. */
	public static Fragment top(FragmentActivity activity) {
		// Null when no fragment sits in that container, for example before home's fragment
		// transaction has run.
		return activity.getSupportFragmentManager().findFragmentById(app.core.AppResources.id.magazine_setting_fragment_container);
	}
}
