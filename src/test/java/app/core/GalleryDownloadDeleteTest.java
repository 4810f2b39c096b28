/*
 * Goes from the home screen's subscription list into the Landscapes source, opens its first
 * picture in the preview and presses the preview's download button. storedFile links the UI to
 * storage by resolving the path of the one listed item other than ids 1 and 2. After the download,
 * a second press opens a confirm dialog, and its negative button deletes the file. The test then
 * checks that the file is gone and that the DAO no longer lists the item.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.settings.fragment.GalleryFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.ContentServer;

/**
 * The preview of a source's picture: its download button fetches the picture from the server into
 * the store (a file among the stored pictures); pressed again it asks, and the confirm deletes the
 * file.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class GalleryDownloadDeleteTest {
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
	public void downloadStoresThePictureAndTheSecondTapDeletesIt() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		final RecyclerView list = (RecyclerView) home.findViewById(AppResources.id.list_content_magazine_subscribe);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.texts(list).contains("Landscapes")));
		SubscribeLayoutView row = HomeScreen.findAll(list, SubscribeLayoutView.class).get(0);
		// settle waits out the debounce so the tap below is not ignored.
		HomeScreen.settle(1100); // past the tap debounce
		// Picks the source's image by the position of its title among the row's texts, which holds
		// only while images and titles come in the same order.
		HomeScreen.findAll(row, RoundedImageView.class).get(HomeScreen.texts(row).indexOf("Landscapes")).performClick();
		HomeScreen.idle();
		// The source's page is now the top fragment, and its first RecyclerView is taken as the
		// content grid.
		final RecyclerView grid = HomeScreen.findAll(HomeScreen.top(home).getView(), RecyclerView.class).get(0);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(grid, SubscribeContentView.class).size() > 0));
		HomeScreen.findAll(grid, SubscribeContentView.class).get(0).performClick();
		HomeScreen.settle(500);
		assertEquals(GalleryFragment.class, HomeScreen.top(home).getClass());

		final View download = HomeScreen.top(home).getView().findViewById(AppResources.id.magazine_gallery_menu_download_container);
		// The button gets its click listener only once the picture is shown, so the listener is
		// what the test waits for.
		assertTrue("picture shown", HomeScreen.waitFor(() -> download.hasOnClickListeners()));
		download.performClick();
		// The download counts as done when the DAO lists an extra item; its file is checked only
		// after that.
		assertTrue("downloaded", HomeScreen.waitFor(() -> storedFile() != null));
		File file = storedFile();
		assertTrue(file.exists());

		// the app's success callback comes from the download's thread; the panel's button is back at
		// the end of its success animation
		assertTrue(HomeScreen.waitFor(() -> download.getVisibility() == View.VISIBLE));
		// Pressed while the file exists, the button asks for a delete instead of downloading
		// again.
		download.performClick();
		HomeScreen.idle();
		ShadowDialog.getLatestDialog().findViewById(AppResources.id.custom_neg_btn).performClick();
		assertTrue("deleted", HomeScreen.waitFor(() -> !file.exists()));
		// The item is gone from the DAO's list too, not just its file.
		assertEquals(null, storedFile());
	}

	/** The file of the one picture the app stored beyond the two defaults, if any. */
	private static File storedFile() {
		// Ids 1 and 2 are the two defaults, so any other id is the downloaded picture. With more
		// than one extra item, the first in list order wins.
		java.util.List<MagazineData> stored = MagazineManagers.getInstance().getMagazineDao().queryAllCanShowDefaultMagazines();
		for (MagazineData item : stored) {
			if (!"1".equals(item.getId()) && !"2".equals(item.getId())) {
				return new File(StoragePaths.resolveDefaultPath(item.getFilePath()));
			}
		}
		return null;
	}
}
