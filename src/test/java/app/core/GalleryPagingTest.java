/*
 * Opens the pictures tab, taps the first of two stored pictures into the preview and checks its
 * pager: two pages, opening at page 0. swipeLeft then moves the pager to page 1 with synthetic
 * touch events. Taps on the shown page's lock_click view toggle the title and the bottom panel
 * between GONE and VISIBLE.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrorix.magazine.settings.fragment.GalleryFragment;
import com.selrorix.magazine.settings.ui.view.SetWallpaperView;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;
import com.selrorix.magazine.settings.ui.view.viewpager.SubscribeViewPager;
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

import stubs.server.ContentServer;

/**
 * A tap on a stored picture of the local page opens the preview on that picture; the preview pages
 * to the next one, and a tap on a page hides the title bar and the bottom panel, a second tap shows
 * them again.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class GalleryPagingTest {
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
	public void thePreviewPagesAndATapTogglesTheChrome() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		final RecyclerView grid = HomeScreen.findAll(HomeScreen.openPicturesTab(home), RecyclerView.class).get(0);
		// Exactly two thumbnails are expected, matching the two pages the preview must hold.
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(grid, ThumbnailView.class).size() == 2));
		HomeScreen.findAll(grid, ThumbnailView.class).get(0).performClick();
		HomeScreen.settle(500);
		assertEquals(GalleryFragment.class, HomeScreen.top(home).getClass());

		View gallery = HomeScreen.top(home).getView();
		SubscribeViewPager pager = (SubscribeViewPager) gallery.findViewById(R.id.gallery_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The preview opens on the tapped picture, the first.
		assertEquals(0, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());

		View title = gallery.findViewById(R.id.gallery_title);
		View panel = HomeScreen.findAll(gallery, SetWallpaperView.class).get(0);
		// After the swipe, the pager's last child is taken as the page now shown.
		View page = pager.getChildAt(pager.getChildCount() - 1);
		page.findViewById(R.id.lock_click).performClick();
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.GONE, panel.getVisibility());
		page.findViewById(R.id.lock_click).performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	/** A finger dragging the pager from its right side to its left. */
	private static void swipeLeft(View view) {
		// All events share one down time. Moves step 20 ms apart, and the up comes at 220 ms,
		// after the tenth move at 200 ms.
		long time = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The drag starts 10 px in from the right edge, halfway down.
		float x = view.getWidth() - 10;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a twelfth of the width each: on a 1200 px pager, x goes from 1190 through
		// 1090 to 190, and the up at x 10 ends near the left edge.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 20,
					android.view.MotionEvent.ACTION_MOVE, x - i * view.getWidth() / 12f, y, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 220, android.view.MotionEvent.ACTION_UP, 10, y, 0));
		// settle lets the page change finish scrolling before getCurrentItem is read.
		HomeScreen.settle(1000);
	}
}
