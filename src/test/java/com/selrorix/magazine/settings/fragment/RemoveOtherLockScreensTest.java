/*
 * Fills the package manager with five made-up apps and opens the remove page from settings. It
 * checks that only one of the apps makes the list and that tapping it asks the system to uninstall
 * that package. The content server is started before the test and stopped after it.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;
import com.zalmeria.SettingsPage;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.RemoveAppAdapter;
import stubs.server.ContentServer;

/**
 * Remove other lock screens: lists the user-installed apps that disable the keyguard and are named
 * lock screen ("锁屏"), and a tap opens the system's uninstall screen for one.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class RemoveOtherLockScreensTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// Registers an app with Robolectric's package manager, giving its requested permissions, a
	// fixed label, and either the system flag or none.
	private static void install(String packageName, String label, boolean system, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.requestedPermissions = permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void listsOtherLockScreensAndOpensTheUninstallScreen() throws Exception {
		// Only this app qualifies. Each of the four below differs from it in one way: one is a
		// system app, one lacks the keyguard permission, one's label lacks the lock screen word,
		// and one's package lies under com.selrorix.magazine.
		install("com.example.lock", "超级锁屏", false, Manifest.permission.DISABLE_KEYGUARD);
		install("com.example.system.lock", "系统锁屏", true, Manifest.permission.DISABLE_KEYGUARD);
		install("com.example.nokeyguard", "相册锁屏", false, Manifest.permission.INTERNET);
		install("com.example.notes", "Notes", false, Manifest.permission.DISABLE_KEYGUARD);
		install("com.selrorix.magazine.lock", "杂志锁屏", false, Manifest.permission.DISABLE_KEYGUARD);

		HomepageActivity home = SettingsPage.open();
		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_remove_lock).performClick();
		// the page scans the installed apps 100 ms after it shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		final ListView list = (ListView) home.findViewById(com.zalmeria.xixi.R.id.remove_app_list);
		// The list fills once the scan has run, so its count is polled instead of read once.
		assertTrue(HomeScreen.waitFor(() -> list.getAdapter().getCount() > 0));
		RemoveAppAdapter adapter = (RemoveAppAdapter) list.getAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals("com.example.lock", adapter.getPackageAt(0));

		// A click at position 0 with no view is enough to reach the list's item listener.
		list.performItemClick(null, 0, 0);
		Intent uninstall = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall screen is asked for through ACTION_DELETE with a package: URI naming the
		// listed app.
		assertEquals("package:com.example.lock", uninstall.getDataString());
	}
}
