/*
 * Handles a network-change event. Events within 15 seconds of the last accepted one are dropped.
 * Otherwise a daily counter is bumped, and when the network is up, the NET_CHANGE trigger fires,
 * push display is notified and the flash-content controller, if present, is shown.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.core.AppEnums.ContentType;
import app.core.AppEnums.TaskType;
import app.core.AppEnums.TriggerType;

/**
 * 用于因网络变化而带动的任务处理
 * 
 * 
 */
public class NetChangeReceiverTask extends BaseReceiverTask {

    /**
     * Static, so every instance shares the 15-second window.
     */
    private static long lastNetChangeTime = 0;
    private static Logger log = Logs.getLogger(NetChangeReceiverTask.class);

    @Override
    public TaskType getTaskType() {
        return TaskType.NetChangeReceiverTask;
    }

    @Override
    public void run(Context context) {
        long netChangeTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so wall-clock changes do not shift the window. Example:
        // after an event accepted at 100000 ms, a call at 110000 ms is dropped without moving the
        // mark, so a call at 116000 ms runs.
        if ((netChangeTime - lastNetChangeTime) < 15 * 1000) {
            log.warn("net_change warn");
            return;
        }
        lastNetChangeTime = netChangeTime;
        log.debug("[download_net_change] NetChangeReceiverTask run");
        // Counted even when the network then turns out to be unavailable.
        UserInfoPrefs.create().incrementDayCount();
        if (NetworkStatus.getInstance().isNetworkAvailable()) {
            AppContext.getTriggers().signalTriggerType(TriggerType.NET_CHANGE);
            log.info("[PushTimerReceiver]  PushTimerReceiver running");
            AppContext.getPushService().notifyShowPush();
            PushController flashController = AppContext.getPushService().getPushController(ContentType.flash_content);
            if (flashController != null) {
                flashController.show(null);
            }
        }
    }

    /**
     * Extras are ignored, and getExtras returns a new empty Bundle each time.
     */
    @Override
    public void setExtras(Bundle extras) {

    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        return bundle;
    }

}
