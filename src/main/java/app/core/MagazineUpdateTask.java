/*
 * Scheduled task that starts a magazine content update. canRun returns false without network. The
 * run path depends on the new_wallpaper toggle: when it is on, only the main process starts, and
 * when it is off, only lock vendor devices do. With the toggle off, startUpdate drives the
 * download manager through pause, start, a delayed finish, a progress reset and task clearing. In
 * both cases it then reports the network type to analytics.
 */
package app.core;

import android.content.Context;

public class MagazineUpdateTask extends BaseTask {

    private Logger logger = Logs.getLogger(getClass());
    /**
     * The manager is fetched once, when the task object is built.
     */
    private MagazineDownloadManager magazineManager = MagazineManagers.getInstance().getDownloadManager();

    @Override
    public void doRun(Context context) {
        this.dispatchRun();

    }

    private void dispatchRun() {
        boolean lockVendor = DeviceInfo.isLockVendor();
        boolean isMain = AppContext.getAppInfo().isMainProcess();
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            logger.debug("[magazine_down_content] [doRun] task run in [main:{}] online", isMain);
            if (isMain) {
                logger.debug("[magazine_down_content] [doRun] start online");
                this.startUpdate();
            }
        } else {
            logger.debug("[magazine_down_content] [doRun] task run in [lock:{}] vendor", lockVendor);
            if (lockVendor) {
                logger.debug("[magazine_down_content] [doRun] start vendor");
                this.startUpdate();
            }
        }
    }

    private void startUpdate() {
        this.magazineManager.addListener(null);
        if (!FeatureToggle.new_wallpaper.isEnabled()) {
            this.magazineManager.pauseUpdate();
            this.magazineManager.startUpdate();
            // finishUpdate runs on TaskScheduler2 4000 ms later, after resetProgress and
            // clearTasks below have already run in this call.
            TaskScheduler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    magazineManager.finishUpdate();
                }
            }, 4000);

            this.magazineManager.resetProgress();

            this.magazineManager.clearTasks();
        }
        // The network report is sent even when the toggle skips the manager calls.
        this.reportNetworkState();
    }

    @Override
    public AppEnums.TaskType getType() {
        return AppEnums.TaskType.magazine_update;
    }

    @Override
    protected boolean canRun() {
        logger.debug("[magazine_down_content] [canRunnable]");
        if (!NetworkStatus.getInstance().isNetAvailable()) {
            logger.warn("[magazine_down_content] [canRunnable] false");
            return false;
        }
        logger.debug("[magazine_down_content] [canRunnable] has net true");
        return true;
    }

    /**
     * Maps the current network type to a ua_action value; any unlisted type, including null, falls
     * through to network_unknown.
     */
    private void reportNetworkState() {
        AnalyticsParams param = Analytics.getParams();
        NetworkInfo.NetworkType type = NetworkInfo.getNetworkType();
        if (NetworkInfo.NetworkType.NETWORK_WIFI == type) {
            param.put("ua_action", "network_wifi");
        } else if (NetworkInfo.NetworkType.NETWORK_4G == type) {
            param.put("ua_action", "network_4g");
        } else if (NetworkInfo.NetworkType.NETWORK_3G == type) {
            param.put("ua_action", "network_3g");
        } else if (NetworkInfo.NetworkType.NETWORK_2G == type) {
            param.put("ua_action", "network_2g");
        } else if (NetworkInfo.NetworkType.NETWORK_NONE == type) {
            param.put("ua_action", "network_none");
        } else {
            param.put("ua_action", "network_unknown");
        }

        Analytics.report(TrackEvent.mag_task_network_state, param);
    }

}
