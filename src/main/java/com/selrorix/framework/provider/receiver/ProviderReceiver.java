/*
 * Moves broadcast handling off the calling thread: each received intent is posted to a background
 * looper thread created on first use, and only the sync action is passed on to SyncHelper.sync.
 * The thread and handler stay in instance fields, so later receives on the same receiver object
 * reuse them.
 */
package com.selrorix.framework.provider.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrorix.framework.provider.abs.AbstractBroadcastReceiver;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.SyncHelper;

public class ProviderReceiver extends AbstractBroadcastReceiver {
    private static Logger log = Logs.getLogger(ProviderReceiver.class);
    private Handler handler;
    private HandlerThread handlerThread;

    @Override
    public void onHandleReceive(Context context, final Intent intent) {
        // The thread is started before getLooper is asked for, because getLooper returns null for
        // a thread that has not been started.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("provider_receiver");
            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The constant comes first, so an intent with a null action just fails the
                    // test.
                    if ("action.com.selrorix.provider.sync".equals(intent.getAction())) {
                        SyncHelper.sync(intent);
                    }
                } catch (Exception e) {
                    log.debug("MainLibFactory error");
                    log.error(LogTag.nibaogang,"",e);
                }
            }
        });
    }
}
