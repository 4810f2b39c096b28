/*
 * Checks that the pictures tab keeps its two pages apart. storeCustomPicture first writes a small
 * file where the app keeps custom pictures. It then registers the file through VirtualServer with
 * a CreateCustomHandler and waits for success, and only then is the home screen opened. The test
 * counts thumbnails on page 0, switches pages with openCustomPage, and counts again. Each count
 * waits for a first thumbnail, then settles another second so that late items are in before the
 * exact number is compared.
 */
package app.core;

import static app.core.GalleryTestUtil.await;
import static app.core.GalleryTestUtil.resultCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.selrorix.magazine.common.core.communication.data.MagazineData;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ContentServer;

/**
 * The pictures tab's two pages: the local page holds the stored magazines, the custom page the
 * user's own picture (stored as the crop screen stores it) and nothing else.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class PicSubTabsTest {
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
	public void localAndCustomPicturesEachShowOnTheirPage() throws Exception {
		// The picture is stored before the home screen opens, so both pages load with it already
		// present.
		storeCustomPicture();
		HomepageActivity home = HomeScreen.open().get();
		ViewPager pages = HomeScreen.openPicturesTab(home);
		// Child 0 of the ViewPager is the local page, and its first RecyclerView is the grid.
		final RecyclerView local = HomeScreen.findAll(pages.getChildAt(0), RecyclerView.class).get(0);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(local, ThumbnailView.class).size() > 0));
		HomeScreen.settle(1000);
		// Two, not three: the custom picture must not appear among the local page's magazines.
		assertEquals("the two stored magazines", 2, HomeScreen.findAll(local, ThumbnailView.class).size());

		final RecyclerView custom = openCustomPage(home, pages);
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.findAll(custom, ThumbnailView.class).size() > 0));
		HomeScreen.settle(1000);
		assertEquals("only the custom picture", 1, HomeScreen.findAll(custom, ThumbnailView.class).size());
	}

	/** A picture of the user's own, saved and handed to VirtualServer as the crop screen does; its file. */
	static File storeCustomPicture() throws Exception {
		// the picture goes where the app keeps its magazines once it has seen the storage mounted
		assertTrue(HomeScreen.waitFor(() -> AppContext.getStatusProvider().isUseSDCard()));
		MagazineData custom = new MagazineData();
		custom.setId("1700000000000");
		custom.setType("static");
		custom.setFilePath("custom/1700000000000.vld");
		File file = new File(StoragePaths.resolveDefaultPath(custom.getFilePath()));
		// On fresh storage the parent directory may not exist yet; if mkdirs cannot make it, the
		// stream below throws.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The file holds three bytes rather than an image, and the tests only count
			// thumbnails.
			out.write(new byte[] {1, 2, 3});
		}
		ArrayList<MagazineData> pictures = new ArrayList<>();
		pictures.add(custom);
		AtomicReference<Object[]> created = new AtomicReference<>();
		// The handler's ResultCallback fills created, and await bounds the wait for it to 10 s.
		VirtualServer.getInstance().send(new CreateCustomHandler(pictures, resultCallback(created)));
		// If no result arrives in time, await returns null and this throws NullPointerException
		// rather than failing the assertion.
		assertEquals("success", await(created)[0]);
		return file;
	}

	/** A tap on the custom page's tab; that page's grid. */
	static RecyclerView openCustomPage(HomepageActivity home, ViewPager pages) {
		// The tab strip's first child holds one view per tab, and the view at index 1 is the
		// custom page's tab, which is then tapped.
		SmartTabLayout tabs = (SmartTabLayout) home.findViewById(AppResources.id.pic_smart_view);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
		HomeScreen.settle(1000);
		// The tap must have moved the pager to page 1 before that page's grid is looked up.
		assertEquals(1, pages.getCurrentItem());
		return HomeScreen.findAll(pages.getChildAt(1), RecyclerView.class).get(0);
	}
}
