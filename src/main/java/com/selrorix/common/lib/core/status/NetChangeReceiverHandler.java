/*
 * Reacts to network-change broadcasts. The download provider is told of every change, and once the
 * network is available the follow-up task runs at most once per 15 seconds, with the window shared
 * by all instances.
 */
package com.selrorix.common.lib.core.status;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.core.AppContext;
import app.core.FeatureToggle;
import app.core.Logger;
import app.core.Logs;
import app.core.NetChangeReceiverTask;

import com.selrorix.common.lib.abs.AbstractBroadcastReceiverHandler;

public class NetChangeReceiverHandler extends AbstractBroadcastReceiverHandler {

    private Logger log = Logs.getLogger(NetChangeReceiverHandler.class);

    private final static long MIN_TIME = 15000L;

    /**
     * Static, so the throttle window is shared by every handler instance; starting at 0 lets the
     * first connected broadcast run once 15 s of uptime have passed.
     */
    private static long runTime = 0;

    @Override
    public void doReceive(Context context, Intent intent) {
        this.log.debug("doReceive context:{},intent:{}", context, intent);
        AppContext.getDownloadProvider().networkChange();
        if (AppContext.getStatusProvider().isNetAvailable()) {
            this.log.debug("[download_net_change] the network has connected");
            // 15s设置时间间隔
            long time = SystemClock.elapsedRealtime();
            this.log.debug("[download_net_change] time:{},runTime:{}", time, runTime);
            // elapsedRealtime is monotonic, so wall-clock changes cannot reset the window: with
            // runTime 100000, a time of 110000 skips and 115000 runs.
            if (time - runTime >= MIN_TIME) {
                this.log.debug("Product.lenovo:{}", false);
                runTime = time;
                AppContext.getTaskProvider().execute(new NetChangeReceiverTask());
                if (FeatureToggle.run_in_jar.isEnabled()) {
                    AppContext.getModuleProvider().startModule();
                }
            }
        }
    }
}
