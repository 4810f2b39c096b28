/*
 * Opens SplashActivity with the web action, category, isWeb and a url the test server serves, then
 * works the page's WebView through Robolectric's ShadowWebView. It checks the load, a reload from
 * the title bar icon, and the retry view after a slow start and after a load error. It also checks
 * in-page link loading and Back through the history. The WebViewClient callbacks are called by
 * hand because the shadow engine loads nothing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.selrorix.SplashActivity;
import com.zalmeria.AppTestRunner;
import com.zalmeria.HomeScreen;
import com.zalmeria.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.server.ContentServer;

/**
 * The web page (SplashActivity with isWeb → WebPageActivity): loads the url extra, the title
 * bar's right icon reloads, a slow or failed load shows the retry view, and Back walks the history.
 */
@RunWith(AppTestRunner.class)
public class WebPageTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		HomeScreen.registerGalleryService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loadsReloadsShowsTheRetryViewAndGoesBack() {
		String url = server.getBaseUrl() + "/files/terms.html";
		// isWeb is what takes SplashActivity to the web page; url is the page that gets loaded.
		Intent intent = new Intent("android.intent.action.online.WEB").addCategory("com.zalmeria.intent.category.online.WEB")
				.putExtra("isWeb", true).putExtra("url", url);
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(com.zalmeria.xixi.R.id.web_view);
		ShadowWebView shadowWeb = shadowOf(web);
		View error = activity.findViewById(com.zalmeria.xixi.R.id.error_container);
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		assertEquals(View.GONE, error.getVisibility());

		activity.findViewById(com.zalmeria.xixi.R.id.right_image_layout).performClick();
		// Reload invocations accumulate: 1 after the icon, and 2 after the retry click below.
		assertEquals(1, shadowWeb.getReloadInvocations());

		// still under 30 % ten seconds after the page started: the retry view shows
		shadowWeb.getWebViewClient().onPageStarted(web, url, null);
		// 11 seconds moves the main looper's clock past the ten-second mark, so the delayed check
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.VISIBLE, error.getVisibility());
		// Clicking the retry view reloads the page and hides the view again.
		error.performClick();
		assertEquals(2, shadowWeb.getReloadInvocations());
		assertEquals(View.GONE, error.getVisibility());

		// a load error shows it as well
		shadowWeb.getWebViewClient().onReceivedError(web, -2, "host lookup", url);
		// idle runs any work the error callback queued before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, error.getVisibility());

		// a link opens in the page; Back returns to the first page, then leaves the screen
		String next = server.getBaseUrl() + "/files/privacy.html";
		// true means the page handles the link itself and loads it in the same WebView.
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, next));
		assertEquals(next, shadowWeb.getLastLoadedUrl());
		// the engine's history after the two loads
		shadowWeb.pushEntryToHistory(url);
		shadowWeb.pushEntryToHistory(next);
		// the web engine hands a key to the view's key listener (Robolectric's engine does not)
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two history entries, Back is consumed and goBack runs once.
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowWeb.getGoBackInvocations());
		// After one goBack only the first page is left, so Back is not consumed and passes on to
		// the activity.
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		// The activity gets the Back the listener passed on, and finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
