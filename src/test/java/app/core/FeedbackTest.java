/*
 * Opens the settings tab, taps the feedback entry and drives the dialog it shows. A send with only
 * the email filled must leave the dialog open. A send with a message must close it, deliver one
 * note whose message holds both the text and the email, and show the thanks toast.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;
import com.zalmeria.SettingsPage;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.ContentServer;

/** Feedback from the settings tab: an empty message is not sent; a note reaches the server. */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class FeedbackTest {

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
	public void emptyMessageIsRefusedAndANoteReachesTheServer() throws Exception {
		HomepageActivity home = SettingsPage.open();
		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_feed_back).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText message = (EditText) dialog.findViewById(R.id.magazine_note_message);
		EditText email = (EditText) dialog.findViewById(R.id.magazine_note_email);
		TextView send = (TextView) dialog.findViewById(R.id.magazine_setting_send);

		// The email is filled first, so the refusal can come only from the empty message.
		email.setText("reader@example.com");
		send.performClick();
		assertTrue("an empty message closed the dialog", dialog.isShowing());

		message.setText("The pictures are lovely");
		send.performClick();
		assertFalse(dialog.isShowing());
		// The note reaches the server after the dialog closes, so the server's list is polled
		// rather than read once.
		assertTrue("no note reached the server", HomeScreen.waitFor(() -> !server.getNotes().isEmpty()));
		Map<String, String> note = server.getNotes().get(0);
		assertTrue(note.toString(), note.get("message").contains("The pictures are lovely"));
		// The server's note has one message field, so the email must have been folded into the
		// message text.
		assertTrue(note.toString(), note.get("message").contains("reader@example.com"));
		// Read after the wait, so a second delivery of the same note fails here.
		assertEquals(1, server.getNotes().size());
		String thanks = home.getString(R.string.magazine_feedback_send_success);
		// The toast uses its own view, so its text is read from the toast_msg view inside it.
		assertTrue(HomeScreen.waitFor(() -> ShadowToast.getLatestToast() != null && thanks.equals(
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString())));
	}
}
