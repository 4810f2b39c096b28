/*
 * Holds the helpers the other download tests import. request builds a DownloadBuilder for a path,
 * Events records every listener callback as a string, and finished and waitFor poll for an outcome
 * while driving Robolectric's main looper. The two tests here run one task to the end and one
 * against a path the server does not have. Each test compares the file at the path StoragePaths
 * resolves for the key with the server's copy under stubs/server-data/files.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppContext;
import app.core.DownloadBuilder;
import app.core.DownloadException;
import app.core.DownloadListener2;
import app.core.DownloadTask;
import app.core.FileInfo;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * One download through the module as the app creates it: a task built from a DownloadBuilder runs
 * against the stand-in server, its listeners hear start, progress and the end, and the file lands
 * at the path StoragePaths gives its key. A missing file reaches the listeners as an exception.
 */
@RunWith(AppTestRunner.class)
public class DownloadTaskTest {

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
	public void taskDownloadsTheFileToItsPathAndReportsProgressAndTheEnd() throws Exception {
		final Events events = new Events();
		DownloadTask task = AppContext.getDownloads().buildDownloadTask(request("magazine/1003.png"));
		task.addListener(events);
		task.start();

		final File file = new File(StoragePaths.resolveDefaultPath("magazine/1003.png"));
		// a finished task leaves the registry after its listeners heard the end
		waitFor(finished(events, "magazine/1003.png"));
		assertEquals("start", events.log.get(0));
		// 270 is the byte length of the server's 1003.png, and current equal to total marks the
		// last progress report.
		assertTrue(events.log.toString(), events.log.contains("run 270/270"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/files/magazine/1003.png").toPath()),
				Files.readAllBytes(file.toPath()));
		// A finished task leaves no .vlifetemp partial beside its file.
		assertFalse(new File(file.getPath() + ".vlifetemp").exists());
	}

	@Test
	public void missingFileReachesTheListenersAsAConnectionError() throws Exception {
		final Events events = new Events();
		DownloadTask task = AppContext.getDownloads().buildDownloadTask(request("magazine/9999.png"));
		task.addListener(events);
		task.start();

		// The loop waits for an exception entry rather than a fail, because a missing file is
		// reported through onException.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.log.toString().contains("exception");
			}
		});
		// The log entry holds the exception's toString, so the error code is matched as text.
		assertTrue(events.log.toString(), events.log.toString().contains("errorCode=connectionError"));
		assertFalse(events.log.contains("finish"));
		// Nothing is written at the target path when the server has no such file.
		assertFalse(new File(StoragePaths.resolveDefaultPath("magazine/9999.png")).exists());
	}

	/**
	 * Every test starts from this builder, with the key used as the file path. Flag 31 is set
	 * here, and tests that need other behaviour call setFlag again on the result.
	 */
	static DownloadBuilder request(String path) {
		FileInfo file = new FileInfo();
		file.setPath(path);
		DownloadBuilder builder = new DownloadBuilder();
		builder.setFileData(file).setFlag(31);
		return builder;
	}

	/** The listener heard the end and the task left the registry. */
	static Callable<Boolean> finished(final Events events, final String key) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// searchDownloadTaskByKey returns null once the task is out of the registry, which
				// happens after the finish callback.
				return events.log.contains("finish") && AppContext.getDownloads().searchDownloadTaskByKey(key) == null;
			}
		};
	}

	/** Polls up to 10 s, idling the main looper. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 10 s deadline is wall-clock time, not the looper's clock.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Each pass runs posted main-thread work, then sleeps briefly so work on other threads
			// can progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Records what a task tells its listeners. */
	static class Events extends DownloadListener2 {
		/**
		 * Callbacks may arrive on threads other than the test's, so a copy-on-write list lets the
		 * test read it while entries are added.
		 */
		final List<String> log = new CopyOnWriteArrayList<String>();

		@Override
		public boolean onStart(DownloadTask task) {
			log.add("start");
			return false;
		}

		@Override
		public boolean onRun(DownloadTask task, long current, long total) {
			log.add("run " + current + "/" + total);
			return false;
		}

		@Override
		public boolean onPause(DownloadTask task) {
			log.add("pause");
			return false;
		}

		@Override
		public boolean onResume(DownloadTask task) {
			log.add("resume");
			return false;
		}

		@Override
		public boolean onCancel(DownloadTask task) {
			log.add("cancel");
			return false;
		}

		@Override
		public boolean onFinish(DownloadTask task) {
			log.add("finish");
			return false;
		}

		@Override
		public boolean onException(DownloadTask task, DownloadException e) {
			// The exception's toString, for example DownloadException{errorCode=fileHashError,
			// message=null}, is what other tests match against.
			log.add("exception " + e);
			return false;
		}

		@Override
		public boolean onFail(DownloadTask task, DownloadException e) {
			log.add("fail " + e);
			return false;
		}
	}
}
