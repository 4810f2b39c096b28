/*
 * Waits for the bundled magazines to be imported, then deletes the picture file of bundled item 2.
 * It then asks the lock-screen holder for its next item and checks two things: item 1 is chosen,
 * and item 2 is stored with tag "0".
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * An item picked for the lock screen whose picture is gone is marked missing, and the bundled
 * magazine is shown instead.
 */
@RunWith(AppTestRunner.class)
public class LockScreenMissingPictureTest {

	@Test
	public void aMissingPictureFallsBackToTheBundledMagazine() throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// isVersionChanged stays true until the bundled import has finished, so the loop idles the
		// main looper for up to 10 s and the assertion below fails if the import never ends.
		while (UserInfoPrefs.create().isVersionChanged() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse("the bundled magazines are in", UserInfoPrefs.create().isVersionChanged());
		File picture = new File(StoragePaths.resolveDefaultPath("magazine/default/default_2.png"));
		// The delete result is asserted, because false would mean the bundled picture was never
		// written to that path.
		assertTrue(picture.delete());

		MagazineCurrentHolder holder = ShownProviderHolder.getInstance().getProvider();
		holder.notifyShown((MagazineContent) null);
		// In the next-item test, item 2 comes first from this same null start; here, with its file
		// gone, the holder must pick item 1 instead.
		assertEquals("1", holder.getCurrent().getId());
		assertEquals("0", MagazineManagers.getInstance().getMagazineDao().queryOneMagazineContent("2").getTag());
	}
}
