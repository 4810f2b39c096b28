/*
 * Clears the active network on Robolectric's connectivity manager, then calls the provider's
 * source update with a listener that records each call. The check runs right after the call
 * returns, without idling any looper. It therefore passes only if the refusal reaches the listener
 * synchronously. The server is started and stopped around the test even though the expected path
 * sends it nothing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;

/**
 * With no network the source update sends no request: its listener fails at once.
 */
@RunWith(AppTestRunner.class)
public class NoNetworkRefusalTest {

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
	public void sourceUpdateIsRefusedWithoutNetwork() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric reports no connectivity at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A list rather than a flag also catches a second call, such as a failure followed by a
		// success, because the expected string holds exactly one entry.
		final List<String> calls = new ArrayList<>();
		AppContext.getMagazineProvider().updateMagazineSource(new MagazineUpdateListener() {
			@Override
			public void onSuccess() {
				calls.add("success");
			}

			@Override
			public void onFailure() {
				calls.add("failure");
			}
		});
		// refused at once, before any request: the listener has its failure already
		assertEquals("[failure]", calls.toString());
	}
}
