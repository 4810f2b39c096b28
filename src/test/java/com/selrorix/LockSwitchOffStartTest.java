/*
 * Runs the app through a subclass that stores the lock switch off before the normal start. The
 * test then checks the stored setting and that no start intent for LService was sent.
 */
package com.selrorix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalmeria.AppTestRunner;
import com.zalmeria.WallpaperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.core.MagazineSettings;

/**
 * With the lock switch stored off, the app's start (as after a reboot) does not start the lock
 * service. With it on, it does: the lock tests open the page through the service it started.
 */
@RunWith(AppTestRunner.class)
@Config(application = LockSwitchOffStartTest.SwitchOffApplication.class)
public class LockSwitchOffStartTest {

	/** The app as it starts with the lock switch stored off. */
	public static class SwitchOffApplication extends WallpaperApplication {
		@Override
		public void onCreate() {
			// commit writes before returning, so the value is in place when super.onCreate reads
			// it; the file and key must be the ones MagazineSettings reads, as the first assertion
			// checks.
			getSharedPreferences("magazineSetting", Context.MODE_PRIVATE).edit()
					.putBoolean("magazine_lockscreen_enable", false).commit();
			super.onCreate();
		}
	}

	@Test
	public void switchStoredOffStartsNoLockService() {
		assertFalse(new MagazineSettings().isLockScreenEnabled());
		assertNull(LockPages.lockServiceStart());
	}
}
