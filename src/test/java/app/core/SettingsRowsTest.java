/*
 * Presets four settings through the common provider, opens the settings page, and checks that each
 * switch row mirrors them. It then taps the rows one by one, checking each tap on both sides: the
 * provider's stored value and the row's switch. The lock row is also checked against Robolectric's
 * started and stopped service records. The daily row is checked against the confirm dialog it
 * raises when turned off, and the close-system-lock row against the activity it starts.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.selrorix.magazine.common.intf.IMagazineCommonProvider;
import com.selrorix.magazine.settings.ui.view.MagazineSettingItemView;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ContentServer;

/**
 * The settings tab's switch rows show the stored settings when the page opens, and each tap
 * stores the new value (the lock-screen switch also starts or stops the lock service).
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class SettingsRowsTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// Casts whatever view has the id, so a wrong id gives null or a ClassCastException.
	private static MagazineSettingItemView row(HomepageActivity home, int id) {
		return (MagazineSettingItemView) home.findViewById(id);
	}

	@Test
	public void rowsShowTheStoredStateAndStoreEachTap() {
		Application app = RuntimeEnvironment.getApplication();
		IMagazineCommonProvider common = MagazineProvider.getMagazineCommon();
		// Each preset is the opposite of what the row's first tap should produce, so every tap
		// shows a change.
		common.setMagazineLockEnable(false);
		common.setAutoPlay(true);
		common.setDailyUpdate(true);
		common.setMagazineForceUnlock(true);

		HomepageActivity home = SettingsPage.open();
		MagazineSettingItemView lock = row(home, com.zalmeria.xixi.R.id.magazine_setting_lock_screen);
		MagazineSettingItemView autoPlay = row(home, com.zalmeria.xixi.R.id.magazine_setting_auto_play);
		MagazineSettingItemView daily = row(home, com.zalmeria.xixi.R.id.magazine_setting_enable_daily_wallpaper);
		MagazineSettingItemView force = row(home, com.zalmeria.xixi.R.id.magazine_setting_force_unlock);
		assertFalse(lock.getSwitchEnable());
		assertTrue(autoPlay.getSwitchEnable());
		assertTrue(daily.getSwitchEnable());
		assertTrue(force.getSwitchEnable());

		// lock screen on starts the lock service, off stops it
		while (shadowOf(app).getNextStartedService() != null) {
			// services the app started while opening
		}
		// The empty while loop above does its work in its condition: it drains the services
		// started while opening, so the next read sees only what this tap starts.
		lock.performClick();
		assertTrue(common.isMagazineLockEnable());
		assertTrue(lock.getSwitchEnable());
		// This is the first service started after the drain, and it must be the lock service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.selrorix.LService", started.getComponent().getClassName());
		// The second tap turns the lock off, and the lock service then shows up in the
		// stopped-service record.
		lock.performClick();
		assertFalse(common.isMagazineLockEnable());
		assertEquals("com.selrorix.LService", shadowOf(app).getNextStoppedService().getComponent().getClassName());

		autoPlay.performClick();
		assertFalse(common.isAutoPlay());
		assertFalse(autoPlay.getSwitchEnable());

		// turning daily wallpaper off asks first; its close button turns it off, turning on asks nothing
		daily.performClick();
		// Turning daily update off only raises the dialog; the setting is still on until the
		// dialog is answered.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(common.isDailyUpdate());
		// The dialog's negative button is its close action, and pressing it is what turns daily
		// update off.
		confirm.findViewById(R.id.custom_neg_btn).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(common.isDailyUpdate());
		assertFalse(daily.getSwitchEnable());
		daily.performClick();
		assertTrue(common.isDailyUpdate());
		// Turning the setting on again shows no new dialog: the latest dialog is still the earlier
		// one.
		assertTrue(ShadowDialog.getLatestDialog() == confirm);

		force.performClick();
		// Unlike the other rows, the force-unlock change is checked only after idling the main
		// looper.
		HomeScreen.idle();
		assertFalse(common.isMagazineForceUnlock());
		assertFalse(force.getSwitchEnable());

		// close system lock opens the system's lock chooser
		row(home, com.zalmeria.xixi.R.id.magazine_setting_close_system_lock).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertNotNull(chooser);
		// The chooser is matched by the component's class name rather than by an action.
		assertEquals("com.android.settings.ChooseLockGeneric", chooser.getComponent().getClassName());
	}
}
