/*
 * Settings screen with auto-play, daily wallpaper, update-now, feedback and about rows. Auto-play
 * and daily wallpaper are read and written by sending AutoPlayHandler or DayPlayHandler requests
 * with "get" or "set" to VirtualServer. The cached flags change only when those requests report
 * success. The only-Wi-Fi flag is read synchronously from AppContext's magazine provider. The
 * first onStart issues the three reads; later starts only redraw the switches from the cached
 * flags. Update checks and downloads also go through VirtualServer handlers, and their codes are
 * turned into sendCheckResult or sendHandlerMessage calls.
 */
package app.core;

import android.view.View;

import com.selrorix.magazine.settings.ui.view.MagazineSettingItemView;

public class MagazineVendorSettingFragment extends MagazineSettingFragmentBase implements View.OnClickListener {

    private MagazineSettingItemView autoPlaySwitch;
    private MagazineSettingItemView updateRightNowItem;
    private MagazineSettingItemView dailyWallpaperSwitch;
    private MagazineSettingItemView feedBackItem;//用户反馈
    private MagazineSettingItemView informationItem;//关于


    /**
     * Local copies of the remote values. They stay at their default false until the first
     * onStart's reads fill them in.
     */
    private boolean isAutoPlay;
    private boolean isOnlyWifi;
    private boolean isDailyWallpaper;

    private Logger logger = Logs.getLogger(getClass());

    /**
     * True until the first onStart, which loads the states; later calls only redraw the
     * switches.
     */
    private boolean isFirst = true;

    @Override
    public void onViewBound(View view) {

        //是否开启自动播放
        autoPlaySwitch = (MagazineSettingItemView) view.findViewById(AppResources.f.magazine_setting_auto_play);
        autoPlaySwitch.setMagazineItem(
                getResources2().getString(AppResources.h.magazine_settings_item_title_auto_play_text),
                AppResources.e.st_ic_auto_switch, View.VISIBLE);
        autoPlaySwitch.setOnClickListener(this);
        // isAutoPlay may still be false here. The get request issued from onStart redraws the
        // switch when it succeeds.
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

        //用户反馈
        feedBackItem=(MagazineSettingItemView)view.findViewById(AppResources.f.magazine_setting_feed_back);
        feedBackItem.setOnClickListener(this);
        feedBackItem.setMagazineItem(getResources2().getString(AppResources.h.magazine_settings_feed_back),
                AppResources.e.st_ic_feedback,View.GONE);

        //关于
        informationItem=(MagazineSettingItemView)view.findViewById(AppResources.f.magazine_setting_information);
        informationItem.setOnClickListener(this);
        informationItem.setMagazineItem(getResources2().getString(AppResources.h.magazine_settings_about),
                AppResources.e.st_ic_info,View.GONE);


    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start three reads run: auto-play, then daily wallpaper, then only-Wi-Fi.
        // The first two answer through callbacks; the third assigns its field directly.
        if (isFirst){
            logger.debug("onStart = {}");
            showFeedbackDialog();
            initDialog();
            updateCheckDescription();
            isFirst = false;
        }else {
            // Later starts redraw from the cached flags without asking VirtualServer again, so the
            // values are not fetched a second time.
            autoPlaySwitch.setSwitchCheckedImmediately(isAutoPlay);
            dailyWallpaperSwitch.setSwitchCheckedImmediately(isDailyWallpaper);
        }
    }

    @Override
    public int getLayoutRes() {
        return AppResources.g.fragment_magazine_setting_vendor_layout;
    }

    @Override
    protected void onMobileDataWarning() {
        // Reports the action being taken (off when only-Wi-Fi is currently on), then flips and
        // stores the flag. No row on this layout shows the flag; it is read through
        // isAutoDownloadEnabled.
        AnalyticsParams analyticsParams = Analytics.getInstance();
        if (isOnlyWifi) {
            analyticsParams.put("ua_action", "off");
        } else {
            analyticsParams.put("ua_action", "on");
        }
        Analytics.report(TrackEvent.setting_download_on_wifi, analyticsParams);
        isOnlyWifi = !isOnlyWifi;
        MagazineProvider.getMagazineCommon().setDownloadOnlyWifi(isOnlyWifi);
    }

