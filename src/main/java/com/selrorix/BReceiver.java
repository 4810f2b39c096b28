/*
 * Broadcast receiver whose only own code hands the base AbstractModuleReceiver a new
 * BootReceiverHandler through the createReceiverHandler factory method.
 */
package com.selrorix;

import com.selrorix.common.lib.abs.AbstractModuleReceiver;
import com.selrorix.common.lib.core.receiver.BootReceiverHandler;
import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;

public class BReceiver extends AbstractModuleReceiver {
    @Override
    protected IBroadcastReceiverHandler createReceiverHandler() {
        return new BootReceiverHandler();
    }

}
