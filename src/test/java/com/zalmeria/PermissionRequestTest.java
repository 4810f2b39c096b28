/*
 * Checks that home's intent resolves to PermissionActivity and starts that screen with it. It
 * grants the permissions on the app and in the answer, then expects no toast at all.
 */
package com.zalmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Home asks for storage and phone permissions through PermissionManager: the permission screen
 * requests them from the system and hands the answer back to home's callbacks.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class PermissionRequestTest extends HomePermissionRequest {

	@Test
	public void grantedReachesHomeThroughThePermissionActivity() {
		Intent request = homeAsks();
		// Resolution goes through the package manager, so this fails if home's intent comes to
		// resolve to another activity.
		assertEquals(PermissionActivity.class.getName(),
				app.getPackageManager().resolveActivity(request, 0).activityInfo.name);
		request.setClass(app, PermissionActivity.class);
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
		// Granted on the app as well, so any later permission check agrees with the granted result
		// passed to answer.
		shadowOf(app).grantPermissions(ASKED);
		answer(screen, PackageManager.PERMISSION_GRANTED);
		// granted: no refusal tip
		assertNull(ShadowToast.getLatestToast());
	}
}
