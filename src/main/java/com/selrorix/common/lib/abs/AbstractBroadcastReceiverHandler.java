/*
 * Turns IBroadcastReceiverHandler into a template: onReceive passes every broadcast, unchanged, to
 * doReceive, which is all a subclass implements.
 */
package com.selrorix.common.lib.abs;

import android.content.Context;
import android.content.Intent;

import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;

/**
 * Base of the receiver handlers: each broadcast goes to doReceive.
 */
public abstract class AbstractBroadcastReceiverHandler implements IBroadcastReceiverHandler {

    @Override
    public void onReceive(Context context, Intent intent) {
        doReceive(context, intent);
    }

    public abstract void doReceive(Context context, Intent intent);
}
