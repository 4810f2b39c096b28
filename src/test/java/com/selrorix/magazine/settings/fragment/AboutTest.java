/*
 * Opens the settings tab of the home activity, with tab hosts shadowed and a content server
 * running, then clicks the information entry. The test checks the about screen's version text, the
 * toast after the update check, and the activity started for terms and privacy. Server start and
 * stop bracket each test.
 */
package com.selrorix.magazine.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selrorix.SplashActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContext;
import stubs.server.ContentServer;

/** About, from the settings tab: the version, the check-for-updates toast, and terms on the web page. */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class AboutTest {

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
	public void showsTheVersionTheUpdateToastAndOpensTheTerms() {
		HomepageActivity home = SettingsPage.open();
		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_information).performClick();
		// Idling lets the about screen attach before its views are looked up; a null TextView
		// means it never showed.
		HomeScreen.idle();
		TextView version = (TextView) home.findViewById(com.zalmeria.xixi.R.id.text_version);
		assertNotNull("about not shown", version);
		assertEquals("Version " + AppContext.getAppInfo().getVersion(), version.getText().toString());
		// The label is checked both against AppContext's version and against the literal, so the
		// runtime version must also be 1.0.0.
		assertEquals("Version 1.0.0", version.getText().toString());

		home.findViewById(com.zalmeria.xixi.R.id.text_updates).performClick();
		// The toast uses a custom view, so its text is read from toast_msg inside it.
		assertEquals(home.getString(com.zalmeria.xixi.R.string.magzine_settings_already_newest),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(com.zalmeria.xixi.R.id.toast_msg)).getText().toString());

		home.findViewById(com.zalmeria.xixi.R.id.text_terms_privacy).performClick();
		// The terms intent must resolve to SplashActivity in web mode with the license string as
		// its url. It is resolved through the package manager because the intent need not name the
		// class.
		Intent terms = shadowOf(home).getNextStartedActivity();
		assertNotNull(terms);
		assertEquals(SplashActivity.class.getName(),
				home.getPackageManager().resolveActivity(terms, 0).activityInfo.name);
		assertTrue(terms.getBooleanExtra("isWeb", false));
		assertEquals(home.getString(com.zalmeria.xixi.R.string.magazine_license), terms.getStringExtra("url"));
	}
}
