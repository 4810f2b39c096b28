/*
 * Runs the app's start as the launcher would and checks what follows in wall time, because the
 * guide's timer runs on its own thread. The first test polls until home is requested, opens it,
 * walks its tabs, checks the network toast and presses Back. The second closes the guide early and
 * checks that no home follows. The content server and the gallery service are set up before each
 * test, and the server is stopped after.
 */
package com.zalmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorix.magazine.settings.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.FragmentHelper;
import stubs.server.ContentServer;

/**
 * The README's start: the launcher intent opens LaunchActivity on the guide, which opens the home
 * screen with its three tabs, and Back on home leaves as the code says.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class AppLaunchTest {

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
	public void launcherIntentShowsTheGuideThenHomeWithItsTabs() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		// The launcher intent, limited to the app's package, must resolve to LaunchActivity.
		assertEquals(LaunchActivity.class.getName(),
				application.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		assertNotNull(launch.findViewById(com.zalmeria.xixi.R.id.magazine_setting_fragment_container).getRootView());

		// after its 5 s the guide opens home and closes itself
		Intent home = null;
		// The loop allows up to 10 s of wall time, twice the guide's delay. It polls every 100 ms
		// and idles the main looper each round so that work posted from the timer thread runs.
		long deadline = System.currentTimeMillis() + 10000;
		while (home == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			home = shadowOf(launch).getNextStartedActivity();
			if (home == null) {
				Thread.sleep(100);
			}
		}
		assertNotNull("home not opened", home);
		assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
		// the guide's timer thread finishes it just after starting home
		assertTrue(HomeScreen.waitFor(launch::isFinishing));

		ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class, home).setup();
		HomepageActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// The home activity is taken from FragmentHelper, and its container must hold
		// MainFragment.
		MainFragment main = (MainFragment) FragmentHelper.getInstance().getActivity().getSupportFragmentManager()
				.findFragmentById(com.zalmeria.xixi.R.id.magazine_setting_fragment_container);
		assertNotNull(main);
		TabHost tabs = main.tabHost;
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(0, tabs.getCurrentTab());
		// Walking the tabs from last to first creates each tab's fragment under its tab tag. It
		// also leaves tab 0 selected for the Back check below.
		for (int i = 2; i >= 0; i--) {
			main.selectTab(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(main.getChildFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()));
		}

		// Robolectric's default network is mobile data: home tells so
		Toast tip = ShadowToast.getLatestToast();
		assertEquals(application.getString(com.zalmeria.xixi.R.string.magazine_find_check_net),
				((TextView) tip.getView().findViewById(com.zalmeria.xixi.R.id.toast_msg)).getText().toString());

		// Back on the first page: nothing to pop, so the activity's default Back finishes it
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingTheGuideBeforeItsTimeOpensNoHomeLater() throws Exception {
		// The guide is paused, stopped and destroyed straight away, well before its 5 s are up.
		ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
		controller.pause().stop().destroy();
		// Six seconds of wall time outlast the guide's delay, so a timer still running would have
		// started home by now.
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