    @Override
    protected void updateSwitch(int newMagazineCount) {
        // Passes newMagazineCount to ManualUpdateDownloadHandler. On success, result 3 is sent
        // before the thumbnail refresh at index 0 is flagged, the reverse of the order in
        // MagazineSettingFragment.
        VirtualServer.getInstance().send(new ManualUpdateDownloadHandler(newMagazineCount, new EmptyResultCallback() {
            @Override
            public void onSuccess() {

                logger.debug("[magazine_down_content] [setting] success");
                sendCheckResult(3);
                MagazineRefreshState.getInstance().setThumbnailRefresh(0, true);
            }

            @Override
            public void onStatus(int status, Object... values) {
                super.onStatus(status, values);
                // Status 0 shows the check-failure text and sends result 4. Status 2 shows the
                // no-network text and sends 6. Status 3 only shows the already-newest text and
                // sends no result. Any other status does nothing beyond the superclass call.
                switch (status) {
                    case 0:
                        ProgressHelper.showProgress(getContext().getResources().getString(AppResources.h.magzine_settings_check_failure));
                        sendCheckResult(4);
                        break;
                    case 3:
                        ProgressHelper.showProgress(getContext().getResources().getString(AppResources.h.magzine_settings_already_newest));
                        break;
                    case 2:
                        ProgressHelper.showProgress(getContext().getResources().getString(AppResources.h.magazine_no_intent));
                        sendCheckResult(6);
                        break;
                }
            }
        }));
    }

    @Override
    protected boolean isAutoDownloadEnabled() {
        // Auto download follows the only-Wi-Fi flag, so it returns false until
        // updateCheckDescription has read the flag on the first onStart.
        return isOnlyWifi;
    }

    @Override
    protected void onCheckStarted() {
        logger.debug("[[[magazine_down_content]]] [setting] [red] [checkWallpaper]");
        Analytics.report(TrackEvent.mag_lock_update_contents, null);
        // Reports the update event, then asks VirtualServer to check. The answer comes either as
        // data in onSuccessData or as a code in onStatus.
        VirtualServer.getInstance().send(new ManualUpdateHandler(new EmptyResultCallback() {
            @Override
            public void onSuccessData(Object... values) {
                try {
                    // values[0] must be a Long and values[1] an Integer. A missing, null or
                    // differently typed value throws and becomes result 0. For example, {0L, 5}
                    // sends result 2, while {t, 5} with t greater than 0 sends message 1 with t
                    // and 5.
                    long result = (long) values[0];
                    int requestCount = (int) values[1];
                    logger.debug("checkWallpaper ={}", result);
                    if (result > 0) {
                        sendHandlerMessage(1, result, requestCount);
                    } else {
                        sendCheckResult(2);
                    }
                } catch (Exception e) {
                    sendCheckResult(0);
                }
            }

            @Override
            public void onStatus(int status, Object... values) {
                // Switches on values[0], not on the status argument. Codes other than 3, 4 and 2
                // send no result.
                int result = (int) values[0];
                switch (result) {
                    case 3:
                        //没有网络
                        sendCheckResult(7);
                        break;
                    case 4:
                        //未检测到更新
                        sendCheckResult(2);
                        break;
                    case 2:
                        //检测失败
                        sendCheckResult(0);
                        break;
                }
            }

        }));
    }

    /**
     * 处理条目点击
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Rows are matched by identity. The daily-wallpaper row goes through handleRedPoint, which
        // chooses between a dialog and the direct toggle.
        if (v == autoPlaySwitch) {

            toggleAutoPlay();

        } else if (v == updateRightNowItem) {

            checkNewMagazines();

        } else if (v == dailyWallpaperSwitch) {

            handleRedPoint();

        } else if (v == feedBackItem){//用户反馈

            onFeedbackClicked();

        } else if (v == informationItem){//关于

            onAboutClicked();

        }
    }

    /**
     * 读取仅WiFi下载设置
     */
    private void updateCheckDescription() {

        // Read from AppContext's provider, while onMobileDataWarning writes through
        // MagazineProvider.getMagazineCommon().
        isOnlyWifi = AppContext.getMagazineProvider().isDownloadOnlyWifi();
    }

