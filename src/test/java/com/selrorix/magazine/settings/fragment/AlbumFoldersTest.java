/*
 * Drives the album end to end. Eleven pictures are written in two folders and the album is reached
 * through the home screen. Ten picks fill the allowance and an eleventh is turned back, then the
 * folder chooser narrows the grid to one folder. AlbumScreen does the placing, opening and
 * tapping. A fresh content server is started before the test and stopped after it.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import app.core.AppResources;
import stubs.server.ContentServer;

/**
 * The album opened from the pictures tab lists MediaStore's pictures under "All photos", the
 * folder chooser switches to one folder, and picks stop at 10 minus the stored custom pictures.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class AlbumFoldersTest {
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
	public void listsByFolderSwitchesFolderAndCapsPicks() throws Exception {
		// Nine pictures go in Camera and two in Screenshots, 11 in all. They are placed before the
		// album opens so that its first image query finds them.
		AlbumScreen.placePictures(new String[] {"Camera", "Screenshots"}, new int[] {9, 2});
		AlbumFragment album = AlbumScreen.open();
		View screen = album.getView();
		// The pictures take grid positions 1 to 11, because position 0 holds the camera tile; the
		// loop below starts at 1 for this reason.
		RecyclerView grid = AlbumScreen.grid(album, 11);
		TextView folder = (TextView) screen.findViewById(AppResources.id.popup_folder_name);
		assertEquals(album.getString(AppResources.string.album_all), folder.getText().toString());

		// no custom picture is stored, so ten may be picked; the eleventh is refused with a toast
		for (int position = 1; position <= 10; position++) {
			AlbumScreen.check(grid, position);
		}
		TextView counter = AlbumScreen.counter(album);
		assertEquals("(10/10)" + album.getString(AppResources.string.album_edit), counter.getText().toString());
		AlbumScreen.check(grid, 11);
		assertEquals("(10/10)" + album.getString(AppResources.string.album_edit), counter.getText().toString());
		// The refused cell's album_pic_back view stays GONE, so the eleventh tap leaves the cell
		// as it was.
		assertEquals(View.GONE, AlbumScreen.cell(grid, 11).findViewById(AppResources.id.album_pic_back).getVisibility());
		assertTrue(HomeScreen.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals(album.getString(AppResources.string.pick_least),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(com.zalmeria.xixi.R.id.toast_msg)).getText().toString());

		folder.performClick();
		final RecyclerView folders = (RecyclerView) screen.findViewById(AppResources.id.popup_folder_list);
		assertEquals(View.VISIBLE, folders.getVisibility());
		// There are three entries: the all-photos entry plus one per folder. Child 2 is the last
		// of them, Screenshots.
		assertTrue(HomeScreen.waitFor(() -> folders.getAdapter().getItemCount() == 3 && folders.getChildCount() == 3));
		folders.getChildAt(2).performClick();
		assertEquals(View.GONE, folders.getVisibility());
		assertEquals("Screenshots", folder.getText().toString());
		// The count is the two Screenshots pictures plus the camera tile and the footer.
		assertTrue(HomeScreen.waitFor(() -> grid.getAdapter().getItemCount() == 2 + 2));
	}
}
