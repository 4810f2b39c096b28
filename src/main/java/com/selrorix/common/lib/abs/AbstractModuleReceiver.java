/*
 * Hands each broadcast to a handler the subclass creates. A new handler is requested for every
 * broadcast, and when the subclass returns null the broadcast is dropped.
 */
package com.selrorix.common.lib.abs;

import android.content.Context;
import android.content.Intent;

import com.selrorix.common.lib.intf.handler.IBroadcastReceiverHandler;
import com.selrorix.framework.provider.abs.AbstractBroadcastReceiver;

/**
 * A manifest receiver whose work is done by the handler its module creates.
 */
public abstract class AbstractModuleReceiver extends AbstractBroadcastReceiver {

    protected abstract IBroadcastReceiverHandler createReceiverHandler();

    @Override
    public void onHandleReceive(Context context, Intent intent) {
        IBroadcastReceiverHandler handler = createReceiverHandler();
        if (handler != null) {
            handler.onReceive(context, intent);
        }
    }
}
