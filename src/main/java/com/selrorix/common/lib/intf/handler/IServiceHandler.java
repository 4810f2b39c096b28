/*
 * AbstractModuleService returns onStartCommand's value to the system as given, and returns
 * onBind's binder, which may be null.
 */
package com.selrorix.common.lib.intf.handler;

import android.content.Intent;
import android.os.IBinder;

/**
 * The work of a module service: the service forwards its start commands and binds here.
 */
public interface IServiceHandler {

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);
}
