/*
 * Sends the intent home started to SplashActivity instead and builds that screen with it. It then
 * denies both permissions through answer and expects home to show the permission_toast text.
 */
package com.zalmeria;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.selrorix.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Home asks for storage and phone permissions through PermissionManager; SplashActivity in its
 * permission mode requests them, and a refusal reaches home's callback, which tells the user.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class PermissionDeniedTest extends HomePermissionRequest {

	@Test
	public void deniedReachesHomeThroughTheSplashPermissionMode() {
		Intent request = homeAsks();
		// setClass replaces whatever component the intent named, while home's extras stay in it
		// for SplashActivity to read.
		request.setClass(app, SplashActivity.class);
		SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, request).setup().get();
		answer(screen, PackageManager.PERMISSION_DENIED);
		// The latest toast is the last one shown, which after a denial must be home's refusal tip.
		TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.zalmeria.xixi.R.id.toast_msg);
		assertEquals(app.getString(com.zalmeria.xixi.R.string.permission_toast), tip.getText().toString());
	}
}
