/*
 * Service that listens for screen on and off broadcasts while it runs. Screen off sends message 2
 * and starts the lock activity named by the status provider; screen on sends message 1. It returns
 * START_STICKY and allows no binding.
 */
package com.selrorix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selrorix.common.lib.abs.AbstractModuleService;
import com.selrorix.common.lib.abs.AbstractServiceHandler;
import com.selrorix.common.lib.intf.handler.IServiceHandler;

import app.core.AppContext;
import app.core.Logger;
import app.core.Logs;
import app.core.NotificationDispatcher;

/**
 * The lock-screen service MagazineCommonProvider starts by name. While it runs, the screen going
 * off shows the lock page (LActivity), and screen off/on reach the NotificationDispatcher
 * listeners.
 */
public class LService extends AbstractModuleService {

    private Logger log = Logs.getLogger(LService.class);

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            log.debug("[lock_service] [screen] {}", intent.getAction());
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                NotificationDispatcher.getInstance().sendMessage(2, null);
                Intent lock = new Intent();
                // The class comes from the status provider, so the page started is whatever that
                // provider names.
                lock.setClassName(context, AppContext.getStatusProvider().getLockScreenActivityClassName());
                // NEW_TASK is required to start an activity from a service context; SINGLE_TOP
                // reuses a lock page already on top.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(lock);
            } else {
                // Only SCREEN_ON reaches here, since the filter holds just the two actions.
                NotificationDispatcher.getInstance().sendMessage(1, null);
            }
        }
    };

    @Override
    protected IServiceHandler createServiceHandler() {
        return new AbstractServiceHandler() {
            @Override
            public int onStartCommand(Intent intent, int flags, int startId) {
                // Sticky, so the system recreates the service after killing it and the receiver
                // comes back.
                return START_STICKY;
            }

            @Override
            public IBinder onBind(Intent intent) {
                return null;
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen on/off broadcasts reach only receivers registered at runtime, so this
        // registration cannot move to the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
