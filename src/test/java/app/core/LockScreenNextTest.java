/*
 * After the bundled magazines are imported, feeds the holder its own current item three times and
 * checks the order 2, 1, 2. With nothing shown yet, the higher-sequence item leads, and each item
 * shown then goes behind the other.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The lock screen's next item (ShownMagazineProvider through ShownProviderHolder): items not shown
 * yet come first, and each shown item goes behind the others.
 */
@RunWith(AppTestRunner.class)
public class LockScreenNextTest {

	@Test
	public void theShownItemsTakeTurns() throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// Same bounded wait as in the missing-picture test: the holder has nothing to choose until
		// the bundled import ends.
		while (UserInfoPrefs.create().isVersionChanged() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse("the bundled magazines are in", UserInfoPrefs.create().isVersionChanged());
		MagazineCurrentHolder holder = ShownProviderHolder.getInstance().getProvider();

		// Starting from null means no item has been reported shown yet.
		holder.notifyShown((MagazineContent) null);
		assertEquals("2", holder.getCurrent().getId()); // higher sequence first
		// Reporting item 2 as shown sends it behind item 1.
		holder.notifyShown(holder.getCurrent());
		assertEquals("1", holder.getCurrent().getId());
		holder.notifyShown(holder.getCurrent());
		// With both shown once, the order comes back to item 2, so the rotation cycles rather than
		// ending.
		assertEquals("2", holder.getCurrent().getId());
	}
}
