/*
 * Sends test tasks through AppContext.getTaskService() and plays Android's part with
 * TServiceDriver: it waits for each started-service intent by task-type name and delivers it.
 * Three task classes share one state bundle but count runs in separate static counters and use
 * different task types, so each test tells them apart. The first test checks a run and the stop 40
 * s after the queue empties. The second checks the alarms armed for a delayed and a cyclic task.
 */
package com.fenrovel.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import static com.selrorix.TServiceDriver.awaitStartedService;
import static com.selrorix.TServiceDriver.deliver;
import static com.selrorix.TServiceDriver.pause;
import static com.selrorix.TServiceDriver.waitFor;

import com.selrorix.TService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContext;
import app.core.AppEnums;
import app.core.SelrorixTask;

import com.zalmeria.AppTestRunner;

/**
 * The task service as Android runs it: a task goes out as an intent to com.selrorix.TService, the
 * service runs it on its pool, delays and cycles go through AlarmManager, and the service stops
 * itself 40 s after its queue empties.
 */
@RunWith(AppTestRunner.class)
public class TaskServiceTest {

	/** A task of a type the app itself never sends; it keeps its word in the task data. */
	public static class WordTask extends SelrorixTask {
		/**
		 * These fields are static so the test can read them whichever instance the service runs,
		 * and nothing here resets them.
		 */
		static final AtomicInteger runs = new AtomicInteger();
		static volatile String lastWord;
		private String word;

		public WordTask() {
		}

		WordTask(String word) {
			this.word = word;
		}

		@Override
		public AppEnums.TaskType getTaskType() {
			// awaitStartedService waits for an intent by this type's name, so each class here uses
			// a different type.
			return AppEnums.TaskType.WindowJump;
		}

		@Override
		public Bundle saveState() {
			Bundle b = new Bundle();
			b.putString("word", word);
			return b;
		}

		@Override
		public void restoreState(Bundle state) {
			word = state.getString("word");
		}

		@Override
		public void runTask(Context context) {
			lastWord = word;
			runs.incrementAndGet();
		}
	}

	/**
	 * Inherits WordTask's state handling but hides its counter with its own, so its runs never
	 * count as WordTask runs.
	 */
	public static class DelayedTask extends WordTask {
		static final AtomicInteger runs = new AtomicInteger();

		@Override
		public AppEnums.TaskType getTaskType() {
			return AppEnums.TaskType.JumpSelrorixTask;
		}

		@Override
		public long getDelayTime() {
			// 60 s in milliseconds. The test expects an ELAPSED_REALTIME alarm this far ahead and
			// no run before it fires.
			return 60 * 1000;
		}

		@Override
		public void runTask(Context context) {
			runs.incrementAndGet();
		}
	}

	public static class CycleTask extends WordTask {
		static final AtomicInteger runs = new AtomicInteger();

		@Override
		public AppEnums.TaskType getTaskType() {
			return AppEnums.TaskType.OpenMarketUrlTask;
		}

		@Override
		public long getCycleTime() {
			// One hour in milliseconds, expected both as the first trigger offset and as the
			// repeat interval.
			return 60 * 60 * 1000;
		}

		@Override
		public void runTask(Context context) {
			runs.incrementAndGet();
		}
	}

	@Test
	public void runsATaskSentToTheServiceAndStopsWhenIdle() throws Exception {
		AppContext.getTaskService().execute(new WordTask("hello"));
		deliver(awaitStartedService(AppEnums.TaskType.WindowJump.name()));
		waitFor(WordTask.runs, 1);
		assertEquals("hello", WordTask.lastWord);

		// the queue is empty now: the service stops itself 40 s later (on the scheduler's sub thread)
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 10; i++) {
			pause();
		}
		// After 39 s of idle time the service must still be running, so no stopped-service intent
		// is recorded yet.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(39));
		for (int i = 0; i < 20; i++) {
			pause();
		}
		assertNull(shadowOf(app).getNextStoppedService());
		// Two more seconds pass the 40 s mark, so a stop of TService is now expected.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		final Intent[] stopped = new Intent[1];
		waitFor("the idle service stops itself", () -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(TService.class.getName(), stopped[0].getComponent().getClassName());
	}

	@Test
	public void delayedAndCyclicTasksGoThroughTheAlarmManager() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager alarms = shadowOf(alarmManager);

		// a delayed task is not run at once: the service arms an alarm, and the alarm's intent runs it
		AppContext.getTaskService().execute(new DelayedTask());
		deliver(awaitStartedService(AppEnums.TaskType.JumpSelrorixTask.name()));
		ShadowAlarmManager.ScheduledAlarm delayAlarm = awaitAlarm(alarms);
		assertEquals(0, DelayedTask.runs.get());
		assertEquals(AlarmManager.ELAPSED_REALTIME, delayAlarm.getType());
		assertEquals(0L, delayAlarm.getIntervalMs());
		// The trigger time is compared within 1000 ms of now plus 60 s, to allow for clock
		// movement between arming the alarm and reading it.
		assertEquals(SystemClock.elapsedRealtime() + 60 * 1000, delayAlarm.getTriggerAtMs(), 1000);
		// Cancelling the armed alarm and delivering its saved intent by hand runs the delayed task
		// without advancing the clock a minute.
		alarmManager.cancel(delayAlarm.operation);
		deliver(shadowOf(delayAlarm.operation).getSavedIntent());
		waitFor(DelayedTask.runs, 1);

		// a cyclic task runs at once and arms a repeating alarm for the next runs
		AppContext.getTaskService().execute(new CycleTask());
		deliver(awaitStartedService(AppEnums.TaskType.OpenMarketUrlTask.name()));
		waitFor(CycleTask.runs, 1);
		ShadowAlarmManager.ScheduledAlarm cycleAlarm = awaitAlarm(alarms);
		assertEquals(AlarmManager.ELAPSED_REALTIME, cycleAlarm.getType());
		assertEquals(60 * 60 * 1000L, cycleAlarm.getIntervalMs());
		// The repeating alarm is first due one interval from now, because the first run has
		// already happened.
		assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000L, cycleAlarm.getTriggerAtMs(), 1000);
		// the alarm's own delivery runs the task and leaves the one repeating alarm as it is
		deliver(shadowOf(cycleAlarm.operation).getSavedIntent());
		waitFor(CycleTask.runs, 2);
		for (int i = 0; i < 10; i++) {
			pause();
		}
		// One scheduled alarm with the same trigger time remains: the delivery neither armed a
		// second alarm nor moved the first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(cycleAlarm.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	/**
	 * Waits until some alarm is scheduled and returns the next one. In the second test the delay
	 * alarm is cancelled before the cyclic task starts, so the alarm returned is the newly armed
	 * one.
	 */
	private static ShadowAlarmManager.ScheduledAlarm awaitAlarm(final ShadowAlarmManager alarms) throws Exception {
		waitFor("an alarm is armed", () -> alarms.peekNextScheduledAlarm() != null);
		return alarms.peekNextScheduledAlarm();
	}
}
