package com.selrorix.framework.provider.receiver;

import static com.selrorix.TServiceDriver.waitFor;

import android.content.Intent;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.zalmeria.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.core.AppContext;
import app.core.UserInfoPrefs;

/**
 * A module's sync broadcast (action.com.selrorix.provider.sync, to ProviderReceiver) reaches the
 * named module's receiveSyncModule through SyncHelper: here the status module stores the user info
 * it carries.
 */
@RunWith(AppTestRunner.class)
public class ModuleSyncTest {

	@Test
	public void syncBroadcastReachesTheNamedModule() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("imei", "860000000000017");
		intent.putExtra("mcc", "460");
		AppContext.getStatusProvider().sendSyncModule(intent, IModuleProvider.SyncType.sync_status, "notify_user_info");
		waitFor("the status module stored the synced user info",
				() -> "860000000000017".equals(new UserInfoPrefs().getImeiNumber())
						&& "460".equals(new UserInfoPrefs().getUserMcc()));
	}
}
