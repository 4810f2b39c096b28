/*
 * Opens home with the content server down and checks the error view and the near-empty list. It
 * then brings the server back and refreshes by pulling. The server object created in setUp is the
 * same one that is stopped, restarted and finally stopped in tearDown.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.util.Arrays;
import java.util.List;

import app.core.AppResources;
import stubs.server.ContentServer;

/**
 * The subscriptions tab: with the server out of reach the list stays empty and shows the error
 * view; once the server answers, a pull to refresh fills it with the server's sources.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class SubscriptionListTest {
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
	public void emptyShowsTheErrorViewAndAPullLoadsTheServersSources() throws Exception {
		// The port is kept so that the restarted server listens where the first one did.
		int port = server.getPort();
		// The server is stopped before home opens, so home's first load of sources fails.
		server.stop();
		final HomepageActivity home = HomeScreen.open().get();
		final View error = home.findViewById(AppResources.id.error_container);
		final RecyclerView list = (RecyclerView) home.findViewById(AppResources.id.list_content_magazine_subscribe);
		assertTrue("error view", HomeScreen.waitFor(() -> error.getVisibility() == View.VISIBLE));
		assertEquals(1, list.getAdapter().getItemCount()); // the banner header only

		server.start(port);
		// The pull is what asks for the sources again.
		HomeScreen.pullDown(home.findViewById(AppResources.id.swipe_refresh_layout));
		HomeScreen.endAnimations(home.findViewById(AppResources.id.swipe_refresh_layout));
		// Two items means the banner header plus one row of sources.
		assertTrue("rows", HomeScreen.waitFor(() -> list.getAdapter().getItemCount() == 2));
		assertEquals(View.GONE, error.getVisibility());
		SubscribeLayoutView row = HomeScreen.findAll(list, SubscribeLayoutView.class).get(0);
		List<String> names = HomeScreen.texts(row);
		// The names found are the failure message, so a failing check shows what the row actually
		// held.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("Landscapes", "Oceans", "Streets")));
		// The refresh indicator must clear once the load has ended.
		assertTrue(HomeScreen.waitFor(() -> !((SwipeRefreshLayout) home.findViewById(AppResources.id.swipe_refresh_layout)).isRefreshing()));
	}
}
