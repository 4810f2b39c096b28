/*
 * Goes from the subscriptions list into one source and on to a picture's preview. It finds the
 * Landscapes source in the first row and opens it. It then waits for the first page, pulls for the
 * next and taps the first picture. The content server serves the source's pictures and is started
 * and stopped around the test.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrorix.magazine.settings.ui.view.SubscribeContentView;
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

import app.core.AppResources;
import stubs.server.ContentServer;

/**
 * A source's content screen: its grid pages in from the server (5 a page; the source has 12), a
 * pull up at the end asks for the next page, and a tap on a picture opens the preview.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class SourceContentTest {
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
	public void theGridPagesInFromTheServerAndATapOpensThePreview() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		final RecyclerView list = (RecyclerView) home.findViewById(AppResources.id.list_content_magazine_subscribe);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.texts(list).contains("Landscapes")));
		SubscribeLayoutView row = HomeScreen.findAll(list, SubscribeLayoutView.class).get(0);
		// The name's index among the row's texts is used as the index of its picture, so the texts
		// and the pictures must be found in the same column order.
		int column = HomeScreen.texts(row).indexOf("Landscapes");
		HomeScreen.settle(1100); // past the tap debounce
		HomeScreen.findAll(row, RoundedImageView.class).get(column).performClick();
		HomeScreen.idle();
		MagazineSubscribeContentFragment content = (MagazineSubscribeContentFragment) HomeScreen.top(home);

		final RecyclerView grid = HomeScreen.findAll(content.getView(), RecyclerView.class).get(0);
		// The count is five pictures plus two items that are not pictures.
		assertTrue("first page", HomeScreen.waitFor(() -> grid.getAdapter().getItemCount() == 5 + 2));
		HomeScreen.dragUp(grid);
		// After the second page there are ten pictures; the last two of the twelve are not asked
		// for here.
		assertTrue("second page", HomeScreen.waitFor(() -> grid.getAdapter().getItemCount() == 10 + 2));

		HomeScreen.tap(HomeScreen.findAll(grid, SubscribeContentView.class).get(0));
		// The exact class is compared, so a subclass of GalleryFragment would not pass.
		assertEquals(GalleryFragment.class, HomeScreen.top(home).getClass());
	}
}
