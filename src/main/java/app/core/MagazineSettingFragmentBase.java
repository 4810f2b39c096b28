/*
 * Drives a magazine settings screen that checks for new magazine content, shows the result in a
 * dialog and tracks a manual download run. checkNewMagazines opens the shared dialog and calls the
 * subclass hook onCheckStarted. Results come back through sendCheckResult or sendHandlerMessage,
 * which post them to CheckUpdateHandler, and the handler rewrites the dialog or counts download
 * reports. Progress and the last download count and time are written to SubPathConfig, and
 * updateDescription turns them into the item's summary text. The subclass supplies the item view,
 * the switch update and network warnings through the abstract hooks.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrorix.magazine.settings.fragment.AboutFragment;
import com.selrorix.magazine.settings.ui.view.MagazineSettingItemView;

import java.lang.ref.WeakReference;

/**
 * The dialog field is shared with CheckUpdateHandler, which reads it through the fragment
 * reference. The handler is created in bindData, and several methods return early while it is
 * still null.
 */
abstract class MagazineSettingFragmentBase extends SettingsFragmentPresenter {
    private Logger logger;
    private CustomDialog dialog;
    private CheckUpdateHandler handler;

    MagazineSettingFragmentBase() {
        // Uses getClass(), so log lines carry the concrete subclass name rather than this base
        // class.
        logger = Logs.getLogger(getClass());
    }

    protected abstract void initSettings();
    protected abstract boolean isAutoDownloadEnabled();
    protected abstract void onCheckStarted();
    protected abstract MagazineSettingItemView getItemView();
    protected abstract void onMobileDataWarning();
    protected abstract void updateSwitch(int count);

