/*
 * Sends a status sync carrying an imei and an mcc through the status provider and waits until
 * UserInfoPrefs reads both back. It then destroys and restarts the magazine_common module through
 * sync_process operations. Whether VirtualServer's inner CommunicationReceiver is registered with
 * the shadow application serves as the sign that the module is up. A final request through
 * VirtualServer checks that the restarted module answers.
 */
package com.selrorix.framework.provider.receiver;

import static com.selrorix.TServiceDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AppContext;
import app.core.AutoPlayHandler;
import app.core.GalleryTestUtil;
import app.core.UserInfoPrefs;
import app.core.VirtualServer;

/**
 * A module's sync broadcast (action.com.selrorix.provider.sync, to ProviderReceiver) reaches the
 * named module's receiveSyncModule through SyncHelper: here the status module stores the user info
 * it carries. A module destroyed through it is created again by a start.
 */
@RunWith(AppTestRunner.class)
public class ModuleSyncTest {

	@Test
	public void syncBroadcastReachesTheNamedModuleAndRestartsADestroyedOne() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("imei", "860000000000017");
		intent.putExtra("mcc", "460");
		AppContext.getStatusProvider().sendSyncModule(intent, IModuleProvider.SyncType.sync_status, "notify_user_info");
		// Delivery reaches the module asynchronously, so the check is polled, reading a new
		// UserInfoPrefs each time.
		waitFor("the status module stored the synced user info",
				() -> "860000000000017".equals(new UserInfoPrefs().getImeiNumber())
						&& "460".equals(new UserInfoPrefs().getUserMcc()));

		// a module destroyed through it is created again by a start
		IModuleProvider common = IModuleProvider.ModuleName.magazine_common.getProvider(IModuleProvider.class);
		common.sendSyncModule(new Intent(), IModuleProvider.SyncType.sync_process, IModuleProvider.OPERATION_DESTROY_MODULE);
		waitFor("the destroy unregisters VirtualServer", () -> !virtualServerRegistered());
		// The start is sent only after the destroy has been seen, so the next check proves
		// re-creation rather than the original registration.
		common.sendSyncModule(new Intent(), IModuleProvider.SyncType.sync_process, IModuleProvider.OPERATION_START_MODULE);
		waitFor("the start registers VirtualServer again", ModuleSyncTest::virtualServerRegistered);
		AtomicReference<Object[]> result = new AtomicReference<>();
		// A "get" AutoPlayHandler goes through the re-registered server, and GalleryTestUtil.await
		// blocks until the callback fills result, whose first element must be "data".
		VirtualServer.getInstance().send(new AutoPlayHandler("get", GalleryTestUtil.resultCallback(result)));
		assertEquals("data", GalleryTestUtil.await(result)[0]);
	}

	/**
	 * Matches the receiver by class name as text and returns false when none of the registered
	 * receivers match.
	 */
	private static boolean virtualServerRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver().getClass().getName().equals("app.core.VirtualServer$CommunicationReceiver")) {
				return true;
			}
		}
		return false;
	}
}
