/*
 * Stops each task at its first start event with PausingEvents, then works on the paused task by
 * hand. The resume test plants a 100-byte partial and restarts the task. The cancel test plants a
 * partial, cancels the task, and checks the files, the registry and a later start. contains and
 * PausingEvents are also imported by the other download tests.
 */
package com.fenrovel.component.download;

import static com.fenrovel.component.download.DownloadTaskTest.request;
import static com.fenrovel.component.download.DownloadTaskTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import app.core.AppContext;
import app.core.DownloadTask;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * Pause, resume and cancel of a running task: a paused task resumes where its partial file ends
 * (HTTP Range) and ends complete; a cancelled one removes its files and leaves the registry.
 */
@RunWith(AppTestRunner.class)
public class DownloadPauseResumeTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pausedTaskResumesByRangeAndEndsComplete() throws Exception {
		String key = "magazine/1004.png";
		final DownloadTask task = AppContext.getDownloads().buildDownloadTask(request(key));
		final PausingEvents events = new PausingEvents(task);
		task.addListener(events);
		task.start();
		waitFor(contains(events, "pause"));

		// the bytes a transfer had received when it was paused
		byte[] whole = Files.readAllBytes(new File("stubs/server-data/files/" + key).toPath());
		File file = new File(StoragePaths.resolveDefaultPath(key));
		// Writing the partial by hand fixes its length at exactly 100 bytes, so the offset the
		// resumed request starts from is known.
		Files.write(new File(file.getPath() + ".vlifetemp").toPath(), Arrays.copyOf(whole, 100));

		task.start();
		waitFor(contains(events, "finish"));
		// subList(0, 3) leaves room for later events, and the fourth entry must be the first
		// progress report.
		assertEquals(Arrays.asList("start", "pause", "resume"), events.log.subList(0, 3));
		// the resumed request continues after the 100 bytes on disk
		assertEquals("run 100/" + whole.length, events.log.get(3));
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
		assertFalse(new File(file.getPath() + ".vlifetemp").exists());
	}

	@Test
	public void cancelledTaskRemovesItsFilesAndLeavesTheRegistry() throws Exception {
		final String key = "magazine/1005.png";
		final DownloadTask task = AppContext.getDownloads().buildDownloadTask(request(key));
		final PausingEvents events = new PausingEvents(task);
		task.addListener(events);
		task.start();
		waitFor(contains(events, "pause"));
		File file = new File(StoragePaths.resolveDefaultPath(key));
		File temp = new File(file.getPath() + ".vlifetemp");
		// A 100-byte partial gives cancel a temp file to remove.
		Files.write(temp.toPath(), new byte[100]);

		task.cancel();
		// The wait ends only when both the cancel event has been logged and the key has left the
		// registry.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.log.contains("cancel") && AppContext.getDownloads().getDownloadTask(key) == null;
			}
		});
		assertFalse(temp.exists());
		assertFalse(file.exists());
		// a cancelled task does not start again
		DownloadTaskTest.Events later = new DownloadTaskTest.Events();
		task.addListener(later);
		task.start();
		// The new listener's first entry must be a fail carrying userCancel. It is matched as
		// substrings of the logged exception text.
		assertTrue(later.log.toString(), later.log.get(0).contains("fail") && later.log.get(0).contains("errorCode=userCancel"));
	}

	/**
	 * Returns a poll condition for waitFor. The log is a CopyOnWriteArrayList, so reading it here
	 * while events are appended is allowed.
	 */
	static Callable<Boolean> contains(final DownloadTaskTest.Events events, final String event) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return events.log.contains(event);
			}
		};
	}

	/** Pauses the task when it first starts, before any byte arrives. */
	static class PausingEvents extends DownloadTaskTest.Events {
		private final DownloadTask task;

		PausingEvents(DownloadTask task) {
			this.task = task;
		}

		@Override
		public boolean onStart(DownloadTask t) {
			super.onStart(t);
			// Pausing from inside onStart stops the task before any progress event, so the log
			// holds start and then pause.
			task.pause();
			return false;
		}
	}
}