    @Override
    protected void bindData() {
        // The dialog is created first so it already exists when initSettings or a later
        // checkNewMagazines uses it. The handler comes last, so isDownloading and
        // sendHandlerMessage see null and do nothing until bindData has finished.
        initDialog();
        initSettings();
        handler = new CheckUpdateHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // handleRedPoint may start a check, which sets the dialog up before the description is
        // refreshed.
        handleRedPoint();
        updateCheckDescription();

        Analytics.report(TrackEvent.mag_lock_settings_show, null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRelease() {
        super.onRelease();

    	// Drops queued results so handler callbacks don't run against a released screen. The
    	// dialog is then closed.
    	if (handler != null) {
    		handler.removeCallbacksAndMessages(null);
    	}
        dismissDialog();
    }

    /**
     * Relies on bindData having created the handler. While a run is in progress it returns without
     * changes, so the "x of n" progress text from onDownloadSuccessOnce is not replaced by the
     * stored summary.
     */
    private void updateCheckDescription() {
        if(handler.downloading) {
            return;
        }

        SubPathConfig subPathConfig = new SubPathConfig();
        long lastTime = subPathConfig.getDownloadedTime();
        int downloadedCount = subPathConfig.getDownloadedCount();
        logger.debug("[[[magazine_down_content]]] [setting] [updateCheckWallpaperDes] lastTime:{} downloadedCount:{}", lastTime, downloadedCount);

        // A stored time of 0 means no check or download time has been saved yet, so the
        // description is left as it is.
        if (lastTime == 0) {
            return;
        } else {
            updateDescription(downloadedCount, lastTime);
        }
    }

    private void updateDescription(int downloadedCount, long lastTime) {
        // Picks a string by the time level and by whether anything was downloaded. For example, 5
        // items three hours ago should give level 2 with diffInLevel 3, and the "done" string is
        // formatted with (5, 3, hour unit). Any level other than 0 to 3 leaves ret null and passes
        // null to the item.
        MagazineSettingItemView itemView = getItemView();
        if (null == itemView) {
            return;
        }
        // A count of 0 selects the "empty" strings, which have no count argument.
        boolean empty = (downloadedCount == 0);
        long now = System.currentTimeMillis();
        int diffLevel = TimeDiffUtils.getTimeDiffLevel(lastTime, now);
        int diffInLevel = TimeDiffUtils.getTimeDiffInUnit(diffLevel, lastTime, now);
        String ret = null;
        // diff level: 0 just now, 1 days, 2 hours, 3 minutes
        switch (diffLevel) {
            case 0:
                if (empty) {
                    ret = getResources2().getString(Res.string.magazine_setting_manual_done_empty_just_now);
                } else {
                    ret = String.format(getResources2().getString(Res.string.magazine_setting_manual_empty_done),
                            downloadedCount);
                }
                break;

            case 3:
                if (empty) {
                    ret = String.format(
                            getResources2().getString(Res.string.magazine_setting_manual_done_empty),
                            diffInLevel,
                            getResources2().getString(Res.string.magazine_setting_manual_done_min));
                } else {
                    ret = String
                            .format(getResources2().getString(Res.string.magazine_setting_manual_done),
                                    downloadedCount, diffInLevel,
                                    getResources2().getString(Res.string.magazine_setting_manual_done_min));
                }
                break;

            case 2:
                if (empty) {
                    ret = String.format(
                            getResources2().getString(Res.string.magazine_setting_manual_done_empty),
                            diffInLevel,
                            getResources2().getString(Res.string.magazine_setting_manual_done_hour));
                } else {
                    ret = String
                            .format(getResources2().getString(Res.string.magazine_setting_manual_done),
                                    downloadedCount, diffInLevel,
                                    getResources2().getString(Res.string.magazine_setting_manual_done_hour));

                }
                break;

            case 1:
                if (empty) {
                    ret = String.format(
                            getResources2().getString(Res.string.magazine_setting_manual_done_empty),
                            diffInLevel,
                            getResources2().getString(Res.string.magazine_setting_manual_done_day));
                } else {
                    ret = String
                            .format(getResources2().getString(Res.string.magazine_setting_manual_done),
                                    downloadedCount, diffInLevel,
                                    getResources2().getString(Res.string.magazine_setting_manual_done_day));
                }
                break;

            default:
                break;
        }
        itemView.setMagazineItemDes(ret);
    }

    private void initDialog() {
        // One dialog instance is built per bind and reused by each checkNewMagazines call. The
        // handler callbacks edit its views in place.
        dialog = new CustomDialog(getActivity()).create();
    }

    final void dismissDialog() {
        if (null == dialog) {
            return;
        }
        dialog.dismiss();
    }

    final void onFeedbackClicked() {
        Analytics.report(TrackEvent.setting_feedback, null);
        showFeedbackDialog();
    }

    private void showFeedbackDialog() {
        new FeedbackDialog(getActivity()).create().show();
    }

    final void onAboutClicked() {
        Analytics.report(TrackEvent.setting_about, null);
        showPage("AboutFragment", AboutFragment.class.getName());
    }

    private void handleRedPoint() {
        // Clears the controller's flag before checking, so each time the flag is set it triggers
        // at most one automatic check on resume.
        if (getController() != null && getController().isShouldUpdate()) {
            getController().setShouldUpdate(false);
            logger.debug("[[[magazine_down_content]]] [setting] [red] [handleRedPoint]");
            checkNewMagazines();
        }
    }

    final void checkNewMagazines() {
        // Each guard makes the call a no-op: no handler before bindData, a run already
        // downloading, or no dialog.
        if (handler == null) {
            logger.debug("[magazine_down_content] [setting] [manualUpdate] [startCheckNewMagazines isDownloading]");
            return;
        }

        if (handler.downloading) {
            return;
        }

        if (dialog == null) {
            return;
        }

        // Clears the counters and downloading flag from any earlier run before new results start
        // arriving.
        handler.resetState();
        dialog.setTitle(getResources2().getString(Res.string.magazine_find_new_wallpaper));
        dialog.setContent(getResources2().getString(Res.string.magzine_settings_check_new_magazine));
        dialog.setDescription(" ");
        dialog.setNegativeButton(getResources2().getString(Res.string.magazine_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setVisibility(View.GONE);
        // The dialog is shown before onCheckStarted runs. Result handlers only touch the dialog
        // while isShowing() is true, so a result that arrives early still finds it open.
        dialog.show();
        onCheckStarted();
        dialog.display();
    }

    final boolean isDownloading() {
        // False before bindData as well as when no run is active.
        return handler != null && handler.downloading;
    }

    final void sendCheckResult(int what) {
        // Sends a bare result code. Size and count stay 0, which suits every code except 1.
        sendHandlerMessage(what, 0, 0);
    }

    /**
     * The external codes match the handler's private message codes, so 0, 2, 3, 4, 6 and 7 are
     * forwarded as empty messages. Code 1 also carries the byte size in a Bundle under "size" and
     * the item count in arg1. Code 5 and any unknown value are dropped.
     */
    final void sendHandlerMessage(int what, long size, int count) {
        if (handler == null) {
            return;
        }
        switch (what) {
            case 0:
                handler.sendEmptyMessage(CheckUpdateHandler.CHECK_FAILURE);
                break;

            case 2:
                handler.sendEmptyMessage(CheckUpdateHandler.AlLREADY_NEWEST);
                break;

            case 1:
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("size", size);
                msg.arg1 = count;
                msg.setData(bundle);
                msg.what = CheckUpdateHandler.SHOW_NUMBER;
                handler.sendMessage(msg);
                break;

            case 6:
                handler.sendEmptyMessage(CheckUpdateHandler.NO_INTERNET);
                break;

            case 3:
                handler.sendEmptyMessage(CheckUpdateHandler.SUCCESS_ONCE);
                break;

            case 4:
                handler.sendEmptyMessage(CheckUpdateHandler.FAILURE_ONCE);
                break;

            case 7:
                handler.sendEmptyMessage(CheckUpdateHandler.NO_INTENT);
                break;

            default:
                break;
        }

    }

    /**
     * Hook run after the user confirms closing in the daily wallpaper dialog. It does nothing
     * here.
     */
    protected void onDailyWallpaperClosed() {
    }

    final void onDailyWallpaperDialog() {
        // Uses its own local dialog, not the shared field, so it doesn't disturb an update-check
        // dialog or its handler callbacks.
        final CustomDialog dialog = new CustomDialog(getActivity()).create();

        dialog.setTitle(MagazineProvider
                .getContext()
                .getResources()
                .getString(Res.string.magazine_settings_dialog_daily_wallpaper_tip));
        dialog.setContent(MagazineProvider
                .getContext()
                .getResources()
                .getString(Res.string.magazine_settings_dialog_daily_wallpaper));
        dialog.setPositiveButton(MagazineProvider
                .getContext()
                .getResources()
                .getString(Res.string.magazine_settings_dialog_daily_wallpaper_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the hook runs, so the hook sees it already
                // closed.
                dialog.dismiss();
                onDailyWallpaperClosed();
            }
        });
        dialog.setNegativeButton(MagazineProvider
                .getContext()
                .getResources()
                .getString(Res.string.magazine_settings_dialog_daily_wallpaper_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.display();
    }

    /**
     * Static class holding only a WeakReference to the fragment, so queued messages don't keep a
     * released fragment alive. Each callback returns early once the reference is cleared. Messages
     * are handled on the thread of the Looper it was created on in bindData.
     */
    static class CheckUpdateHandler extends Handler {
        /**
         * Message codes. They share their values with the codes accepted by sendHandlerMessage.
         */
        private static final int CHECK_FAILURE = 0;
        private static final int SHOW_NUMBER = 1;
        private static final int AlLREADY_NEWEST = 2;
        private static final int SUCCESS_ONCE = 3;
        private static final int FAILURE_ONCE = 4;
        private static final int IDLE = 5;
        private static final int NO_INTERNET = 6;
        private static final int NO_INTENT = 7;

        /**
         * Counters for one manual download run. totalCount is the number of items offered, and the
         * other two count reports as they arrive. resetState zeroes all three.
         */
        private int totalCount = 0;
        private int successCount = 0;
        private int failureCount = 0;

        private WeakReference<MagazineSettingFragmentBase> activityRef;
        private SubPathConfig config;
        /**
         * Set true while a run is in progress. It keeps checkNewMagazines and
         * updateCheckDescription from interfering with the run.
         */
        private boolean downloading = false;

        CheckUpdateHandler(MagazineSettingFragmentBase activity) {
            config = new SubPathConfig();
            activityRef = new WeakReference<MagazineSettingFragmentBase>(activity);
        }

        private void resetState() {
            totalCount = 0;
            successCount = 0;
            failureCount = 0;
            downloading = false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_FAILURE:
                    onCheckFailure();
                    break;

                case SHOW_NUMBER:
                    // The offered count is kept as the target that the success and failure reports
                    // are measured against. A missing Bundle is treated as size 0.
                    totalCount = msg.arg1;
                    Bundle data = msg.getData();
                    showDownloadResult(null == data ? 0 : data.getLong("size"), totalCount);
                    break;

                case AlLREADY_NEWEST:
                    onAlreadyNewest();
                    break;

                case SUCCESS_ONCE:
                    onDownloadSuccessOnce();
                    break;

                case FAILURE_ONCE:
                    onDownloadFailure();
                    break;

                case IDLE:
                    onIdle();
                    break;

                case NO_INTERNET:
                    onNoInternet();
                    break;

                case NO_INTENT:
                    onNoIntent();
                    break;

                default:
                    break;
            }
        }

        private void onNoInternet() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Ends the run at once, whatever has been counted, and redraws the summary from stored
            // values.
            int all = successCount + failureCount;
            activity.logger
                    .debug("[magazine_down_content] [manualUpdate] [setting] [downloadNoInternet] [success size:{}] [failure size:{}] [all:{}] [count:{}]",
                            successCount, failureCount, all, totalCount);
            resetState();
            activity.updateCheckDescription();
        }

        /**
         * The run ends once every item has reported, successes and failures together. successCount
         * is one ahead here (the OK click counts once before any download reports), so all includes
         * that extra one.
         */
        private void onDownloadFailure() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            failureCount++;
            int all = successCount + failureCount;
            activity.logger
                    .debug("[magazine_down_content] [manualUpdate] [setting] [downloadFailure] [success size:{}] [failure size:{}] [all:{}] [count:{}]",
                            successCount, failureCount, all, totalCount);
            // With totalCount 3 and every item failing: the OK click leaves successCount at 1, and
            // the failures give all values of 2, 3 and 4. The run ends only at 4.
            if (all > totalCount) {
                resetState();
                activity.updateCheckDescription();
            }
        }

        /**
         * Called once by the OK click, then once for each item downloaded. Because successCount is
         * raised after the checks, at each download report it equals the successes so far, this
         * one included. With totalCount 3 and all items succeeding, the reports see all values of
         * 1, 2 and 3, and the third one closes the run.
         */
        private void onDownloadSuccessOnce() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            MagazineSettingItemView itemView = activity.getItemView();
            if (null == itemView) {
                return;
            }
            int all = successCount + failureCount;
            activity.logger
                    .debug("[magazine_down_content] [manualUpdate] [setting] [downloadSuccessOnce] [success size:{}] [failure size:{}] [all:{}] [count:{}]",
                            successCount, failureCount, all, totalCount);
            // Run still open: show "successCount of totalCount" and store the count and time so
            // far. For the OK-click call successCount is 0, so nothing is stored.
            if (all < totalCount) {
                downloading = true;
                String str = String.format(
                        activity.getResources2().getString(Res.string.magazine_setting_manual),
                        successCount, totalCount);
                if (successCount > 0) {
                    config.setDownloadedCount(successCount);
                    config.setDownloadedTime(System.currentTimeMillis());
                }
                itemView.setMagazineItemDes(str);
            } else if (all == totalCount) {
                if (successCount > 0) {
                    config.setDownloadedCount(successCount);
                    config.setDownloadedTime(System.currentTimeMillis());
                }
                downloading = false;
                long lastTime = config.getDownloadedTime();
                long now = System.currentTimeMillis();
                int diffLevel = TimeDiffUtils.getTimeDiffLevel(lastTime, now);
                int diffInLevel = TimeDiffUtils.getTimeDiffInUnit(diffLevel, lastTime, now);

                String ret = null;
                switch (diffLevel) {
                    case 0:
                        ret = String.format(
                                activity.getResources2().getString(Res.string.magazine_setting_manual_empty_done),
                                successCount);
                        break;

                    case 3:
                        ret = String.format(
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done),
                                successCount,
                                diffInLevel,
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done_min));
                        break;

                    case 2:
                        ret = String.format(
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done),
                                successCount,
                                diffInLevel,
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done_hour));
                        break;

                    case 1:
                        ret = String.format(
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done),
                                successCount,
                                diffInLevel,
                                activity.getResources2().getString(Res.string.magazine_setting_manual_done_day));
                        break;

