/*
 * Everything waits in steps of pause, 10 ms of real sleep and then a main-looper idle; the loops
 * of up to 1000 pauses give their 10 s bound. Tests usually call awaitStartedService to get a task
 * intent and then deliver to run it in a new TService. Each startedServices call copies
 * Robolectric's started-service list.
 */
package com.selrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays Android's part for the task service in tests: finds the intents the app sent to
 * com.selrorix.TService and delivers them to it, and waits (bounded) for the work its pool threads do.
 */
public final class TServiceDriver {

	private TServiceDriver() {
	}

	/** Waits a little real time for the pool threads, idling the main looper. */
	public static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupt turns into a test failure.
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Polls up to 10 s until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Checked once before the loop, so a condition that already holds costs no pause.
		boolean holds = condition.call();
		for (int i = 0; i < 1000 && !holds; i++) {
			pause();
			holds = condition.call();
		}
		assertTrue(what, holds);
	}

	public static void waitFor(final AtomicInteger counter, int value) throws Exception {
		// Stops as soon as the counter reaches value; the assertion then also fails if it went
		// past.
		for (int i = 0; i < 1000 && counter.get() < value; i++) {
			pause();
		}
		assertEquals(value, counter.get());
	}

	/**
	 * The intents the app sent to services so far. App pool threads start services while the list is
	 * copied, and Robolectric's list is not thread-safe, so a copy that meets such a start is made again.
	 */
	public static List<Intent> startedServices() {
		Application app = RuntimeEnvironment.getApplication();
		while (true) {
			try {
				// Retried until one copy completes without interference; the number of retries has
				// no bound.
				return shadowOf(app).getAllStartedServices();
			} catch (ConcurrentModificationException e) {
				// an app thread started a service during the copy
			}
		}
	}

	/** The first intent with this action that the app sent to a service, or null. */
	public static Intent startedService(String action) {
		for (Intent intent : startedServices()) {
			// equals is called on the given action, so action must not be null; an intent with no
			// action never matches.
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	/** Waits up to 10 s for the app to start the task service with this action (a task type). */
	public static Intent awaitStartedService(String action) {
		// Rescans the whole started list after every pause.
		for (int i = 0; i < 1000 && startedService(action) == null; i++) {
			pause();
		}
		Intent intent = startedService(action);
		assertTrue("the app starts TService with " + action, intent != null);
		assertEquals(TService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Delivers the intent to a TService as Android does for startService. */
	public static void deliver(Intent intent) {
		// Each delivery builds a fresh TService, creates it and hands it start id 1.
		Robolectric.buildService(TService.class, intent).create().startCommand(0, 1);
	}
}
