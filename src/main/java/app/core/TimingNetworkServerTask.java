/*
 * Repeatable receiver task that runs once TimingPrefs reports its threshold reached. It then
 * creates and executes one task for each TaskType through the task service. Each created task is
 * stamped with the trigger type that launched this run. The trigger type is kept across saveState
 * and restoreState under the key "triggerType", stored by enum name.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.service.TaskServiceProvider;

public class TimingNetworkServerTask extends BaseReceiverTask {

    private Logger logger = Logs.getLogger(TimingNetworkServerTask.class);

    /**
     * Stays TIMER unless a constructor or restoreState sets another value.
     */
    private AppEnums.TriggerType triggerType = AppEnums.TriggerType.TIMER;

    @Override
    public void restoreState(Bundle b) {
        if (b != null) {
            // A null bundle keeps the current value.
            triggerType = AppEnums.TriggerType.fromName(b.getString("triggerType"));
        }
    }

    public TimingNetworkServerTask() {

    }

    public TimingNetworkServerTask(AppEnums.TriggerType type) {
        triggerType = type;
    }

    @Override
    public void runTask(Context context) {
        logger.info("TimingNetworkServerTask running, triggerType : {}", triggerType);
        final TimingPrefs prefs = new TimingPrefs();
        if (prefs.isThresholdReached()) {
            logger.info("first time ready");
            for (AppEnums.TaskType taskType : AppEnums.TaskType.values()) {
                try {
                    // A false result skips this type. The second argument passes the type's own
                    // persistence flag.
                    if (!prefs.setTagRegistered(taskType, taskType.isPersistent())) {
                        continue;
                    }
                    SelrorixTask task = ((TaskServiceProvider) AppContext.getTaskService()).createVlieTask(taskType);
                    if (task != null) {
                        // Only BaseTask subclasses receive the trigger type; other tasks run
                        // without it.
                        if (task instanceof BaseTask) {
                            ((BaseTask) task).setTriggerType(triggerType);
                        }
                        AppContext.getTaskService().execute(task);
                    } else {
                        logger.warn("taskType {} is error", taskType);
                    }
                } catch (Exception e) {
                    logger.error(LogTag.nibaogang, e);
                }
            }
        } else {
            logger.warn("first time not  ready,");
        }
    }

    @Override
    public Bundle saveState() {
        Bundle b = new Bundle();
        b.putString("triggerType", triggerType.name());
        return b;
    }

    @Override
    public AppEnums.TaskType getTaskType() {
        return AppEnums.TaskType.OperatingStartTask;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
