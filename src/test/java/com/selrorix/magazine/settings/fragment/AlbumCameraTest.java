/*
 * Walks the album's camera flow on the home activity. A click on the camera tile starts a
 * permission request, which the test completes by building PermissionActivity from that intent and
 * reporting the camera as granted. The camera fragment then starts an image capture, whose output
 * uri the test backs with a prepared picture before returning RESULT_OK. The crop fragment then
 * stores the result as a custom magazine. Each stage ends pending transitions before checking the
 * top fragment.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.MountedStorage;
import com.zalmeria.PermissionActivity;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;

import app.core.AppResources;
import app.core.MagazineManagers;
import stubs.server.ContentServer;

/**
 * The album's camera tile asks for the camera permission; once granted, the camera takes a photo
 * into a new MediaStore entry, the crop screen crops it and it is stored as a custom picture; the
 * tile then opens the camera again.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class, MountedStorage.class})
public class AlbumCameraTest {
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cameraTileAsksPermissionTakesAPhotoAndStoresItCropped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Places one picture in a Camera folder; the returned file is later served as the photo
		// the camera writes.
		java.io.File[] pictures = AlbumScreen.placePictures(new String[] {"Camera"}, new int[] {1});
		AlbumFragment album = AlbumScreen.open();
		final FragmentActivity home = album.getActivity();
		RecyclerView grid = AlbumScreen.grid(album, 1);
		ShadowActivity screen = shadowOf(home);

		AlbumScreen.cell(grid, 0).performClick();
		Intent ask = screen.getNextStartedActivity();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, ask.getStringArrayExtra("permissions"));
		// The request arrives only as an intent, so the test builds PermissionActivity from it. It
		// then answers with the request code that activity actually used.
		Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask.setClass(app, PermissionActivity.class)).setup().get();
		// Granting on the application before the result is delivered makes later permission checks
		// succeed.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		HomeScreen.settle(100);
		AlbumScreen.endTransition(home);
		assertTrue(HomeScreen.top(home) instanceof CameraFragment);

		ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output uri belongs to MediaStore, so the photo goes into a new media entry rather
		// than a private file.
		assertEquals(MediaStore.AUTHORITY, photo.getAuthority());
		// the camera app writes its photo there
		shadowOf(app.getContentResolver()).registerInputStream(photo, new FileInputStream(pictures[0]));
		// Returning the capture intent with RESULT_OK resumes the flow as if the camera had
		// finished.
		screen.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		AlbumScreen.endTransition(home);
		assertTrue(HomeScreen.top(home) instanceof CropFragment);

		// The done button's label joins the (1/1) counter with the crop_done text.
		AlbumScreen.crop(home, "(1/1)" + home.getString(AppResources.string.crop_done));
		// The return to the album is waited for before checking that exactly one custom magazine
		// was stored.
		assertTrue(HomeScreen.waitFor(() -> HomeScreen.top(home) instanceof AlbumFragment));
		AlbumScreen.endTransition(home);
		assertEquals(1, MagazineManagers.getInstance().getMagazineDao().queryAllCustomMagazines().size());

		AlbumScreen.cell(grid, 0).performClick();
		HomeScreen.settle(100);
		AlbumScreen.endTransition(home);
		// With the permission now held, the tile starts the capture for result directly instead of
		// asking again.
		assertNotNull(screen.getNextStartedActivityForResult());
	}
}
