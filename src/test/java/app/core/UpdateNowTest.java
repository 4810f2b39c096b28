/*
 * Drives update now on the settings tab against the default test server. A TextWatcher records
 * every text the row's description takes, so progress steps that pass too quickly to poll can be
 * checked afterwards. The test waits for stored sources, clicks the row and waits for the dialog's
 * size line, then checks the size and the count. It confirms with the negative button, waits for
 * the summary, and checks the first and the next-to-last progress texts and the downloaded count.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;

/**
 * Update now, on the settings tab: the check dialog, the result with the size and count of what
 * the stand-in server has for the subscribed source, then the downloads with their progress and
 * the summary in the row.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class UpdateNowTest {

	/** The contents of source 101, the only source the server subscribes by default. */
	private static final int COUNT = 12;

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
	public void checkShowsSizeAndCountThenDownloadsWithProgressAndSummary() throws Exception {
		HomepageActivity home = SettingsPage.open();
		// the first tab has stored the server's sources by now
		assertTrue(HomeScreen.waitFor(() -> !MagazineManagers.getInstance().getMagazineDao().getMagazineSourceIds().isEmpty()));
		// Holds the texts in the order they were set; the last entry is the summary itself.
		final List<String> descriptions = new ArrayList<>();
		TextView description = (TextView) home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_update_right_now)
				.findViewById(com.zalmeria.xixi.R.id.view_magazine_setting_des);
		// Only afterTextChanged records, so each setText adds exactly one entry.
		description.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				descriptions.add(s.toString());
			}
		});

		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_update_right_now).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.magazine_find_new_wallpaper),
				((TextView) dialog.findViewById(R.id.magazine_custom_dialog_title)).getText().toString());
		final String sizePrefix = home.getString(R.string.magazine_check_size);
		final TextView result = (TextView) dialog.findViewById(R.id.magazine_custom_dialog_des);
		// The check answers asynchronously, so the size line is polled until it carries the size
		// prefix.
		assertTrue("no result " + result.getText(), HomeScreen.waitFor(() -> result.getText().toString().startsWith(sizePrefix)));
		// the pictures are a few hundred bytes: 0.0 MB
		assertEquals(sizePrefix + " 0.0M", result.getText().toString());
		assertEquals(home.getString(R.string.magazine_check_number) + " " + COUNT,
				((TextView) dialog.findViewById(R.id.magazine_custom_dialog_des_hide)).getText().toString());

		// Here the negative button starts the download.
		dialog.findViewById(R.id.custom_neg_btn).performClick();
		assertFalse(dialog.isShowing());
		final String summary = String.format(home.getString(R.string.magazine_setting_manual_empty_done), COUNT);
		assertTrue("no summary " + descriptions, HomeScreen.waitFor(() -> description.getText().toString().equals(summary)));
		// The first progress text is 0 of 12, set before any download finishes.
		assertEquals(String.format(home.getString(R.string.magazine_setting_manual), 0, COUNT), descriptions.get(0));
		// The final entry is the summary, so size - 2 is the last progress text, 11 of 12. The
		// assertion therefore requires that no 12 of 12 step appears before the summary.
		assertEquals(String.format(home.getString(R.string.magazine_setting_manual), COUNT - 1, COUNT),
				descriptions.get(descriptions.size() - 2));
		assertEquals(COUNT, new SubPathConfig().getDownloadedCount());
	}
}
