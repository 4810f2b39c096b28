/*
 * Typed accessors over the PrefsBase store named magazineSetting, covering auto play, lock-screen
 * enable and force unlock, daily update, Wi-Fi-only download and red-point display and timing.
 * Each getter supplies its own default when the key is absent. The lock-process check is only
 * written to the log and never changes a stored or returned value.
 */
package app.core;

public class MagazineSettings extends PrefsBase {
    private Logger logger = Logs.getLogger(getClass());
    public MagazineSettings() {
        super("magazineSetting");
        logger.debug("[isAutoPlay] isLock:{}", isLocked());
    }

    /**
     * Asks system info whether the current process is the lock process; the answer appears only in
     * log lines.
     */
    private boolean isLocked() {
        boolean lockProcess = AppContext.getSystemInfo().isLockProcess();
        logger.debug("[permission] isLock:{}", lockProcess);
        return lockProcess;
    }

    public boolean isAutoPlay() {
        // Defaults to true, so auto play stays on until false is stored.
        boolean isAutoPlay = getBoolean("magazine_auto_play", true);
        logger.debug("[isAutoPlay] isLock:{} isAutoPlay:{}", isLocked(), isAutoPlay);
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        logger.debug("[isAutoPlay] [setAutoPlay] isLock:{} autoPlay:{}", isLocked(), autoPlay);
        putBoolean("magazine_auto_play", autoPlay);
    }



    public boolean isLockScreenEnabled() {
        // Lock-screen enable and force unlock both default to true when never written.
        return getBoolean("magazine_lockscreen_enable", true);
    }

    public void setLockScreenEnabled(boolean value) {
        putBoolean("magazine_lockscreen_enable", value);
    }



    public boolean isLockScreenForceUnlock() {
        return getBoolean("magazine_lockscreen_force_unlock", true);
    }

    public void setLockScreenForceUnlock(boolean value) {
        putBoolean("magazine_lockscreen_force_unlock", value);
    }

    /**
     * Daily update defaults to true; both red-point flags below default to false.
     */
    public boolean isDailyUpdate() {
        return getBoolean("magazine_daily_update", true);
    }

    public void setDailyUpdate(boolean value) {
        putBoolean("magazine_daily_update", value);
    }

    public boolean isShowRedPoint() {
        return getBoolean("is_show_red_point", false);
    }

    public void setShowRedPoint(boolean value) {
        putBoolean("is_show_red_point", value);
    }



    public boolean isShowUpdateRedPoint() {
        return getBoolean("is_show_update_red_point", false);
    }

    public void setShowUpdateRedPoint(boolean value) {
        putBoolean("is_show_update_red_point", value);
    }



    /**
     * The three red-point times are stored as raw longs with no unit enforced here, and each
     * getter returns 0 when unset.
     */
    public void setStartShowRedPointTime(long time) {
		putLong("start_show_red_point_time", time);
	}

	public long getStartShowRedPointTime() {
		return getLong("start_show_red_point_time", 0L);
	}

	public void setIntervalShowRedPointTime(long time) {
		putLong("interval_show_red_point_time", time);
	}

	public long getIntervalShowRedPointTime() {
		return getLong("interval_show_red_point_time", 0L);
	}

	public void setIntervalStartShowRedPointTimeAfter(long time) {
		putLong("interval_start_show_red_point_time_after", time);
	}

	public long getIntervalStartShowRedPointTimeAfter() {
		return getLong("interval_start_show_red_point_time_after", 0L);
	}


    public boolean isDownloadOnlyWifi() {
        // Defaults to true, so downloads are Wi-Fi only until false is stored.
        return getBoolean("magazine_download_only_wifi", true);
    }

    public void setDownloadOnlyWifi(boolean value) {
        putBoolean("magazine_download_only_wifi", value);
    }


    /**
     * No setter for this key is defined in this class; the getter returns 0 when the key is
     * absent.
     */
    public long getInformationViewButtonTime() {
        return getLong("informationView_button_time", 0L);
    }

}
