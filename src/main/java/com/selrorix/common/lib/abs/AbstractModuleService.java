/*
 * Forwards a service's start commands and binds to one handler, created in onCreate. It also
 * reports the service's creation and destruction to AppContext's suicide manager.
 */
package com.selrorix.common.lib.abs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selrorix.common.lib.intf.handler.IServiceHandler;

import app.core.AppContext;

/**
 * A manifest service whose work is done by the handler its module creates. While it runs it keeps
 * the process from exiting.
 */
public abstract class AbstractModuleService extends Service {

    private IServiceHandler handler;

    protected abstract IServiceHandler createServiceHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = createServiceHandler();
        AppContext.getSuicideManager().onServiceCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a handler, start commands get Service's default return value.
        if (handler == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        return handler.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without a handler, binding is refused by returning null.
        return handler == null ? null : handler.onBind(intent);
    }

    @Override
    public void onDestroy() {
        AppContext.getSuicideManager().onServiceDestroy(this);
        super.onDestroy();
    }
}
