/*
 * Turns the lockscreen module on, then hands PMReceiver two package-removed broadcasts and checks
 * isEnable2 after each. The other package's removal comes first, so the module is still on when
 * the companion's removal is tested.
 */
package com.selrorix.common.lib.core.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selrorix.PMReceiver;
import com.selrorix.framework.provider.intf.IModuleProvider.ModuleName;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Removing the companion package (PACKAGE_REMOVED, data package:com.sample.app, to PMReceiver)
 * disables the lock-screen module; removing any other package leaves it alone.
 */
@RunWith(AppTestRunner.class)
public class PackageRemovedTest {

	@Test
	public void companionRemovalDisablesTheLockScreenModule() {
		Application app = RuntimeEnvironment.getApplication();
		// Set on first so both checks start from a known state.
		ModuleName.lockscreen.setEnable(true);

		packageRemoved(app, "com.example.other");
		assertTrue(ModuleName.lockscreen.isEnable2());

		packageRemoved(app, "com.sample.app");
		assertFalse(ModuleName.lockscreen.isEnable2());
	}

	/**
	 * Robolectric registers the manifest's receivers with their actions only, so a broadcast that
	 * carries data reaches none of them: the receiver declared for PACKAGE_REMOVED is looked up by
	 * its action and handed the broadcast Android sends.
	 */
	private static void packageRemoved(Application app, String packageName) {
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED));
		// Exactly one receiver may match the bare action, and it must be PMReceiver.
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof PMReceiver);
		// The intent with data goes straight to onReceive, so no filter matching takes place; the
		// "package:" URI form is the one Android sends.
		receivers.get(0).onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
		// Idled so that any work the receiver posts to the main looper runs before the check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
