/*
 * The contract of a receiver's work: one call per broadcast, carrying the receiver's context and
 * intent.
 */
package com.selrorix.common.lib.intf.handler;

import android.content.Context;
import android.content.Intent;

/**
 * The work of a module receiver: the receiver forwards each broadcast here.
 */
public interface IBroadcastReceiverHandler {

    void onReceive(Context context, Intent intent);
}
