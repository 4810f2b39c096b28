/*
 * Takes two picks from the album through the crop screen into storage and back. Two picks are
 * checked, the counter opens the crop screen and each crop is confirmed. The test then checks the
 * stored custom rows, the shape of their saved files, the custom page's thumbnails and the album's
 * reduced allowance. The content server is started fresh before the test and stopped after it.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.ui.view.ThumbnailView;
import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.MountedStorage;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import app.core.AppResources;
import app.core.MagazineManagers;
import app.core.StoragePaths;
import stubs.server.ContentServer;

/**
 * Two pictures picked in the album are cropped one after the other to the screen's shape and
 * saved as custom pictures; the pictures tab's custom page then shows them, and the album then
 * lets fewer be picked.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class CropCustomPicturesTest {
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
	public void cropSavesEachPickAsACustomPictureShownInThePicturesTab() throws Exception {
		AlbumScreen.placePictures(new String[] {"Camera", "Screenshots"}, new int[] {2, 1});
		AlbumFragment album = AlbumScreen.open();
		final FragmentActivity home = album.getActivity();
		// Camera's two pictures and Screenshots' one fill positions 1 to 3, between the camera
		// tile and the footer.
		RecyclerView grid = AlbumScreen.grid(album, 3);
		AlbumScreen.check(grid, 1);
		AlbumScreen.check(grid, 3);
		// Tapping the counter moves the two picks on to the crop screen.
		AlbumScreen.counter(album).performClick();
		AlbumScreen.endTransition(home);
		assertTrue(HomeScreen.top(home) instanceof CropFragment);

		// The button reads (remaining/total) followed by the step's word: the next word on the
		// first of two crops, the done word on the last.
		AlbumScreen.crop(home, "(2/2)" + home.getString(AppResources.string.crop_next));
		AlbumScreen.crop(home, "(1/2)" + home.getString(AppResources.string.crop_done));
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.top(home) instanceof MainFragment));

		List<MagazineData> custom = MagazineManagers.getInstance().getMagazineDao().queryAllCustomMagazines();
		assertEquals(2, custom.size());
		float screen = (float) home.getResources().getDisplayMetrics().widthPixels / home.getResources().getDisplayMetrics().heightPixels;
		for (MagazineData picture : custom) {
			// Each saved picture has a numeric name under custom/ and ends in .vld.
			assertTrue(picture.getFilePath().matches(".*custom/\\d+\\.vld"));
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(StoragePaths.resolveMagazinePath(picture.getFilePath(), true, true), bounds);
			// Decoding with inJustDecodeBounds reads only the width and height. The ratio must
			// match the screen's within 0.05, so each picture was cut to the screen's shape
			// whatever the 48 by 64 source was.
			assertEquals(screen, (float) bounds.outWidth / bounds.outHeight, 0.05f);
		}
		final View addTile = home.findViewById(AppResources.id.thumbnail_custom_add);
		// The thumbnails sit beside the add tile in its parent, so a count of two means both saved
		// pictures are shown.
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll((View) addTile.getParent(), ThumbnailView.class).size() == 2));

		addTile.performClick();
		HomeScreen.idle();
		// With two pictures stored the allowance is 10 - 2 = 8, and nothing has been picked yet.
		assertEquals("(0/8)" + home.getString(AppResources.string.album_edit),
				AlbumScreen.counter((AlbumFragment) HomeScreen.top(home)).getText().toString());
	}
}
