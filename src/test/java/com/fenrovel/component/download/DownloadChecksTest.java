/*
 * Runs single downloads against the test server, each with a recording listener attached before
 * start, to check four outcomes. A failed or passed hash check, a second request for a file
 * already complete, a stopped server and an end time already past each leave a distinct event log.
 * Every test gets a fresh server and stops it afterwards.
 */
package com.fenrovel.component.download;

import static com.fenrovel.component.download.DownloadPauseResumeTest.contains;
import static com.fenrovel.component.download.DownloadTaskTest.finished;
import static com.fenrovel.component.download.DownloadTaskTest.request;
import static com.fenrovel.component.download.DownloadTaskTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.core.AppContext;
import app.core.DownloadBuilder;
import app.core.DownloadTask;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * The rules a download rests on: the hash check, a file already complete (416), an unreachable
 * server (a pause, not a failure) and an overdue task.
 */
@RunWith(AppTestRunner.class)
public class DownloadChecksTest {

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
	public void fileWhoseHashDiffersFailsAndOneThatMatchesFinishes() throws Exception {
		// Hash checking is on and the expected hash is not the file's digest, so the task ends in
		// fail with fileHashError instead of finish.
		DownloadTaskTest.Events wrong = start(hashed("magazine/1009.png", "00000000000000000000000000000000"));
		waitFor(contains(wrong, "fail DownloadException{errorCode=fileHashError, message=null}"));

		// The expected hash is the MD5 of the server's copy, in the lowercase hex that md5
		// produces.
		DownloadTaskTest.Events right = start(hashed("magazine/1010.png", md5("magazine/1010.png")));
		waitFor(contains(right, "finish"));
	}

	@Test
	public void fileAlreadyCompleteFinishesWithoutFetchingAgain() throws Exception {
		waitFor(finished(start(request("magazine/1011.png")), "magazine/1011.png"));

		// The first run left the finished file in place. A log of exactly start then finish shows
		// that no progress was reported, and the file still matches the server's copy.
		DownloadTaskTest.Events again = start(request("magazine/1011.png"));
		waitFor(contains(again, "finish"));
		assertEquals(Arrays.asList("start", "finish"), again.log);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/files/magazine/1011.png").toPath()),
				Files.readAllBytes(new File(StoragePaths.resolveDefaultPath("magazine/1011.png")).toPath()));
	}

	@Test
	public void unreachableServerPausesTheTaskAndKeepsItRegistered() throws Exception {
		waitFor(contains(start(request("magazine/1012.png")), "finish")); // the download servers are known
		server.stop();

		// With the server stopped, the request cannot connect. The log stops at pause, with no
		// fail or exception, and the task stays in the registry.
		DownloadTaskTest.Events events = start(request("magazine/1014.png"));
		waitFor(contains(events, "pause"));
		assertEquals(Arrays.asList("start", "pause"), events.log);
		assertTrue(AppContext.getDownloads().getDownloadTask("magazine/1014.png") != null);
	}

	@Test
	public void overdueTaskIsCancelledWithoutARequest() throws Exception {
		// An end time one second in the past makes start report cancel before it returns. That is
		// why the log is checked at once, without waitFor, and no .vlifetemp partial file is
		// created.
		DownloadTaskTest.Events events = start(request("magazine/1013.png").setEndTime(System.currentTimeMillis() - 1000));
		assertEquals(Arrays.asList("cancel"), events.log);
		assertTrue(!new File(StoragePaths.resolveDefaultPath("magazine/1013.png") + ".vlifetemp").exists());
	}

	private static DownloadTaskTest.Events start(app.core.DownloadRequest builder) {
		DownloadTaskTest.Events events = new DownloadTaskTest.Events();
		DownloadTask task = AppContext.getDownloads().buildDownloadTask(builder);
		task.addListener(events);
		task.start();
		return events;
	}

	private static app.core.DownloadRequest hashed(String path, String hash) {
		DownloadBuilder builder = request(path);
		builder.getFileData().setHash(hash);
		return builder.setAutoCheckHash(true);
	}

	private static String md5(String path) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("MD5")
				.digest(Files.readAllBytes(new File("stubs/server-data/files/" + path).toPath()));
		// The digest is read as a positive BigInteger and padded to 32 hex digits, so leading zero
		// bytes keep their place.
		return String.format("%032x", new java.math.BigInteger(1, digest));
	}
}
