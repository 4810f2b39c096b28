/*
 * Broadcast receiver whose only own code hands the base AbstractModuleReceiver a new
 * UnlockReceiverHandler through the createReceiverHandler factory method.
 */
package com.selrorix;

import com.selrorix.common.lib.abs.AbstractModuleReceiver;
import com.selrorix.common.lib.core.status.UnlockReceiverHandler;
import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;

public class UReceiver extends AbstractModuleReceiver {

	@Override
	protected IBroadcastReceiverHandler createReceiverHandler() {
		return new UnlockReceiverHandler();
	}

}
