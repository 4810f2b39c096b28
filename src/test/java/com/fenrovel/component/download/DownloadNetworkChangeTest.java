/*
 * Drives two tasks through a change from a mobile network to wifi. Both are built with setFlag(1)
 * and started while Robolectric reports LTE, and only one also asks to restart on wifi. After both
 * pause, the wifi broadcast is sent. Only the restarting task then runs to finish and writes its
 * file, while the other's log stays at a single pause and its file never appears.
 */
package com.fenrovel.component.download;

import static com.fenrovel.component.download.DownloadPauseResumeTest.contains;
import static com.fenrovel.component.download.DownloadTaskTest.request;
import static com.fenrovel.component.download.DownloadTaskTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.core.AppContext;
import app.core.DownloadTaskGroup;
import app.core.DownloadTask;
import app.core.StoragePaths;
import stubs.server.ContentServer;

import com.zalmeria.AppTestRunner;
import com.zalmeria.TestServer;

/**
 * A task's flags against the network: a wifi-only task is paused on a mobile network, and when the
 * CONNECTIVITY_CHANGE broadcast reports wifi it restarts if it asked to, or stays paused.
 */
@RunWith(AppTestRunner.class)
public class DownloadNetworkChangeTest {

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
	public void wifiOnlyTaskWaitsOnMobileAndRestartsOnWifiAsItsFlagsSay() throws Exception {
		changeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);

		DownloadTaskTest.Events restarting = new DownloadTaskTest.Events();
		DownloadTask a = AppContext.getDownloads().buildDownloadTask(
				request("magazine/1006.png").setFlag(1).setAutoRestartOnWifiConnected(true));
		a.addListener(restarting);
		a.start();
		DownloadTaskTest.Events staying = new DownloadTaskTest.Events();
		DownloadTask b = AppContext.getDownloads().buildDownloadTask(request("magazine/1007.png").setFlag(1));
		b.addListener(staying);
		b.start();
		// Both logs are checked without waiting because the pause is reported inside start while
		// the active network is mobile.
		assertEquals(Arrays.asList("pause"), restarting.log);
		assertEquals(Arrays.asList("pause"), staying.log);

		// a group with no file yet is told of the change too
		AppContext.getDownloads().buildDownloadGroupTask(new DownloadTaskGroup().setName("empty"));

		changeNetwork(ConnectivityManager.TYPE_WIFI, 0);
		waitFor(contains(restarting, "finish"));
		assertTrue(new File(StoragePaths.resolveDefaultPath("magazine/1006.png")).exists());
		// Without setAutoRestartOnWifiConnected, the second task is left paused by the same
		// broadcast.
		assertEquals(Arrays.asList("pause"), staying.log);
		assertTrue(!new File(StoragePaths.resolveDefaultPath("magazine/1007.png")).exists());
	}

	/** Sets the active network and sends the broadcast Android sends, past the module's 1.5 s debounce. */
	private static void changeNetwork(int type, int subType) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow's active network info is set before sendBroadcast, so anything that reads the
		// network while handling the broadcast sees the new type.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
				subType, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Robolectric's main looper runs nothing by itself. idleFor advances its clock by 1.5 s
		// and runs what was posted in that span, including the delayed reaction to the broadcast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}
}
