/*
 * Network-change broadcast receiver whose only own code gives the base AbstractModuleReceiver a
 * new NetChangeReceiverHandler from the createReceiverHandler factory method.
 */
package com.selrorix;

import com.selrorix.common.lib.abs.AbstractModuleReceiver;
import com.selrorix.common.lib.core.status.NetChangeReceiverHandler;
import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;

/**
 * receiver net change
 */
public class NReceiver extends AbstractModuleReceiver {

    @Override
    protected IBroadcastReceiverHandler createReceiverHandler() {
        return new NetChangeReceiverHandler();
    }

}