    /**
     * 每日换壁纸开关点击
     */
    private void handleRedPoint() {

        // When daily wallpaper is on, onDailyWallpaperDialog is called instead of sending the
        // toggle. When it is off, the set request goes out directly.
        if (isDailyWallpaper) {

            onDailyWallpaperDialog();
        } else {
            onDailyWallpaperClosed(); // 每日换壁纸
        }
    }

    /**
     * 返回立即更新条目
     */
    @Override
    protected MagazineSettingItemView getItemView() {
        return updateRightNowItem;
    }

    /**
     * 获取每日换壁纸状态
     */
    private void initDialog() {

        VirtualServer.getInstance().send(new DayPlayHandler("get", new EmptyResultCallback() {
            @Override
            public void onSuccessData(Object... values) {
                // values[0] must be a Boolean. It is cached and the switch is drawn from it
                // without the animated path.
                boolean myDate = (boolean) values[0];
                isDailyWallpaper = myDate;
                dailyWallpaperSwitch.setSwitchCheckedImmediately(myDate);
            }

            @Override
            public void onFailure() {
                // On failure only the switch is drawn checked. isDailyWallpaper keeps its old
                // value, and a later onStart redraws from that value.
                dailyWallpaperSwitch.setSwitchCheckedImmediately(true);
            }

        }));
    }

    /**
     * 切换每日换壁纸开关
     */
    @Override
    protected void onDailyWallpaperClosed() {

        // The set request carries no target value. The flag, the analytics event and the switch
        // change only in onSuccess, and a failure leaves everything as it was. The reported
        // ua_action is the state being switched to; for example, currently on reports off.
        VirtualServer.getInstance().send(new DayPlayHandler("set", new EmptyResultCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                AnalyticsParams analyticsParams;
                if (isDailyWallpaper) {
                    analyticsParams = Analytics.getInstance().put("ua_action", "off");
                } else {
                    analyticsParams = Analytics.getInstance().put("ua_action", "on");
                }
                Analytics.report(TrackEvent.setting_daily_wallpaper, analyticsParams);

                isDailyWallpaper = !isDailyWallpaper;
                dailyWallpaperSwitch.setSwitchChecked(isDailyWallpaper);
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        }));
    }

    /**
     * 获取自动播放状态
     */
    private void showFeedbackDialog() {

        VirtualServer.getInstance().send(new AutoPlayHandler("get", new EmptyResultCallback() {
            @Override
            public void onSuccessData(Object... values) {
                // values[0] must be a Boolean. It becomes the cached flag and the switch state.
                boolean myDate = (boolean) values[0];
                isAutoPlay = myDate;
                autoPlaySwitch.setSwitchCheckedImmediately(myDate);
                logger.debug("autoPlaySwitch Success = {}", isAutoPlay);
            }

            @Override
            public void onFailure() {
                // On failure the switch is shown on but isAutoPlay is untouched, so later onStart
                // redraws use the cached value.
                autoPlaySwitch.setSwitchCheckedImmediately(true);
                logger.debug("autoPlaySwitch Success = {}", isAutoPlay);
            }
        }));
    }

    /**
     * 自动播放开关点击事件
     */
    private void toggleAutoPlay() {
        // Follows the same success-only pattern as the daily wallpaper toggle. Nothing changes
        // locally until the set request succeeds, and a failure does nothing.
        VirtualServer.getInstance().send(new AutoPlayHandler("set", new EmptyResultCallback() {
            @Override
            public void onSuccess() {
                AnalyticsParams analyticsParams;
                if (isAutoPlay) {
                    analyticsParams = Analytics.getInstance().put("ua_action", "off");
                } else {
                    analyticsParams = Analytics.getInstance().put("ua_action", "on");
                }
                logger.debug("[magazine_communication_online] before click setAutoPlay:{}", isAutoPlay);

                isAutoPlay = !isAutoPlay;

                autoPlaySwitch.setSwitchChecked(isAutoPlay);
                logger.debug("[magazine_communication_online] clicked setAutoPlay:{}", isAutoPlay);
                Analytics.report(TrackEvent.mag_lock_autoplay, analyticsParams);
            }

            @Override
            public void onFailure() {

            }
        }));
    }

    @Override
    protected void initSettings() {

    }
}
