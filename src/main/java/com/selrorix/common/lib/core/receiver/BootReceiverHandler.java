/*
 * Handles the boot broadcast by queueing a BootIntentTask on the task service instead of working
 * inside the receiver. When the task runs, it asks that same task service to restart its timer
 * tasks.
 */
package com.selrorix.common.lib.core.receiver;

import android.content.Context;
import android.content.Intent;

import com.selrorix.common.lib.abs.AbstractBroadcastReceiverHandler;

import app.core.AppContext;
import app.core.AppEnums;
import app.core.Logger;
import app.core.Logs;
import app.core.SelrorixTask;

/**
 * After a reboot the alarms of the task service are gone: the boot task re-arms the registered
 * task types.
 */
public class BootReceiverHandler extends AbstractBroadcastReceiverHandler {

    private Logger log = Logs.getLogger(BootReceiverHandler.class);

    @Override
    public void doReceive(Context context, Intent intent) {
        log.info("BootReceiverHandler doReceive {}", intent);
        AppContext.getTaskService().execute(new BootIntentTask());
    }

    /**
     * The task type BootReceiverTask is how the task service identifies this work.
     */
    public static class BootIntentTask extends SelrorixTask {

        @Override
        public AppEnums.TaskType getTaskType() {
            return AppEnums.TaskType.BootReceiverTask;
        }

        @Override
        public void runTask(Context context) {
            AppContext.getTaskService().restartTimerTask();
        }
    }
}
