/*
 * Opens the pictures tab, waits for the local grid to fill and records its thumbnail count, then
 * deletes one picture through the UI. The same header control is clicked twice. The first click
 * enters select mode; the second, made after a thumbnail has been picked, opens the delete dialog.
 * The dialog's negative button confirms, and the test waits for the grid to hold exactly one
 * thumbnail fewer.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrorix.magazine.settings.ui.view.ThumbnailView;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ContentServer;

/**
 * The pictures tab's local page shows the pictures the app stored at its start; select mode
 * marks one, the delete dialog's confirm removes it and the grid shows one fewer.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class PicturesGridTest {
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
	public void theGridShowsStoredPicturesAndDeletesTheSelectedOne() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		ViewPager pages = HomeScreen.openPicturesTab(home);
		assertEquals(0, pages.getCurrentItem());
		final RecyclerView grid = (RecyclerView) HomeScreen.findAll(pages, RecyclerView.class).get(0);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(grid, ThumbnailView.class).size() > 0));
		// Counted once the first thumbnail has appeared, and the final check is relative to this
		// number.
		final int stored = HomeScreen.findAll(grid, ThumbnailView.class).size();

		// The clicks go to the parent of the right_text view rather than to the text itself.
		View select = home.findViewById(AppResources.id.right_text);
		((View) select.getParent()).performClick();
		HomeScreen.settle(100); // a frame lays the grid out again
		HomeScreen.findAll(grid, ThumbnailView.class).get(0).performClick();
		// The first thumbnail's selection mark becoming visible shows that the pick took effect.
		assertEquals(View.VISIBLE, HomeScreen.findAll(grid, ThumbnailView.class).get(0).findViewById(AppResources.id.content_pic_back).getVisibility());
		((View) select.getParent()).performClick();
		HomeScreen.settle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// In this dialog the negative button is the one that confirms deletion.
		dialog.findViewById(AppResources.id.custom_neg_btn).performClick();
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(grid, ThumbnailView.class).size() == stored - 1));
	}
}
