/*
 * Declares task scheduling. SelrorixTask objects are initialised, executed into a ComponentName or
 * turned into an Intent, task types are registered or unregistered, trigger types are signalled,
 * and timers are restarted. addTask and removeTask take Object, so any task form compiles.
 */
package com.selrorix.common.lib.intf.provider;

import android.content.ComponentName;
import android.content.Intent;

import com.selrorix.common.lib.intf.handler.IServiceHandler;
import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AppEnums;
import app.core.SelrorixTask;

public interface ITaskServiceProvider extends IModuleProvider {

    public ComponentName execute(final SelrorixTask info);

    public void addTask(Object task);

    public void removeTask(Object task);

    public void restartTimerTask();

    public void initSelrorixTask(SelrorixTask task);

    public void unregTask(AppEnums.TaskType data);

    public void regTask(AppEnums.TaskType taskType);

    public Intent getSpecifiedIntent(SelrorixTask task);

    public void signalTriggerType(AppEnums.TriggerType data);

    public IServiceHandler createTaskServiceHandler();
}
