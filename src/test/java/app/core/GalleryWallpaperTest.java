/*
 * Walks the UI from the home screen to a picture's preview and checks that the set-wallpaper
 * control gives a bitmap to Robolectric's wallpaper manager. The steps must run in order. The grid
 * fills asynchronously, so the test waits for a thumbnail before tapping it. It then waits for the
 * preview's set control to gain a click listener before pressing it. Finally it polls the shadow
 * wallpaper manager for a system bitmap.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrorix.magazine.settings.fragment.GalleryFragment;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;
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
import org.robolectric.shadows.ShadowWallpaperManager;

import stubs.server.ContentServer;

/** The preview's set-wallpaper button hands the stored picture to the WallpaperManager. */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class GalleryWallpaperTest {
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
	public void setWallpaperGivesThePictureToTheWallpaperManager() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		final RecyclerView grid = HomeScreen.findAll(HomeScreen.openPicturesTab(home), RecyclerView.class).get(0);
		// Thumbnails appear only after the grid's data loads; indexing before this wait could hit
		// an empty list.
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(grid, ThumbnailView.class).size() > 0));
		HomeScreen.findAll(grid, ThumbnailView.class).get(0).performClick();
		HomeScreen.settle(500);
		// The tap must have put the gallery fragment on top, because the set control is looked up
		// in that fragment's view.
		assertEquals(GalleryFragment.class, HomeScreen.top(home).getClass());

		final View set = HomeScreen.top(home).getView().findViewById(AppResources.id.magazine_gallery_menu_set_wallpaper_container);
		// The control has no listener until the picture is shown, so a click before that would do
		// nothing.
		assertTrue("picture shown", HomeScreen.waitFor(() -> set.hasOnClickListeners()));
		final ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(home));
		set.performClick();
		// The wallpaper is set asynchronously, so the bitmap is polled; the width check below then
		// rejects an empty bitmap.
		assertTrue(HomeScreen.waitFor(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
		assertTrue(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth() > 0);
	}
}
