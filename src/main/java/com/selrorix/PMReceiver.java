/*
 * Broadcast receiver whose only own code hands the base AbstractModuleReceiver a new
 * PMReceiverHandler through the createReceiverHandler factory method.
 */
package com.selrorix;

import com.selrorix.common.lib.abs.AbstractModuleReceiver;
import com.selrorix.common.lib.core.status.PMReceiverHandler;
import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;

public class PMReceiver extends AbstractModuleReceiver {

	@Override
	protected IBroadcastReceiverHandler createReceiverHandler() {
		return new PMReceiverHandler();
	}

}
