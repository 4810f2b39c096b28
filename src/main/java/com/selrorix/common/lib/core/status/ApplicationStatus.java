/*
 * Supplies the status provider's answers about the running app: device and network facts, locale,
 * process identity and feature switches, mostly by delegating to DeviceInfoUtil, FeatureToggle and
 * UserInfoPrefs. Every process check goes through isSameProcessType, comparing getProcessType()
 * against a fixed ProcessType. The check* methods turn those answers into RuntimeExceptions so
 * callers can guard process-specific code. Cell values (mcc, mnc, lac, cell id) come from the
 * device first and fall back to stored user prefs only in the main process. Startup work happens
 * in two places: a static block at class load, and onCreate, which can start two monitor threads.
 */
package com.selrorix.common.lib.core.status;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.core.AnalyticsParams;
import app.core.Analytics;
import app.core.AppContextHolder;
import app.core.DeviceInfo;
import app.core.DeviceInfoUtil;
import app.core.FeatureToggle;
import app.core.HttpClient2;
import app.core.Initializer;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MainThreadMonitor;
import app.core.MethodOverrideChecker;
import app.core.NetworkInfo2;
import app.core.TaskScheduler2;
import app.core.UserInfoPrefs;

import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.util.List;

public class ApplicationStatus extends AbstractApplicationStatus {

    private Logger log = Logs.getLogger(ApplicationStatus.class);

    static {
        // Runs once when the class is loaded, so it finishes before any instance exists and before
        // onCreate is called.
        new Initializer().init();
    }

    @Override
    protected void onCreate() {
        // begin is taken before super.onCreate(), so the logged duration covers the parent's setup
        // as well as the work below.
        long begin = System.currentTimeMillis();
        super.onCreate();
        // The returned scheduler is discarded; the call is made so the shared instance is obtained
        // during startup rather than on first use.
        TaskScheduler2.getInstance();
        // Both monitor threads start only when check_ui_thread is on, and they are daemon threads,
        // so they never keep the VM from exiting.
        if (FeatureToggle.check_ui_thread.isEnabled()) {
            MainThreadMonitor mainThreadMonitor = new MainThreadMonitor();
            mainThreadMonitor.setName("UICheckThread");
            mainThreadMonitor.setDaemon(true);
            mainThreadMonitor.start();

            MethodOverrideChecker methodOverrideChecker = new MethodOverrideChecker();
            methodOverrideChecker.setName("overrideThread");
            methodOverrideChecker.setDaemon(true);
            methodOverrideChecker.start();
        }

        long time = System.currentTimeMillis() - begin;
        log.info("application status init use time:{}ms", time);

    }

    @Override
    public String getWeixinAppID() {
        // Chooses an app ID by exact match on the running package name; any package not listed,
        // including a listed name with an extra suffix, gets null.
        String packageName = getPackageName();
        if ("com.sample.app".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_1";
        } else if ("com.sample.app.stage".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_2";
        } else if ("com.sample.app.wallpaper.resource.number256000".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_3";
        } else if ("com.sample.app.wallpaper.resource.number5201".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_4";
        } else if ("com.sample.app.wallpaper.resource.number292475".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_5";
        } else if ("com.sample.app.partner.wallpaper".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_6";
        } else if ("com.sample.other".equals(packageName)) {
            return "YOUR_WEIXIN_APP_ID_7";
        }
        return null;
    }

    @Override
    public boolean isSDCardMounted() {
        boolean ret = false;
        // Exceptions from reading storage state are logged and swallowed, leaving ret false;
        // isSDCardRemoved below has no such guard and lets them propagate.
        try {
            ret = android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            // State is read a second time for the log, so the logged string can differ from the
            // one that set ret if storage changes in between.
            log.debug("[sdcard mounted] [{}] [{}]",
                    android.os.Environment.getExternalStorageState(), ret);
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        }
        return ret;

    }

