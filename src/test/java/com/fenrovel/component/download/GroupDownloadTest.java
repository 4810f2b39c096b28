/*
 * Builds a group named banner with two child requests at flag 15 and turns it into one task. The
 * task gets a single listener that counts onSuccess calls and records whether both child files
 * exist at that moment. The test waits until a success is counted and the group is out of the
 * registry, then checks that exactly one success came.
 */
package com.fenrovel.component.download;

import static com.fenrovel.component.download.DownloadTaskTest.request;
import static com.fenrovel.component.download.DownloadTaskTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContext;
import app.core.DownloadGroup;
import app.core.DownloadListener2;
import app.core.DownloadTask;
import app.core.DownloadTaskGroup;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * A group download as the banner builds it: the group's listener hears success once, when every
 * child's file is in place, and the group leaves the registry.
 */
@RunWith(AppTestRunner.class)
public class GroupDownloadTest {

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
	public void groupReportsItsEndOnceAllChildrenFinished() throws Exception {
		DownloadGroup group = new DownloadTaskGroup().setName("banner");
		group.addTask(request("banner/1.png").setFlag(15)).addTask(request("banner/2.png").setFlag(15));
		DownloadTask task = AppContext.getDownloads().buildDownloadGroupTask(group);
		final AtomicInteger successes = new AtomicInteger();
		// A one-element array lets the anonymous listener store a result that the test reads
		// afterwards.
		final boolean[] filesThere = new boolean[1];
		task.setDownloadListener(new DownloadListener2() {
			@Override
			public boolean onSuccess(DownloadTask t) {
				successes.incrementAndGet();
				filesThere[0] = new File(StoragePaths.resolveDefaultPath("banner/1.png")).exists()
						&& new File(StoragePaths.resolveDefaultPath("banner/2.png")).exists();
				return false;
			}
		});
		task.start();

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The group is looked up in the registry under its name.
				return successes.get() > 0 && AppContext.getDownloads().searchDownloadTaskByKey("banner") == null;
			}
		});
		// The short sleep gives a duplicate onSuccess time to arrive before the count is checked.
		Thread.sleep(200); // no second end follows
		assertEquals(1, successes.get());
		assertTrue(filesThere[0]);
	}
}
