/*
 * Waits for the app's first-run work to finish, then checks that the bundled default magazines
 * were seeded. There must be two showable entries whose stored files match their asset bytes and
 * which are favourites. Another call to copyDefaultMagazines2, made after clearing one favourite,
 * must leave it cleared, which shows the copy does not repeat for the same version.
 */
package com.selrorix.magazine.common.core.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import app.core.FileUtils;
import app.core.MagazineManagers;
import app.core.StoragePaths;
import app.core.UserInfoPrefs;

/**
 * First run: the magazine module copies the bundled default magazines (the document
 * magazine_content_list_by_source and its pictures in assets) into the store, once per app version.
 */
@RunWith(AppTestRunner.class)
public class DefaultMagazinesTest {

	@Test
	public void firstRunSeedsTheBundledMagazinesOnce() throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// isVersionChanged stays true until the first-run work records the version. The loop pumps
		// the main looper every 20 ms for up to 10 s, and the assertion after it fails if the
		// version was never recorded.
		while (UserInfoPrefs.create().isVersionChanged() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse("first run recorded", UserInfoPrefs.create().isVersionChanged());

		MagazineDao dao = MagazineManagers.getInstance().getMagazineDao();
		List<MagazineData> shown = dao.queryAllCanShowDefaultMagazines();
		assertEquals(2, shown.size());
		for (MagazineData item : shown) {
			// the picture is copied out of the assets, and (new_wallpaper on) kept as a favourite
			File file = new File(StoragePaths.resolveDefaultPath(item.getFilePath()));
			// The asset is read from the fenrovel folder at the same relative path the row stores,
			// so both byte arrays must be identical.
			InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("fenrovel/" + item.getFilePath());
			assertArrayEquals(FileUtils.readStream(asset), Files.readAllBytes(file.toPath()));
			assertTrue(dao.isFavorite(item.getId()));
		}
		// The first shown entry must be Default 2, which fixes the order the query returns the two
		// bundled items in.
		assertEquals("Default 2", shown.get(0).getTitle());

		// a later start of the same version copies nothing again
		dao.updateFavorite("1", 0);
		// Id 1's favourite was cleared just before, so a repeated copy would set it again and fail
		// the check below.
		MagazineManagers.getInstance().getDownloadManager().copyDefaultMagazines2();
		assertFalse(dao.isFavorite("1"));
	}
}
