/*
 * On an unlock broadcast, signals the task provider with the UNLOCK_KEYGUARD trigger, but only
 * when the network check passes and the network is available.
 */
package com.selrorix.common.lib.core.status;

import android.content.Context;
import android.content.Intent;

import app.core.AppContext;
import app.core.AppEnums;
import app.core.Logger;
import app.core.Logs;

import com.selrorix.common.lib.abs.AbstractBroadcastReceiverHandler;

public class UnlockReceiverHandler extends AbstractBroadcastReceiverHandler {

    private Logger log = Logs.getLogger(UnlockReceiverHandler.class);

    @Override
    public void doReceive(Context context, Intent intent) {
        this.log.info("UnlockReceiverHandler doReceive");
        // checkNetwork is evaluated first, and when it returns false, isNetAvailable is never
        // called.
        if (AppContext.getStatusProvider().checkNetwork() && AppContext.getStatusProvider().isNetAvailable()) {
            AppContext.getTaskProvider().signalTriggerType(AppEnums.TriggerType.UNLOCK_KEYGUARD);
        }
    }

}
