/*
 * Refreshes the sources through SubscribeRefreshHandler, then sends ManualUpdateHandler, whose
 * data reply carries the pending total size and count. It then sends ManualUpdateDownloadHandler
 * for that count. The download callback counts successes and sets last to done on the count-th
 * one, while any status report sets last instead. At the end the DAO's pending length must be
 * zero.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The vendor settings' "update now" through VirtualServer: the manual update asks the stand-in
 * server for the subscribed sources' contents and reports what waits for download; the manual
 * download then fetches each one and answers once per content.
 */
@RunWith(AppTestRunner.class)
public class VirtualServerManualUpdateTest {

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
	public void manualUpdateReportsTheNewContentsAndManualDownloadFetchesThem() throws Exception {
		// the sources (101 subscribed by default) come first, as the subscribe page refreshes them
		AtomicReference<Object[]> refreshed = new AtomicReference<>();
		VirtualServer.getInstance().send(new SubscribeRefreshHandler(resultCallback(refreshed)));
		assertEquals("success", await(refreshed)[0]);

		AtomicReference<Object[]> updated = new AtomicReference<>();
		VirtualServer.getInstance().send(new ManualUpdateHandler(resultCallback(updated)));
		Object[] r = await(updated);
		assertEquals("data", r[0]);
		// Payload order is size, then count, as a Long and an Integer.
		long totalSize = (Long) ((Object[]) r[1])[0];
		int count = (Integer) ((Object[]) r[1])[1];
		assertTrue(count > 0 && totalSize > 0);

		final AtomicInteger downloaded = new AtomicInteger();
		final AtomicReference<Object[]> last = new AtomicReference<>();
		// A final copy of count, for use inside the anonymous callback.
		final int expected = count;
		VirtualServer.getInstance().send(new ManualUpdateDownloadHandler(count, new EmptyResultCallback() {
			@Override
			public void onSuccess() {
				// Only the expected-th success completes the wait; earlier successes just add to
				// the counter.
				if (downloaded.incrementAndGet() == expected) {
					last.set(new Object[] {"done"});
				}
			}

			@Override
			public void onStatus(int flag, Object... data) {
				// A status also fills last, so the assertion below sees "status" instead of
				// "done".
				last.set(new Object[] {"status", flag});
			}
		}));
		assertEquals("done", await(last)[0]);
		// second of the pair is the pending length; 0 means nothing is left to download.
		assertEquals(0L, (long) MagazineManagers.getInstance().getMagazineDao().getAllNotDownContentLength().second);
	}
}
