/*
 * Opens the home screen with only READ_PHONE_STATE passed, leaving the storage permission out. It
 * then checks page 0 of the pictures tab: the allow button and the empty background are visible,
 * and the first text line holds the thumbnail_permission_1 string.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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

/** Without the storage permission the pictures tab shows the permission state and its button. */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class PicturesPermissionTest {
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
	public void noStoragePermissionShowsThePermissionState() throws Exception {
		HomepageActivity home = HomeScreen.open(Manifest.permission.READ_PHONE_STATE).get();
		ViewPager pages = HomeScreen.openPicturesTab(home);
		// A short settle lets the page lay out before its views are read.
		HomeScreen.settle(100);
		View page = pages.getChildAt(0);
		assertEquals(View.VISIBLE, page.findViewById(AppResources.id.thumbnail_permission_allow).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(AppResources.id.thumbnail_empty_back).getVisibility());
		// The text is compared with the resource string read through the activity, so the check
		// does not depend on the locale's wording.
		assertEquals(home.getString(AppResources.string.thumbnail_permission_1),
				((TextView) page.findViewById(AppResources.id.thumbnail_empty_text_line_1)).getText().toString());
	}
}
