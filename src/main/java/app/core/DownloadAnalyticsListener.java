/*
 * Reports analytics for a download's start and finish. Each event sends a tracked record with the
 * task's type, the download id and the UA action. A named event is added when an action name is
 * given. On finish, an ad step report is also posted when an ad id is present.
 */
package app.core;

import android.text.TextUtils;

import app.core.AdStat.Step;

public class DownloadAnalyticsListener extends DownloadListener2 {
    private final String uaAction;
    private final String downloadId;
    private final String adId;

    /**
     * Optional suffix for the extra start and finish event names; null or empty skips those
     * events.
     */
    private final String actionName;

    public DownloadAnalyticsListener(String uaAction, String downloadId, String adId) {
        this(uaAction, downloadId, adId, null);
    }

    public DownloadAnalyticsListener(String uaAction, String downloadId, String adId, String actionName) {
        this.uaAction = uaAction;
        this.downloadId = downloadId;
        this.adId = adId;
        this.actionName = actionName;
    }

    private AnalyticsParams buildStatParams(DownloadTask task) {
        AnalyticsParams params = Analytics.create();
        params.put("type", task.getDownloadType());
        params.put("id", downloadId);
        params.put("ua_action", uaAction);
        return params;
    }

    @Override
    public boolean onDownloadStart(DownloadTask task) {
        Analytics.report(TrackEvent.download_auto_down_start, buildStatParams(task));
        if (!TextUtils.isEmpty(actionName)) {
            AppContext.getAnalytics().event("download_start_action_" + actionName, downloadId, null);
        }
        return false;
    }

    @Override
    public boolean onDownloadFinish(DownloadTask task) {
        Analytics.report(TrackEvent.download_auto_down_finish, buildStatParams(task));
        if (!TextUtils.isEmpty(actionName)) {
            AppContext.getAnalytics().event("download_finish_action_" + actionName, downloadId, null);
        }
        if (!TextUtils.isEmpty(adId)) {
            StringBuilder statUrl = new StringBuilder(AdStat.getBaseUrl());
            // Example: adId "a1", uaAction "home" and downloadId "d9" give the base URL plus
            // "?ad_id=a1&step=<DOWNLOADED value>&from=home&from_id=d9", with each value appended
            // as given.
            statUrl.append("?ad_id=" + adId).append("&step=" + Step.DOWNLOADED.getValue()).append("&from=" + uaAction).append("&from_id=" + downloadId);
            AdStat.report(statUrl.toString());
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances of this class compare equal whatever their ids, so a set of listeners
        // holds at most one of them.
        if ((o != null) && (o.getClass() == this.getClass())) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals, which treats every instance of the class as equal.
        return 1;
    }
}
