/*
 * Checks the state the app's start leaves behind once Robolectric has created the Application
 * through AppTestRunner. The Application is WallpaperApplication. AppContext hands out status and
 * database providers of the expected types. Every module the app enables reports that it exists,
 * and lockscreen does not. The toggles and flags hold the values the start applied. The test only
 * reads global state, so it makes no screen and needs no server.
 */
package com.zalmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrovel.component.database.DatabaseProvider;
import com.selrorix.common.lib.core.status.ApplicationStatus;
import com.selrorix.framework.provider.intf.IModuleProvider.ModuleName;
import com.selrorix.framework.provider.intf.IStatusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;
import app.core.FeatureFlag;
import app.core.FeatureToggle;

/**
 * The app's start as Android runs it: WallpaperApplication creates its enabled modules and applies
 * its toggle choices before any module reads them.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

	@Test
	public void startCreatesTheEnabledModulesAndAppliesTheToggles() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WallpaperApplication);
		assertTrue(AppContext.getStatusProvider() instanceof ApplicationStatus);
		assertTrue(AppContext.getDatabaseManager() instanceof DatabaseProvider);
		// Every listed module must report itself through isExist2; the assertion message names the
		// module that failed.
		for (ModuleName module : new ModuleName[] {ModuleName.status, ModuleName.task_service, ModuleName.document,
				ModuleName.database, ModuleName.server, ModuleName.new_download, ModuleName.magazine_common,
				ModuleName.suicide_manager}) {
			assertTrue(module + " exists", module.isExist2());
		}
		// a module the app does not enable answers through its no-op provider
		assertFalse(ModuleName.lockscreen.isExist2());
		assertFalse(AppContext.getLockScreenProvider().hasCoverApp());

		// These values follow the app's toggle choices: new_wallpaper on, and splash_ad, log and
		// render_show_status off. A change to those choices must be made here too.
		assertTrue(FeatureToggle.new_wallpaper.isEnabled());
		assertFalse(FeatureToggle.splash_ad.isEnabled());
		assertFalse(FeatureToggle.log.isEnabled());
		assertFalse(FeatureFlag.render_show_status.getEnabled());
		// The reported process type is main_page, even though isLockProcess below also answers
		// true.
		assertEquals(IStatusProvider.ProcessType.main_page, AppContext.getStatusProvider().getProcessType());
		// one process holds the main page and the lock screen, so it answers as both
		assertTrue(AppContext.getStatusProvider().isMainProcess());
		assertTrue(AppContext.getStatusProvider().isLockProcess());
		assertFalse(AppContext.getStatusProvider().isWallpaperProcess());
		assertFalse(AppContext.getStatusProvider().isGalleryProcess());
	}
}
