/*
 * Toggles the subscription of the Oceans source, id 102, through its content screen twice. Each
 * round opens the screen from the subscriptions list and checks the state the list passed in. It
 * then taps the state text, checks the subscribe service and goes Back. The helpers share the
 * activity through the home field, which the test sets before calling them. The content server is
 * started before the test and stopped after it.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrorix.magazine.settings.ui.view.SubscribeLayoutView;
import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import app.core.AppResources;
import stubs.server.ContentServer;

/**
 * Subscribing and unsubscribing a source on its content screen: the service records it, and back
 * on the list the source's cell carries the new state into the next opening.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class SubscribeSourceTest {
	private ContentServer server;
	private HomepageActivity home;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void subscribeAndUnsubscribeASource() throws Exception {
		home = HomeScreen.open().get();
		final RecyclerView list = (RecyclerView) home.findViewById(AppResources.id.list_content_magazine_subscribe);
		// Two items and the Oceans name mean the list has loaded its sources.
		assertTrue(HomeScreen.waitFor(() -> list.getAdapter().getItemCount() == 2
				&& HomeScreen.texts(list).contains("Oceans")));
		int column = HomeScreen.texts(HomeScreen.findAll(list, SubscribeLayoutView.class).get(0)).indexOf("Oceans");
		// The source starts unsubscribed, and the first open's expected state relies on this.
		assertFalse(AppContext.getSubscribeService().isSubscribe("102"));

		TextView state = open(list, column, false);
		assertEquals(home.getString(AppResources.string.subscribe), state.getText().toString());
		HomeScreen.tap(state);
		// One tap turns the text to the subscribed word and records the source in the service
		// straight away.
		assertEquals(home.getString(AppResources.string.subscribed), state.getText().toString());
		assertTrue(AppContext.getSubscribeService().isSubscribe("102"));
		back();

		// Reopened from the list, the screen starts subscribed, which shows the list passed the
		// new state on.
		state = open(list, column, true);
		assertEquals(home.getString(AppResources.string.subscribed), state.getText().toString());
		HomeScreen.tap(state);
		assertFalse(AppContext.getSubscribeService().isSubscribe("102"));
		back();
		// The last open checks only that the unsubscription reached the list.
		open(list, column, false);
	}

	/** Taps the source's picture; the content screen opens with the list's state of the source. */
	private TextView open(RecyclerView list, int column, boolean listState) throws Exception {
		HomeScreen.settle(1100); // past the tap debounce
		RoundedImageView picture = HomeScreen.findAll(HomeScreen.findAll(list, SubscribeLayoutView.class).get(0),
				RoundedImageView.class).get(column);
		// performClick returns true only when a click listener ran, so the test fails here if the
		// picture has none.
		assertTrue(picture.performClick());
		HomeScreen.idle();
		MagazineSubscribeContentFragment content = (MagazineSubscribeContentFragment) HomeScreen.top(home);
		// The bundle carries the source's id and the list's subscribe state under these keys.
		assertEquals("102", content.getBundle().getString("magazine_subscribe_id"));
		assertEquals(listState, content.getBundle().getBoolean("magazine_subscribe_check_state"));
		return (TextView) content.getView().findViewById(AppResources.id.right_special_text);
	}

	private void back() {
		// Both the down and the up events are sent, making a full key press; the activity must
		// then show MainFragment on top again.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		HomeScreen.idle();
		assertTrue(HomeScreen.top(home) instanceof MainFragment);
	}
}
