/*
 * Starts SplashActivity with an empty intent under Robolectric and checks that its layout and logo
 * views exist. It then drains the main looper and asserts that the next started activity resolves
 * to HomepageActivity and that the splash is finishing. setUp starts the content server and
 * registers the gallery service before each test. tearDown stops the server so the next test can
 * start its own.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selrorix.SplashActivity;
import com.zalmeria.AppTestRunner;
import com.zalmeria.HomepageActivity;
import com.zalmeria.HomeScreen;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ContentServer;

/** The splash (SplashActivity with neither extra) shows, then opens home once the ad service answered. */
@RunWith(AppTestRunner.class)
public class SplashTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		HomeScreen.registerGalleryService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void splashShowsThenOpensHome() {
		Application app = RuntimeEnvironment.getApplication();
		// setup() drives the activity through create, start and resume, so its views can be looked
		// up as soon as it returns.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		assertNotNull(splash.findViewById(com.zalmeria.xixi.R.id.splash_layout));
		assertNotNull(splash.findViewById(com.zalmeria.xixi.R.id.splash_logo));
		// Until the main looper is idled, work the splash queued has not run, and no next activity
		// would be recorded yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertNotNull("home not opened", home);
		// The started intent is resolved through the package manager rather than compared by
		// component, so an intent that reaches HomepageActivity through resolution also passes.
		assertEquals(HomepageActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
		assertTrue(splash.isFinishing());
	}
}
