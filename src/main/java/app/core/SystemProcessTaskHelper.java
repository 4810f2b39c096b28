/*
 * Runs task-service work inside the current process rather than through the system. startService
 * posts the intent to the task service handler on TaskScheduler2. scheduleTask runs a SelrorixTask
 * on a java.util.Timer, either once after its delay or repeatedly at its cycle time. Timers sit in
 * a static map keyed by request code, so each task type has at most one live timer. Scheduling
 * again cancels the previous timer, and cancelTask stops the current one. Each Timer owns a
 * background thread, which cancel ends.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class SystemProcessTaskHelper {

    private static Logger logger = Logs.getLogger(SystemProcessTaskHelper.class);

    private static SystemProcessTaskHelper instance;

    /**
     * Concurrent because Timer threads remove entries while callers put and cancel them. It is
     * static, so entries outlive stopService.
     */
    private static Map<Integer, Timer> timers = new ConcurrentHashMap<Integer, Timer>();

    private SystemProcessTaskHelper() {
    }

    public static SystemProcessTaskHelper getInstance() {
        if (instance == null) {
            instance = new SystemProcessTaskHelper();
        }
        return instance;
    }

    public ComponentName startService(final Intent intent) {
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // onStartCommand gets 0 for both flags and startId. It runs as a scheduler job,
                // after startService has already returned.
                AppContext.getTaskService().createTaskServiceHandler().onStartCommand(intent, 0, 0);
            }

        });

        // The ComponentName is built from the intent itself and returned at once, before the
        // handler has run.
        return resolveComponent(intent);
    }

    private ComponentName resolveComponent(final Intent intent) {
        String packageName = intent.getPackage();
        // The intent needs an explicit component, because getComponent() is dereferenced without a
        // check.
        String className = intent.getComponent().getClassName();
        logger.debug("packageName = {}, className = {}", packageName, className);
        return new ComponentName(packageName, className);
    }

    /**
     * Only the singleton is dropped. The static timers keep running, so call cancelTask for any
     * task that must stop.
     */
    public static void stopService() {
        if (instance != null) {
            instance = null;
        }
    }

    public void scheduleTask(final SelrorixTask task, final Intent intent, final boolean isCycleOrDelay) {
        if (task == null) {
            logger.error(LogTag.songwenjun, "nova task is null!");
            return;
        }
        final long time;
        // true takes getCycleTime as the repeat period, false takes getDelayTime as a one-shot
        // delay.
        if (isCycleOrDelay)//循环
            time = task.getCycleTime();
        else
            time = task.getDelayTime();//延时时间
        logger.debug("SelrorixTaskService schedule task={}, isCycleOrDelay={},time={},requestCode={}", task.getTaskType(), isCycleOrDelay, time, task.getRequestCode());
        Timer timer = new Timer();
        if (isCycleOrDelay) {
            intent.putExtra("has_exe_tag", "exe_cycle");
            logger.info("[SelrorixTaskService] [next awake intervalMillis] [" + time + "]");
            // Repeats with fixed delay and starts at once. Timer rejects a period of 0 or less
            // with IllegalArgumentException, so the cycle time must be positive. For example, a
            // cycle of 60000 runs now and then about once a minute.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logger.debug("task run");
                    // Catching here keeps one failing run from ending the Timer thread and
                    // stopping later runs.
                    try {
                        task.run(AppContext.getContext());
                    } catch (Exception e) {
                        logger.error(LogTag.nibaogang, e);
                    }
                }
            }, 0, time);
        } else {
            intent.putExtra("has_exe_tag", "exe_delay");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logger.debug("task run");
                    try {
                        task.run(AppContext.getContext());
                    } catch (Exception e) {
                        logger.error(LogTag.nibaogang, e);
                    }
                    // A one-shot timer removes its own entry after it runs, so a later cancelTask
                    // finds nothing and only logs.
                    timers.remove(task.getRequestCode());
                }
            }, time);
        }
        // The new timer is stored first, and only then is the timer it replaced cancelled, so the
        // old task gets no further runs.
        Timer oldTimer = timers.put(task.getRequestCode(), timer);
        if (oldTimer != null) oldTimer.cancel();
    }

    public void cancelTask(final SelrorixTask task) {
        // The lookup is by request code, so any task object of the same type cancels this timer. A
        // missing entry is only logged.
        Timer timer = timers.get(task.getRequestCode());
        if (timer != null) {
            timer.cancel();
            timers.remove(task.getRequestCode());
        } else {
            logger.error(LogTag.songwenjun, "novaTimer == null!");
        }
    }

}
