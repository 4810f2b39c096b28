/*
 * Shared setup for the permission tests. Each test starts the content server, puts the device on
 * Wi-Fi and binds the gallery service. homeAsks then opens home with nothing granted and returns
 * the intent home starts. answer feeds the system's reply back into the screen that handled that
 * intent. Subclasses choose the screen and the result, and check what home does with the reply.
 */
package com.zalmeria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.ContentServer;

/**
 * Opens home, which asks for storage and phone permissions through PermissionManager, and answers
 * the permission screen's request as the system does.
 */
public abstract class HomePermissionRequest {

	/**
	 * The order must match what home asks for, because both array asserts compare element by
	 * element.
	 */
	static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

	private ContentServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// on Wi-Fi home shows no network tip, so a toast can only come from the permission answer
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		// Unlike HomeScreen.open, this grants no permissions and skips LaunchActivity, so home has
		// to ask.
		HomeScreen.registerGalleryService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens home without the permissions and returns the request it sends. */
	Intent homeAsks() {
		HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		HomeScreen.idle();
		// getNextStartedActivity removes the intent it returns, so it can be read only once; null
		// means home started nothing.
		Intent request = shadowOf(home).getNextStartedActivity();
		assertNotNull("home asked nothing", request);
		assertArrayEquals(ASKED, request.getStringArrayExtra("permissions"));
		assertTrue(request.getBooleanExtra("isPermission", false));
		return request;
	}

	/** The system's answer to the permission screen's request. */
	void answer(Activity screen, int result) {
		assertArrayEquals(ASKED, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		// Reusing the code the screen passed to requestPermissions lets the screen recognise the
		// answer as its own.
		int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
		// Both permissions get the same result, so these tests cover all-granted or all-denied,
		// never a mix.
		screen.onRequestPermissionsResult(requestCode, ASKED, new int[] {result, result});
		HomeScreen.idle();
		// After handing the answer on, the screen must finish itself.
		assertTrue(screen.isFinishing());
	}
}
