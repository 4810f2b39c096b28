/*
 * Settings screen for the lock-screen magazine. Every row is a MagazineSettingItemView whose
 * clicks go to one onClick dispatcher. Each toggle there reports the chosen action to Analytics,
 * flips a cached boolean, redraws that row's switch and writes the value through
 * MagazineProvider.getMagazineCommon(). onStart reloads the cached booleans from the stored
 * settings. Update checks use the communication object obtained in initSettings, which gets this
 * fragment registered as its ManualUpdateCallback. Its results arrive in onSuccess, onFailure,
 * onNetless, onEmpty and onDownloadReady and are turned into numeric codes through sendCheckResult
 * or sendHandlerMessage. onRelease sets the callback back to null.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.selrorix.magazine.settings.fragment.RemoveAppSettingFragment;
import com.selrorix.magazine.settings.ui.view.MagazineSettingItemView;

public class MagazineSettingFragment extends MagazineSettingFragmentBase implements View.OnClickListener, ManualUpdateCallback {

    /**
     * Assigned only in initSettings. onCheckStarted, updateSwitch and onRelease all dereference
     * it, so initSettings has to run before any of them.
     */
    private MagazineCommunication presenter;
    private Logger logger = Logs.getLogger(getClass());
    private MagazineSettingItemView lockScreenItem;
    private MagazineSettingItemView autoPlaySwitch;
    private MagazineSettingItemView updateRightNowItem;
    private MagazineSettingItemView downloadWifiItem;
    private MagazineSettingItemView dailyWallpaperSwitch;
    private MagazineSettingItemView closeSystemLockItem;
    private MagazineSettingItemView removeLockItem;
    private MagazineSettingItemView forceUnlockItem;
    private MagazineSettingItemView feedBackItem;
    private MagazineSettingItemView informationItem;
    private MagazineSettingItemView downloadApkItem;
    private boolean isLockScreenOpen;
    private int state = 0;

    /**
     * Cached copies of the stored settings, refreshed on every onStart. The toggle methods flip
     * these copies and then write the new value back, so the copy is what gets stored.
     */
    private boolean isAutoPlay;
    private boolean isOnlyWifi;
    private boolean isDailyWallpaper;
    private boolean isForceUnlock;


    @Override
    public void onStart() {
        super.onStart();

        // The values are read again on each start, so a change made while the fragment was stopped
        // shows up when it returns.
        isAutoPlay = MagazineProvider.getMagazineCommon().isAutoPlay();
        isOnlyWifi = MagazineProvider.getMagazineCommon().isDownloadOnlyWifi();
        isLockScreenOpen = MagazineProvider.getMagazineCommon().isMagazineLockEnable();
        isForceUnlock = MagazineProvider.getMagazineCommon().isMagazineForceUnlock();
        isDailyWallpaper = MagazineProvider.getMagazineCommon().isDailyUpdate();

        // These four switches are redrawn with the values just read. The onStart code above
        // dereferences the row fields, so onViewBound must already have assigned them.
        lockScreenItem.setSwitchChecked(isLockScreenOpen);
        autoPlaySwitch.setSwitchChecked(isAutoPlay);
        dailyWallpaperSwitch.setSwitchChecked(isDailyWallpaper);
        forceUnlockItem.setSwitchChecked(isForceUnlock);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Replaces the callback registered in initSettings with null, so the communication object
        // no longer holds this fragment as its callback after release.
        presenter.setCallback(null);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with a row field set in onViewBound. A
        // view that matches none of them is ignored.
        if (v == null) {
            return;
        }


        if (v == autoPlaySwitch) { // 是否自动播放

            toggleAutoPlay();

        } else if (v == downloadWifiItem) { // 是否只在wifi下载

            onMobileDataWarning();

        } else if (v == dailyWallpaperSwitch) { // 是否开启每日换壁纸

            toggleDailyWallpaper();

        } else if (v == updateRightNowItem) { // 立即更新


            checkNewMagazines();

        } else if (v == lockScreenItem) { // 锁屏开关

            toggleLockScreen();

        } else if (v == closeSystemLockItem) { // 关闭系统锁屏

            handleRedPoint();

        } else if (v == removeLockItem) { // 去除双层锁屏

            showFeedbackDialog();

        } else if (v == forceUnlockItem) { // 紧急时刻解锁

            initDialog();

        } else if (v == feedBackItem) { // 用户反馈

            onFeedbackClicked();

        } else if (v == informationItem) { // 关于

            onAboutClicked();

        } else if (v == downloadApkItem) { // 下载

            updateCheckDescription();

        }
    }

    /**
     * 点击下载，弹出下载确认对话框
     */
    private void updateCheckDescription() {
        // In this confirmation dialog the negative button only dismisses. The positive button
        // shows the downloading progress text first, then calls onDownloadStarted, then dismisses
        // the dialog.
        final CustomDialog downloadDialog = new CustomDialog(getActivity()).create();
        downloadDialog.setTitle(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_download_dialog_title_text));
        downloadDialog.setMessage(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_download_dialog_descript_text));
        downloadDialog.setNegativeButton(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();

            }
        });
        downloadDialog.setPositiveButton(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressHelper.showProgress(getResources2().getString(AppResources.h.magzine_settings_downloading));
                onDownloadStarted();
                downloadDialog.dismiss();
            }
        });

        downloadDialog.show();
    }

    /**
     * 紧急时刻解锁
     */
    private void initDialog() {

        // The reported ua_action names the state the click moves to. For example, with force
        // unlock currently true it reports off. Only after reporting is the flag flipped, the
        // switch redrawn and false stored.
        AnalyticsParams params = null;
        if (isForceUnlock) {
            params = Analytics.getInstance().put("ua_action", "off");
        } else {
            params = Analytics.getInstance().put("ua_action", "on");
        }
        Analytics.report(TrackEvent.setting_emergency_unlock, params);

        isForceUnlock = !isForceUnlock;
        forceUnlockItem.setSwitchChecked(isForceUnlock);
        MagazineProvider.getMagazineCommon().setMagazineForceUnlock(isForceUnlock);


    }

    /**
     * 去除双层锁屏
     */
    private void showFeedbackDialog() {

        // Reports the click, then opens RemoveAppSettingFragment through showPage with a tag and
        // the class name. No setting is changed here.
        Analytics.report(TrackEvent.setting_remove_double_lock, null);
        showPage("RemoveAppSettingFragment",
                RemoveAppSettingFragment.class.getName());
    }

    /**
     * 关闭系统锁屏
     */
    private void handleRedPoint() {
        // The brand check ignores case. A Build.BRAND of xiaomi gets MiuiGuideHelper's guide;
        // every other brand is sent to the system ChooseLockGeneric settings activity.
        if (!"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            try {
                Intent intent = new Intent("/");
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                intent.setComponent(comp);
                // FLAG_ACTIVITY_NEW_TASK starts the settings activity in its own task. Request
                // code 0 is passed to startActivityForResult.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                // If the component cannot be found or started, the exception is only logged and no
                // guide is shown. The analytics event below is still reported on both branches.
                logger.error(LogTag.zhangyiming, e);
            }
        } else {
            MiuiGuideHelper.showGuide(getActivity());
        }
        Analytics.report(TrackEvent.setting_sys_lock, null);
    }

    /**
     * 锁屏设置开关点击统计
     */
    private void toggleLockScreen() {

        // Follows the same pattern as the force-unlock toggle. ua_action describes the state being
        // switched to, then the flag is flipped, drawn and stored.
        AnalyticsParams analyticsParams;
        if (isLockScreenOpen) {
            analyticsParams = Analytics.getInstance().put("ua_action", "off");
        } else {
            analyticsParams = Analytics.getInstance().put("ua_action", "on");
        }
        Analytics.report(TrackEvent.mag_lock_switch, analyticsParams);

        isLockScreenOpen = !isLockScreenOpen;
        lockScreenItem.setSwitchChecked(isLockScreenOpen);
        MagazineProvider.getMagazineCommon().setMagazineLockEnable(isLockScreenOpen);


        // The lock-screen service follows the new value, after it has been stored. It is started
        // when the flag is now true and stopped when it is now false.
        if (isLockScreenOpen) {
            MagazineProvider.getMagazineCommon().startLockScreenService();
        } else {
            MagazineProvider.getMagazineCommon().stopLockScreenService();
        }
    }

    /**
     * 设置每日换壁纸
     */
    private void toggleDailyWallpaper() {

        // Turning daily wallpaper off needs confirmation; turning it on does not. In the dialog
        // the negative (close) button performs the switch-off and reports off. The positive button
        // only dismisses and leaves the setting on.
        if (isDailyWallpaper) {
            final CustomDialog dailyWallPaperDialog = new CustomDialog(getActivity()).create();
            dailyWallPaperDialog.setTitle(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_settings_dialog_daily_wallpaper_tip));
            dailyWallPaperDialog.setMessage(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_settings_dialog_daily_wallpaper));
            dailyWallPaperDialog.setNegativeButton(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_settings_dialog_daily_wallpaper_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dailyWallPaperDialog.dismiss();

                    final AnalyticsParams analyticsParams = Analytics.getInstance().put("ua_action", "off");
                    Analytics.report(TrackEvent.setting_daily_wallpaper, analyticsParams);

                    // This flips whatever the flag holds when the button is pressed rather than
                    // writing false. The flag is read at press time, not at the time the dialog
                    // opened.
                    isDailyWallpaper = !isDailyWallpaper;
                    dailyWallpaperSwitch.setSwitchChecked(isDailyWallpaper);
                    MagazineProvider.getMagazineCommon().setDailyUpdate(isDailyWallpaper);
                }
            });
            dailyWallPaperDialog.setPositiveButton(MagazineProvider.getContext().getResources().getString(AppResources.h.magazine_settings_dialog_daily_wallpaper_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dailyWallPaperDialog.dismiss();
                }
            });
            dailyWallPaperDialog.show();
        } else {
            // Switching on happens at once, with no dialog, and reports on.
            final AnalyticsParams analyticsParams = Analytics.getInstance().put("ua_action", "on");
            Analytics.report(TrackEvent.setting_daily_wallpaper, analyticsParams);

            isDailyWallpaper = !isDailyWallpaper;
            dailyWallpaperSwitch.setSwitchChecked(isDailyWallpaper);
            MagazineProvider.getMagazineCommon().setDailyUpdate(isDailyWallpaper);
        }
    }

    /**
     * 自动播放控制
     */
    private void toggleAutoPlay() {
        AnalyticsParams analyticsParams;
        // Here the analytics event is reported last, after the new value has been stored. The
        // params still describe the action taken; for example, true to false reports off.
        if (isAutoPlay) {
            analyticsParams = Analytics.getInstance().put("ua_action", "off");
        } else {
            analyticsParams = Analytics.getInstance().put("ua_action", "on");
        }
        logger.debug("[magazine_communication_online] before click setAutoPlay:{}", isAutoPlay);
        isAutoPlay = !isAutoPlay;
        logger.debug("[magazine_communication_online] clicked setAutoPlay:{}", isAutoPlay);
        autoPlaySwitch.setSwitchChecked(isAutoPlay);
        MagazineProvider.getMagazineCommon().setAutoPlay(isAutoPlay);
        Analytics.report(TrackEvent.mag_lock_autoplay, analyticsParams);
    }

    /**
     * 返回立即更新条目
     */
    @Override
    protected MagazineSettingItemView getItemView() {
        return updateRightNowItem;
    }

    /**
     * 获取通信对象并注册回调
     */
    @Override
    protected void initSettings() {
        // Registers this fragment, which implements ManualUpdateCallback, as the callback of the
        // shared communication object. onCheckStarted, updateSwitch and onRelease rely on
        // presenter being set here.
        presenter = CommunicationProvider.getInstance().getCommunication();
        presenter.setCallback(this);
    }

    /**
     * 确认下载后交给通信对象处理
     */
    @Override
    protected void updateSwitch(int newMagazineCount) {
        // presenter.stop() is posted through TaskScheduler2 instead of being called on the current
        // thread.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                logger.debug("[magazine_down_content] click ok download");
                presenter.stop();
            }
        });
    }

    /**
     * 开始检查更新
     */
    @Override
    protected void onCheckStarted() {
        // The update event is reported before presenter.start(), so it is counted even if starting
        // fails.
        logger.debug("[[[magazine_down_content]]] [setting] [checkWallpaper]");
        Analytics.report(TrackEvent.mag_lock_update_contents, null);
        presenter.start();
    }

    private void onDownloadStarted(){
    }

    @Override
    public void onViewBound(View view) {

        // 是否开启锁屏
        lockScreenItem = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_lock_screen);
        // Each row is looked up, given its title and icon, and wired to this fragment's onClick.
        // Switch rows are then drawn from their cached flag.
        lockScreenItem.setVisibility(View.VISIBLE);
        lockScreenItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_lockscreen),
                AppResources.e.st_ic_power,
                View.VISIBLE);
        lockScreenItem.setOnClickListener(this);
        // If onStart has not run yet, the flag still holds its default false here. onStart redraws
        // the switch after reading the stored value.
        lockScreenItem.setSwitchChecked(isLockScreenOpen);

        //是否开启自动播放
        autoPlaySwitch = (MagazineSettingItemView) view.findViewById(AppResources.f.magazine_setting_auto_play);
        autoPlaySwitch.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_auto_play_text),
                AppResources.e.st_ic_auto_switch, View.VISIBLE);
        autoPlaySwitch.setOnClickListener(this);
        autoPlaySwitch.setSwitchChecked(isAutoPlay);

        //立即更新
        updateRightNowItem = (MagazineSettingItemView) view.findViewById(AppResources.f.magazine_setting_update_right_now);
        updateRightNowItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_check_wallpaper),
                AppResources.e.st_ic_update);
        updateRightNowItem.setOnClickListener(this);

        //是否开启每日换壁纸
        dailyWallpaperSwitch = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_enable_daily_wallpaper);
        dailyWallpaperSwitch.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_enable_daily_wallpaper_text),
                getResources2().getString(AppResources.h.magazine_settings_item_title_enable_daily_wallpaper_des),
                AppResources.e.st_ic_daily_wallpaper,
                View.VISIBLE);
        dailyWallpaperSwitch.setOnClickListener(this);
        dailyWallpaperSwitch.setSwitchChecked(isDailyWallpaper);

        //是否只在WiFi下下载资源
        downloadWifiItem = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_download_wifi);
        downloadWifiItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_only_wifi_text),
                AppResources.e.st_ic_wifi,
                View.VISIBLE);
        downloadWifiItem.setOnClickListener(this);
        downloadWifiItem.setSwitchChecked(isOnlyWifi);
        // The only-Wi-Fi row gets its title, listener and switch state like the others, and is
        // then hidden with GONE.
        downloadWifiItem.setVisibility(View.GONE);

        //关闭系统锁屏
        closeSystemLockItem = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_close_system_lock);
        closeSystemLockItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_close_system_lock),
                getResources2().getString(AppResources.h.magazine_settings_initial_des),
                AppResources.e.st_ic_close_system_lock,
                View.GONE);
        closeSystemLockItem.setOnClickListener(this);
        // Navigation rows hide their switch button because their clicks open another screen
        // instead of toggling a value. The same applies to the remove-lock row below.
        closeSystemLockItem.setSwitchButtonVisibility(View.GONE);

        //移除双层锁屏
        removeLockItem = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_remove_lock);
        removeLockItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_remove_double_lockscreen),
                getResources2().getString(AppResources.h.magazine_settings_remove_two_des),
                AppResources.e.st_ic_remove_double_lock, View.GONE);
        removeLockItem.setOnClickListener(this);
        removeLockItem.setSwitchButtonVisibility(View.GONE);

        //紧急解锁
        forceUnlockItem = (MagazineSettingItemView) view
                .findViewById(AppResources.f.magazine_setting_force_unlock);
        forceUnlockItem.setOnClickListener(this);
        forceUnlockItem.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_force_unlock),
                getResources2().getString(AppResources.h.magazine_settings_force_unlock),
                AppResources.e.st_ic_emergency_unlock,
                View.VISIBLE);
        forceUnlockItem.setSwitchChecked(isForceUnlock);

        //用户反馈
        feedBackItem=(MagazineSettingItemView)view.findViewById(AppResources.f.magazine_setting_feed_back);
        feedBackItem.setOnClickListener(this);
        // The feedback, about and download rows get no switch state. Their clicks go to
        // onFeedbackClicked, onAboutClicked and the download confirmation dialog.
        feedBackItem.setMagazineItem(getResources2().getString(AppResources.h.magazine_settings_feed_back),
                AppResources.e.st_ic_feedback,View.GONE);

        //关于
        informationItem=(MagazineSettingItemView)view.findViewById(AppResources.f.magazine_setting_information);
        informationItem.setOnClickListener(this);
        informationItem.setMagazineItem(getResources2().getString(AppResources.h.magazine_settings_about),
                AppResources.e.st_ic_info,View.GONE);

        //下载
        downloadApkItem = (MagazineSettingItemView) view.findViewById(AppResources.f.magazine_setting_download_apk);
        downloadApkItem.setOnClickListener(this);
        downloadApkItem.setMagazineItem(getResources2().getString(AppResources.h.magazine_download_dialog_title_text),
                AppResources.e.st_ic_downloadmore, View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return AppResources.g.fragment_magazine_setting_layout;
    }

    /**
     * 资源下载完成
     */
    @Override
    public void onSuccess() {
        // Sets the thumbnail refresh flag at index 0 first, then reports result code 3.
        MagazineRefreshState.getInstance().setThumbnailRefresh(0, true);
        sendCheckResult(3);
    }

    /**
     * 资源下载失败
     */
    @Override
    public void onFailure() {
        // Also called when the check itself fails, before any download has started.
        sendCheckResult(isDownloading() ? 4 : 0);
    }

    /**
     * 没有网络
     */
    @Override
    public void onNetless() {
        // The progress message and dismissDialog run later on the main thread. Code 7 is sent
        // straight away from the calling thread, so it can go out before the message appears.
        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressHelper.showProgress(AppContextHolder.getContext().getResources().getString(AppResources.h.magazine_no_intent));
                dismissDialog();
            }
        });
        sendCheckResult(7);
    }

    /**
     * 没有更新
     */
    @Override
    public void onEmpty() {

        sendCheckResult(2);
    }

    /**
     * 有可用更新时发送消息，否则按没有更新处理
     */
    @Override
    public void onDownloadReady(long startTime, int count) {
        // A positive startTime sends message 1 carrying startTime and count. Zero or a negative
        // value falls back to result 2, the same as onEmpty; for example, startTime 0 with count 5
        // sends only code 2.
        if (startTime > 0) {
            sendHandlerMessage(1, startTime, count);
        } else {
            sendCheckResult(2);
        }
    }

    @Override
    protected void onMobileDataWarning() {
    }

    @Override
    protected boolean isAutoDownloadEnabled() {
        // Always false in this fragment. The vendor fragment returns its only-Wi-Fi flag here
        // instead.
        return false;
    }
}
