/*
 * Opens home with every permission through HomeScreen.open and switches its tab host to the third
 * tab. It then lets three seconds of looper time pass, so a test starts on the settings page with
 * no toast showing.
 */
package com.zalmeria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.selrorix.magazine.settings.fragment.MainFragment;

import java.time.Duration;


/** The settings page as the user reaches it: home, then a tap on the third tab. */
public final class SettingsPage {

	private SettingsPage() {
	}

	public static HomepageActivity open() {
		HomepageActivity home = HomeScreen.open().get();
		MainFragment main = (MainFragment) home.getSupportFragmentManager()
				.findFragmentById(com.zalmeria.xixi.R.id.magazine_setting_fragment_container);
		// The tab host belongs to home's main fragment; child index 2 is the third tab.
		TabHost tabs = main.tabHost;
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		HomeScreen.idle();
		// the network tip home showed has gone by (a tip asked for while one shows is dropped)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return home;
	}
}
