/*
 * Every public hook delegates to its other name. The chain ends at getType, saveState,
 * restoreState and runTask, whose defaults do nothing: the type is unknown, the data is null and a
 * run does nothing. A subclass that overrides either name of a pair is therefore reached whichever
 * name the service calls. If a subclass overrides both, the outer name wins and the inner one is
 * bypassed. Scheduling values default to a single, immediate, non-repeating run.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

/**
 * A unit of work that the task service runs. The service rebuilds a task from its class with the
 * no-argument constructor and hands it back its task data, so subclasses keep their state in the
 * bundle. Subclasses override one name of each hook: getTaskType/getType, run/runTask,
 * getTaskData/getExtras/saveState and setTaskData/setExtras/restoreState.
 */
public abstract class SelrorixTask {

    public SelrorixTask() {
    }

    public AppEnums.TaskType getTaskType() {
        return getType();
    }

    public AppEnums.TaskType getType() {
        return AppEnums.TaskType.unknown;
    }

    public Bundle getTaskData() {
        return getExtras();
    }

    public void setTaskData(Bundle data) {
        setExtras(data);
    }

    public Bundle getExtras() {
        return saveState();
    }

    public void setExtras(Bundle extras) {
        restoreState(extras);
    }

    public Bundle saveState() {
        return null;
    }

    public void restoreState(Bundle state) {
    }

    /**
     * One request code per task type, so the alarms of two types never replace each other.
     */
    public int getRequestCode() {
        // Two tasks of the same type share this code. SystemProcessTaskHelper keys its timers by
        // it, so scheduling one of them cancels the other's timer. Every task left at unknown
        // shares one code.
        return getTaskType().ordinal();
    }

    /**
     * Milliseconds between two runs; 0 runs once.
     */
    public long getCycleTime() {
        return 0;
    }

    /**
     * Milliseconds to wait before the first run; 0 runs at once.
     */
    public long getDelayTime() {
        return 0;
    }

    public boolean isBootLimited() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

    public void run(Context context) {
        runTask(context);
    }

    public void runTask(Context context) {
    }

    @Override
    public String toString() {
        // For example, a subclass named Foo that keeps the default type prints "Foo[unknown]".
        return getClass().getSimpleName() + "[" + getTaskType() + "]";
    }
}