    @Override
    public boolean isSDCardRemoved() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_REMOVED);
    }

    @Override
    public String getMcc() {
        // The device value wins, and prefs are read only when it is null and this is the main
        // process; in any other process a null from the device is returned as null.
        String mcc = DeviceInfoUtil.getMcc(getContext());
        if (mcc == null && this.isMainProcess()) {
            UserInfoPrefs value = new UserInfoPrefs();
            mcc = value.getUserMcc();
        }
        return mcc;
    }

    @Override
    public String getMnc() {
        // Same fallback rule as getMcc, using the stored mnc.
        String mnc = DeviceInfoUtil.getMnc(getContext());
        if (mnc == null && this.isMainProcess()) {
            UserInfoPrefs value = new UserInfoPrefs();
            mnc = value.getUserMnc();
        }
        return mnc;
    }

    @Override
    public String getLac() {
        // Same fallback rule as getMcc, using the stored lac.
        String lac = DeviceInfoUtil.getLac(getContext());
        if (lac == null && this.isMainProcess()) {
            UserInfoPrefs value = new UserInfoPrefs();
            lac = value.getUserLac();
        }
        return lac;
    }

    @Override
    public String getCellId() {
        // Same fallback rule as getMcc, using the stored cell id.
        String cellId = DeviceInfoUtil.getCellId(getContext());
        if (cellId == null && this.isMainProcess()) {
            UserInfoPrefs value = new UserInfoPrefs();
            cellId = value.getUserCellId();
        }
        return cellId;

    }

    @Override
    public long getChannel() {
        return DeviceInfoUtil.getChannelId(getContext());
    }

    @Override
    public int getWallpaperResourceID() {
        return DeviceInfoUtil.getWallpaperResourceId(getContext());
    }

    @Override
    public String getLangugeType() {
        // Joins language and country with an underscore, e.g. language en and country US give
        // en_US; a default locale with no country gives en_ with a trailing underscore.
        return java.util.Locale.getDefault().getLanguage() + "_"
                + java.util.Locale.getDefault().getCountry();
    }

    @Override
    public String getTimezone() {
        return java.util.TimeZone.getDefault().getID();
    }

    @Override
    public int getProcessTypePid(IStatusProvider.ProcessType processType) {
        ActivityManager manager = (ActivityManager) this.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // With no name mapped for the type, no process can match, so 0 is returned without asking
        // the system for running processes.
        String searchKey = this.getProcessNameKeys().get(processType);
        if (searchKey == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> lols = manager.getRunningAppProcesses();
        // Returns the pid of the first running process whose name equals the key exactly, and 0
        // when none matches.
        for (ActivityManager.RunningAppProcessInfo m : lols) {
            if (searchKey.equals(m.processName)) {
                return m.pid;
            }
        }
        return 0;
    }

    @Override
    public int getPid() {
        return Process.myPid();
    }

    @Override
    public void ua(String app, String[][] headers) {
        AnalyticsParams value = Analytics.newParams();
        // A null headers array reports the event with empty params. Entries that are not exactly
        // key/value pairs are skipped: {"a","b"} adds a=b, while {"a"} or {"a","b","c"} adds
        // nothing.
        if (headers != null) {
            for (String[] header : headers) {
                if (header.length != 2) {
                    continue;
                }
                value.put(header[0], header[1]);
            }
        }
        Analytics.report(app, value);
    }

    @Override
    public boolean functionEnable(String function) {
        return FeatureToggle.findByName(function).isEnabled();
    }

    @Override
    public boolean logEnable() {
        return FeatureToggle.log.isEnabled();

    }

    @Override
    public String getUserId() {
        UserInfoPrefs value = new UserInfoPrefs();
        return value.getUid();
    }

    @Override
    public void checkWallpaerProcess() {
        if (!this.isWallpaperProcess()) {
            throw new RuntimeException("not_wallpaper_process");
        }

    }

    @Override
    public boolean isWallpaperProcess() {
        return this.isSameProcessType(IStatusProvider.ProcessType.wallpaper, this.getProcessType());
    }

    @Override
    public boolean isGalleryProcess() {
        return this.isSameProcessType(IStatusProvider.ProcessType.gallery, this.getProcessType());
    }

    @Override
    public void checkAuthor(LogTag a, LogTag b) {
        // Enum constants are compared by identity, which for enums is the same as equality; any
        // mismatch throws.
        if (a != b) {
            throw new RuntimeException("author_error");
        }
    }

    @Override
    public void checkWallpaperOrLockScreenProcess() {
        // Throws only when this process is neither the wallpaper process nor the lock screen
        // process.
        if (!this.isWallpaperProcess() && !this.isLockProcess()) {
            throw new RuntimeException("not_wallpaper_lock_process");
        }

    }

    @Override
    public void checkUnWallpaperProcess() {
        if (this.isWallpaperProcess()) {
            throw new RuntimeException("wallpaper_process");
        }

    }

    @Override
    public void clearWallpaperMemory() {
        log.debug("clearWallpaperMemory()");

    }

    @Override
    public void clearLockScreenMemory() {
        log.debug("clearLockScreenMemory");

    }

    @Override
    public boolean isNetAvailable() {
        return DeviceInfoUtil.isNetworkConnected(this.getContext());
    }

    @Override
    public IModuleProvider.ModuleName moduleName() {
        return IModuleProvider.ModuleName.status;
    }

    public String module() {
        // Returns the enum constant's name, which here is always "status".
        return this.moduleName().name();

    }

    @Override
    public NetworkInfo2.NetworkType getNetworkStatus() {
        return DeviceInfoUtil.getNetworkType(getContext());
    }

    @Override
    public String getMacAddress() {
        return DeviceInfoUtil.getMacAddress(this.getContext());
    }

    @Override
    public HttpClient2 getHttpClient() {
        // A new client is created on each call from whatever getClient() returns.
        return this.getClient().createHttpClient();
    }

    @Override
    public int getNetworkType() {
        return this.getClient().getNetworkType();
    }

    @Override
    public IStatusProvider.ResourceType getResourceType() {
        // Only the two exact strings select a wallpaper type; any other value, including null,
        // maps to normal.
        String v = DeviceInfoUtil.getPackageResourceType(this.getContext());
        if ("wallpaper_resource".equals(v)) {
            return IStatusProvider.ResourceType.wallpaper_resource;
        } else if ("wallpaper_framework".equals(v)) {
            return IStatusProvider.ResourceType.wallpaper_framework;
        }
        return IStatusProvider.ResourceType.normal;
    }

    @Override
    public String getV_id() {
        return DeviceInfoUtil.getVId(this.getContext());
    }

    @Override
    public boolean isMainProcess() {
        return this.isSameProcessType(IStatusProvider.ProcessType.main_page, this.getProcessType());
    }

    @Override
    public boolean isLockProcess() {
        IStatusProvider.ProcessType type = this.getProcessType();
        return this.isSameProcessType(IStatusProvider.ProcessType.lockscreen, type);
    }

    @Override
    public IStatusProvider.ProcessType getDownloadProcessType() {
        // main_page is the default. lockscreen is chosen only when DeviceInfo is enabled and the
        // API number is at least 130, so 129 still gives main_page.
        IStatusProvider.ProcessType ret = IStatusProvider.ProcessType.main_page;
        if (DeviceInfo.isEnabled()) {
            int apiNumber = AppContextHolder.getApiNumber();
            if (apiNumber >= 130) {
                ret = IStatusProvider.ProcessType.lockscreen;
            }
        }
        return ret;
    }

    @Override
    public boolean isSameProcessType(IStatusProvider.ProcessType standardProcessType,
                                     IStatusProvider.ProcessType processType) {
        // Logs at info on every call, and each is* process method calls this, so each process
        // check writes two info lines.
        this.log.info("isSameProcessType {} {} {}", standardProcessType, processType,
                DeviceInfo.isEnabled());
        // A null standard type matches only a null process type; otherwise matching is left to
        // matchesType on the standard type, so the two arguments are not interchangeable.
        if (standardProcessType == null) {
            return processType == null;
        }

        boolean result = standardProcessType.matchesType(processType);
        this.log.info("isSameProcessType {} {} {}", standardProcessType, processType, result);
        return result;
    }
}
