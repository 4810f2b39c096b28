/*
 * Drives the home screen against a test content server and checks the subscriptions tab's banner
 * pager and the banner pictures written to default storage. One test waits for the pager to show
 * the downloaded picture, then checks which picture files exist. The other closes home while the
 * picture cannot yet be stored, then checks that it is stored anyway and that its download group
 * is cleared. setUp starts the server and drops a leftover queued download, and tearDown stops the
 * server.
 */
package app.core;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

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

import java.io.File;

import stubs.server.ContentServer;

/**
 * The subscriptions tab's banner asks the server for its banners, downloads the pictures of those
 * to show (banner 1; banner 2 is marked hidden) and shows them in its pager.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class BannerTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// module state outlives a test method: an earlier method's finished download of the
		// picture stays queued, with that method's folder as its target
		AppContext.getDownloadProvider().remove("banner/1.png");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theBannerShowsTheBannerListsPictures() throws Exception {
		HomepageActivity home = HomeScreen.open().get();
		final ViewPager pager = (ViewPager) home.findViewById(AppResources.id.ids_viewpager_pager);
		// the server's banner picture is 64 px wide, the built-in first page 8 px
		assertTrue(HomeScreen.waitFor(() -> pager.getChildCount() == 1 && width((ImageView) pager.getChildAt(0)) == 64));
		// Only one page: the hidden banner 2 adds none, and the built-in page no longer counts
		// once the server's banner is in.
		assertTrue(pager.getAdapter().getCount() == 1);
		assertTrue(new File(StoragePaths.resolveDefaultPath("banner/1.png")).isFile());
		// Banner 2 is marked hidden, so its picture is never fetched.
		assertTrue(!new File(StoragePaths.resolveDefaultPath("banner/2.png")).exists());
	}

	@Test
	public void leavingHomeBeforeTheBannerPictureIsStoredThrowsNothing() throws Exception {
		// The banner list's answer builds the picture download under the download provider's lock,
		// so while the test holds it the picture can only be stored after home is gone.
		synchronized (AppContext.getDownloadProvider()) {
			// The whole lifecycle down to destroy runs while the lock is held, so home is gone
			// before the download can even be built.
			HomeScreen.open().pause().stop().destroy();
		}
		File picture = new File(StoragePaths.resolveDefaultPath("banner/1.png"));
		// the group leaves the download queue after its listeners, the banner's among them, ran
		assertTrue(HomeScreen.waitFor(() -> picture.isFile() && AppContext.getDownloadProvider().getDownloadTask("banner") == null));
	}

	// Gives the width of the drawable's bitmap, or -1 when the drawable is not a BitmapDrawable or
	// has no bitmap. Either way the waitFor condition above stays false until the server's 64 px
	// picture is bound.
	private static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
				? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}
}
