/*
 * Each test runs against its own content server, started before it and stopped after. The test
 * removes the active network, opens home through HomeScreen.open and reads the latest toast's
 * text. The tab-host shadows let home's fragment tab host build under Robolectric.
 */
package com.zalmeria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

/** With no network the home screen tells so when it opens. */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class HomeOfflineTipTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test, and its address is written into the app's address_service
		// meta-data before home opens.
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void offlineHomeShowsTheNoNetworkTip() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how ConnectivityManager reports that there is no connection at
		// all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeScreen.open();
		// The toast carries a custom view, and its toast_msg text holds the message, not the
		// toast's own text.
		TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.zalmeria.xixi.R.id.toast_msg);
		assertEquals(app.getString(com.zalmeria.xixi.R.string.magazine_network_unavaliable), tip.getText().toString());
	}
}
