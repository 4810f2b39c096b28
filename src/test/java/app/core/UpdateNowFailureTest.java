/*
 * Runs update now against a private copy of the server data, so one picture file can be deleted
 * between the check and the download. setUp copies the data tree into a temporary folder, starts a
 * ContentServer on that copy and writes its address into the app's address_service meta-data. The
 * test waits for stored sources, opens the check dialog and waits for the count of 12. It then
 * deletes one file and confirms. Finally it expects the summary and downloaded count of 11, and a
 * dialog that opens again on the next click.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.zalmeria.AppTestRunner;
import com.zalmeria.FrameworkTabHost;
import com.zalmeria.HomeScreen;
import com.zalmeria.HomepageActivity;
import com.zalmeria.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.server.ContentServer;

/**
 * Update now with one of the 12 pictures gone from the server after the check: its download fails,
 * and the run still ends with the summary of the 11 that came, leaving update now free for the
 * next run. (Deleted before the check, the server would list it with length 0, which the check
 * does not count.)
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.FrameworkTabSpec.class})
public class UpdateNowFailureTest {

	private static final int COUNT = 12;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ContentServer server;

	private Path data;

	@Before
	public void setUp() throws Exception {
		// the stand-in server on a copy of its data
		data = folder.getRoot().toPath();
		// A relative path, so the test must run with the project directory as its working
		// directory.
		Path from = Paths.get("stubs/server-data");
		// Files.walk yields a directory before its entries, so Files.copy creates each empty
		// directory before any file inside it is copied. The try block closes the walk's open
		// directory handles.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				// The root is skipped: its relative path is empty and would resolve to the
				// temporary folder itself, which already exists, so Files.copy would throw.
				if (!path.equals(from)) {
					Files.copy(path, data.resolve(from.relativize(path).toString()));
				}
			}
		}
		server = new ContentServer(data.toFile());
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		// metaData is null when the manifest declares none, so a Bundle is created before the
		// server address is put in.
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		info.metaData.putString("address_service", server.getAddressServiceUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aFailedDownloadStillEndsTheRunWithTheSummary() throws Exception {
		HomepageActivity home = SettingsPage.open();
		// Polls until the DAO lists at least one source, so the check below has a stored source to
		// query.
		assertTrue(HomeScreen.waitFor(() -> !MagazineManagers.getInstance().getMagazineDao().getMagazineSourceIds().isEmpty()));
		TextView description = (TextView) home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_update_right_now)
				.findViewById(com.zalmeria.xixi.R.id.view_magazine_setting_des);

		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_update_right_now).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The hidden count line fills in only after the check result arrives, which makes it the
		// signal that the check is over.
		final TextView number = (TextView) dialog.findViewById(R.id.magazine_custom_dialog_des_hide);
		final String countText = home.getString(R.string.magazine_check_number) + " " + COUNT;
		assertTrue("no result", HomeScreen.waitFor(() -> countText.equals(number.getText().toString())));
		// one picture of source 101 goes missing on the server before its download
		Files.delete(data.resolve("files/magazine/1005.png"));
		dialog.findViewById(R.id.custom_neg_btn).performClick();

		final String summary = String.format(home.getString(R.string.magazine_setting_manual_empty_done), COUNT - 1);
		// The wait's result is not asserted. The assertEquals after it reports the actual text if
		// the summary never came.
		HomeScreen.waitFor(() -> description.getText().toString().equals(summary));
		assertEquals(summary, description.getText().toString());
		// 12 - 1 = 11: the failed picture is not counted, and its failure does not stop the other
		// eleven.
		assertEquals(COUNT - 1, new SubPathConfig().getDownloadedCount());
		// the run is over: update now checks again
		assertFalse(dialog.isShowing());
		home.findViewById(com.zalmeria.xixi.R.id.magazine_setting_update_right_now).performClick();
		assertTrue(dialog.isShowing());
	}
}
