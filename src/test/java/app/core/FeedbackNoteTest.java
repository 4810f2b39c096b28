/*
 * Sends a feedback note straight through QueryHelper, without the dialog, and waits for its
 * callback before checking what the server recorded. Either callback sets the one shared
 * reference: a Storage on success, an ErrorInfo on failure. A failure therefore shows up in the
 * assertion message.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The feedback dialog's send: QueryHelper sends the note through the server module and the
 * stand-in server stores it.
 */
@RunWith(AppTestRunner.class)
public class FeedbackNoteTest {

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
	public void feedbackNoteIsSentAndStored() throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		QueryHelper.getInstance().queryMagazine("Nice pictures me@example.com", new ProtocolCallback() {
			@Override
			public void onSuccess(Storage data) {
				result.set(data);
			}

			@Override
			public void onFailure(ErrorInfo error) {
				result.set(error);
			}
		});
		// Polls for up to ten seconds, idling the main looper each round so that callbacks posted
		// to it run. The 20 ms sleep gives time to work on other threads.
		long deadline = System.currentTimeMillis() + 10000;
		while (result.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The message prints whatever arrived: the error, or null after a timeout.
		assertTrue(String.valueOf(result.get()), result.get() instanceof Storage);
		List<Map<String, String>> notes = server.getNotes();
		// Exactly one note, so the send must not be delivered twice.
		assertEquals(1, notes.size());
		assertEquals("Nice pictures me@example.com", notes.get(0).get("message"));
	}
}