                    default:
                        break;
                }
                itemView.setMagazineItemDes(ret);
            }
            // Counted last so the comparisons above use the value from before this report.
            successCount++;
        }

        private void onCheckFailure() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A result is only shown while the dialog is still open. If the user has already
            // cancelled, the failure is dropped.
            if (activity.dialog == null || (!activity.dialog.isShowing())) {
                return;
            }
            View view = activity.dialog.getView();

            TextView description = (TextView) view
                    .findViewById(Res.id.magazine_custom_dialog_des);
            description.setText(activity.getContext().getResources()
                    .getString(Res.string.magzine_settings_check_failure));

            // Only the text of the negative button is changed, to OK. Its click listener is still
            // the dismiss set in checkNewMagazines.
            TextView positiveBtn = (TextView) view.findViewById(Res.id.custom_neg_btn);
            positiveBtn.setText(activity.getContext().getResources()
                    .getString(Res.string.magazine_dialog_ok));
        }

        private void onAlreadyNewest() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.dialog != null && activity.dialog.isShowing()) {
                View view = activity.dialog.getView();

                TextView description = (TextView) view.findViewById(Res.id.magazine_custom_dialog_des);
                description.setText(activity.getContext().getResources()
                        .getString(Res.string.magzine_settings_already_newest));

                TextView positiveBtn = (TextView) view.findViewById(Res.id.custom_neg_btn);
                positiveBtn.setText(activity.getContext().getResources()
                        .getString(Res.string.magazine_dialog_ok));
            }

            // Stores a count of 0 with the current time and redraws, so the summary takes the
            // "empty" form for a check made just now. This happens even when the dialog is no
            // longer showing.
            config.setDownloadedCount(0);
            long now = System.currentTimeMillis();
            config.setDownloadedTime(now);
            activity.updateDescription(0, now);

        }

        private void onNoIntent() {
            MagazineSettingFragmentBase activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // State is reset before the dialog check, so the run is cleared even when no message
            // can be shown.
            resetState();
            if (activity.dialog != null && activity.dialog.isShowing()) {
                View view = activity.dialog.getView();

                TextView description = (TextView) view.findViewById(Res.id.magazine_custom_dialog_des);
                description.setText(activity.getContext().getResources()
                        .getString(Res.string.magazine_no_intent));

                TextView positiveBtn = (TextView) view.findViewById(Res.id.custom_neg_btn);
                positiveBtn.setText(activity.getContext().getResources()
                        .getString(Res.string.magazine_dialog_ok));
            }
        }

        private void onIdle() {
        }

        /**
         * Turns the dialog into a confirm screen showing the size in MB and the item count. The
         * positive button is labelled cancel and only closes the dialog. The negative button is
         * labelled OK and starts the download flow.
         */
        private void showDownloadResult(long size, final int count) {
            final MagazineSettingFragmentBase Activity = activityRef.get();
            if (Activity == null) {
                return;
            }

            if (Activity.dialog == null) {
                return;
            }

            if (Activity.dialog.isShowing()) {
                final View view = Activity.dialog.getView();

                final TextView description = (TextView) view
                        .findViewById(Res.id.magazine_custom_dialog_des);
                final TextView descHideText = (TextView) view
                        .findViewById(Res.id.magazine_custom_dialog_des_hide);
                // Bytes are converted to MB with two decimals. For example, 1234567 / 1048576 is
                // about 1.1774, which shows as "1.18M".
                description.setText(Activity.getResources2().getString(
                        Res.string.magazine_check_size)
                        + " "
                        + String.valueOf(Activity
                                .roundTwoDecimals((double) size / (1024 * 1024)))
                        + "M");
                descHideText.setVisibility(View.VISIBLE);
                descHideText.setText(Activity.getResources2().getString(
                        Res.string.magazine_check_number)
                        + " " + String.valueOf(count));

                final TextView posBtn = (TextView) view.findViewById(Res.id.custom_pos_btn);
                posBtn.setVisibility(View.VISIBLE);
                final TextView negBtn = (TextView) view.findViewById(Res.id.custom_neg_btn);
                negBtn.setVisibility(View.VISIBLE);
                negBtn.setTextColor(Activity.getResources2().getColor(Res.color.magazine_setting_title_color));

                posBtn.setText(Activity.getResources2().getString(Res.string.magazine_dialog_cancel));

                final TextView extraText = (TextView) view
                        .findViewById(Res.id.magazine_custom_dialog_des_extra);
                // The extra warning line appears only when the network is not Wi-Fi.
                if (AppContext.getInstance().getNetworkStatus() != NetworkInfo2.NetworkType.WIFI) {
                    extraText.setVisibility(View.VISIBLE);
                    extraText.setText(Activity.getResources2().getString(
                            Res.string.magazine_find_check_net));
                } else {
                    extraText.setVisibility(View.GONE);
                    extraText.setText(" ");
                }

                final TextView extraHideText = (TextView) view
                        .findViewById(Res.id.magazine_custom_dialog_des_extra_hide);
                extraHideText.setVisibility(View.VISIBLE);
                extraHideText.setText(Activity.getResources2().getString(
                        Res.string.magazine_download_right));

                negBtn.setText(Activity.getResources2().getString(Res.string.magazine_dialog_ok));
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Activity == null) {
                            return;
                        }
                        // Clears and hides the extra lines. They belong to this confirm screen,
                        // and the shared dialog is reused by later checks.
                        extraText.setVisibility(View.GONE);
                        extraText.setText(" ");

                        extraHideText.setText(" ");
                        extraHideText.setVisibility(View.GONE);

                        descHideText.setText(" ");
                        descHideText.setVisibility(View.GONE);
                        Activity.dialog.dismiss();
                    }
                });

                negBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        extraText.setVisibility(View.GONE);
                        extraText.setText(" ");

                        descHideText.setText(" ");
                        descHideText.setVisibility(View.GONE);

                        extraHideText.setText(" ");
                        extraHideText.setVisibility(View.GONE);

                        // The dialog is closed before onDownloadSuccessOnce counts the click. That
                        // call sets downloading and shows "0 of count" before the progress
                        // indicator appears.
                        Activity.dialog.dismiss();
                        onDownloadSuccessOnce();

                        ProgressHelper.showProgress(Activity.getResources2().getString(Res.string.magzine_settings_downloading));

                        // Passes the offered count to the subclass.
                        Activity.updateSwitch(count);

                        // The mobile data warning is shown only when auto download is enabled and
                        // the network is not Wi-Fi.
                        if (Activity.isAutoDownloadEnabled()
                                && AppContext.getInstance().getNetworkStatus() != NetworkInfo2.NetworkType.WIFI) {
                            Activity.onMobileDataWarning();
                        }
                    }
                });
                // Reported each time the confirm screen is filled, whether or not the user then
                // confirms.
                Analytics.report(TrackEvent.mag_lock_update_contents_success, null);
            }
        }
    }

    private double roundTwoDecimals(double d) {
        // Scales by 100, rounds half up to a long, then divides by the double 100. for example,
        // 1.5 gives 150 and then 1.5.
        return Math.round(100 * d) / 100.;
    }
}
