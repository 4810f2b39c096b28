/*
 * Stores one custom picture through PicSubTabsTest's helper, opens the pictures tab's custom page
 * and taps its thumbnail into the preview. It then deletes the picture through the preview's
 * download button and its confirm dialog, and waits for the file, the preview and the thumbnail to
 * go. The MountedStorage shadow joins the tab-host shadows, and a test server runs around the
 * test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrorix.magazine.settings.fragment.GalleryFragment;
import com.selrorix.magazine.settings.fragment.MainFragment;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;
import com.selrorix.magazine.settings.ui.view.viewpager.SubscribeViewPager;
import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;
import com.zalmeria.MountedStorage;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.ContentServer;

/**
 * The custom page's preview holds the custom pictures only; deleting the last one there removes its
 * file, closes the preview, and the custom page shows its empty state.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class CustomPictureDeleteTest {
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
	public void deletingTheLastCustomPictureInItsPreviewEmptiesTheCustomPage() throws Exception {
		// The file is written before home opens, so the custom page finds it on its first load.
		final File file = PicSubTabsTest.storeCustomPicture();
		HomepageActivity home = HomeScreen.open().get();
		ViewPager pages = HomeScreen.openPicturesTab(home);
		final RecyclerView custom = PicSubTabsTest.openCustomPage(home, pages);
		// The thumbnail can appear after the page opens, so the count is retried through waitFor
		// instead of being read once.
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(custom, ThumbnailView.class).size() == 1));
		HomeScreen.findAll(custom, ThumbnailView.class).get(0).performClick();
		// settle lets the fragment change finish before the top fragment is read.
		HomeScreen.settle(500);
		assertEquals(GalleryFragment.class, HomeScreen.top(home).getClass());
		View gallery = HomeScreen.top(home).getView();
		// A count of 1 shows that none of the stored default pictures were mixed into this
		// preview.
		assertEquals(1, ((SubscribeViewPager) gallery.findViewById(R.id.gallery_view_pager)).getAdapter().getCount());

		// the picture is on disk, so the panel's download button offers to delete it
		final View download = gallery.findViewById(AppResources.id.magazine_gallery_menu_download_container);
		assertTrue("picture shown", HomeScreen.waitFor(() -> download.hasOnClickListeners()));
		download.performClick();
		// idle runs the main looper so the confirm dialog exists before getLatestDialog reads it.
		// The negative button is the one that confirms the delete.
		HomeScreen.idle();
		ShadowDialog.getLatestDialog().findViewById(AppResources.id.custom_neg_btn).performClick();
		assertTrue("file deleted", HomeScreen.waitFor(() -> !file.exists()));
		assertTrue("preview closed", HomeScreen.waitFor(() -> HomeScreen.top(home) instanceof MainFragment));
		assertTrue("custom page empty", HomeScreen.waitFor(() -> HomeScreen.findAll(custom, ThumbnailView.class).isEmpty()));
		// Child 1 of the pictures pager is taken as the custom page, and its empty-state view must
		// be visible once nothing is left.
		assertEquals(View.VISIBLE, pages.getChildAt(1).findViewById(AppResources.id.thumbnail_empty_back).getVisibility());
	}
}
