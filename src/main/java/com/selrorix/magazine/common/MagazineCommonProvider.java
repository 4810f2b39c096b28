/*
 * Magazine feature module that mostly hands calls to shared objects: the download manager from
 * MagazineManagers for favorites, subscriptions, sources and content; the communication object
 * from CommunicationProvider for source checks, unlock state and level; and MagazineSettings or
 * MagazineIdStore objects built per call for stored switches. onCreate registers protocols once,
 * initialises the magazine database, then picks a start-up path by the new_wallpaper toggle and by
 * which process it runs in. That path copies default magazines, schedules update and network tasks
 * and registers VirtualServer. onStop undoes the VirtualServer registration and the connectivity
 * receiver. Lock-screen service calls do nothing while the magazine_overseas toggle is on.
 */
package com.selrorix.magazine.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.ISelrorixMagazineLockForVendor;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.magazine.common.intf.IMagazineCommonProvider;
import com.selrorix.NReceiver;

import java.util.List;

import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.CommunicationProvider;
import app.core.DeviceInfo;
import app.core.FeatureToggle;
import app.core.FileInfo;
import app.core.IntentLauncher;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineCommunication;
import app.core.MagazineContent;
import app.core.MagazineDbTables;
import app.core.MagazineDownloadManager;
import app.core.MagazineIdStore;
import app.core.MagazineManager;
import app.core.MagazineManagers;
import app.core.MagazineSettings;
import app.core.MagazineSource;
import app.core.MagazineTaskCallback;
import app.core.MagazineUpdateListener;
import app.core.MagazineUpdateTask;
import app.core.NetChangeReceiverTask;
import app.core.PermissionChecker;
import app.core.ProtocolRegistry;
import app.core.ProtocolType;
import app.core.VirtualServer;
import app.core.ShownProviderHolder;
import app.core.TaskScheduler2;

public class MagazineCommonProvider extends AbstractModuleProvider implements IMagazineCommonProvider {

    private Logger log = Logs.getLogger(MagazineCommonProvider.class);

    private static final String KEY_MODULE_VERSION_CODE = "key_module_version_code";

    @Override
    public IModuleProvider.ModuleName moduleName() {
        return IModuleProvider.ModuleName.magazine_common;
    }

    /**
     * Queues the update on the shared task scheduler and returns true at once, so the result says
     * only that the task was queued, not whether the update worked.
     */
    @Override
    public boolean updateFromServer() {
        AppContext.getTaskScheduler().execute(new MagazineUpdateTask());
        return true;
    }

    @Override
    public int getAlreadyFavoritedCount() {
        // Each call looks the download manager up again through MagazineManagers; nothing is
        // cached in this provider.
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        return downloadManager.getFavoritedCount();
    }

    @Override
    public void updateFavorite(String access, boolean isFavorite) {
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        // The favorite flag is stored as the integer 1 or 0.
        downloadManager.setFavorite(access, isFavorite ? 1 : 0);
    }

    @Override
    public boolean isFavorite(String access) {
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        return downloadManager.isFavorite2(access);
    }

    @Override
    public boolean isCustom(String access) {
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        return downloadManager.isCustom2(access);
    }

    @Override
    public boolean subscribeSource(String source) {
        // Answers with isSupported on the shared communication object; no subscription state is
        // written here.
        MagazineCommunication communication = CommunicationProvider.getInstance().getCommunication();
        return communication.isSupported(source);
    }

    @Override
    public boolean unsubscribeSource(String source) {
        // Answers with isAvailable for the source; nothing is changed here.
        MagazineCommunication communication = CommunicationProvider.getInstance().getCommunication();
        return communication.isAvailable(source);
    }

    @Override
    public boolean isSubscribe(String source) {
        // Subscription state is read from the download manager, not from the communication object
        // that subscribeSource asks.
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        return downloadManager.isSubscribed(source);
    }

    @Override
    public void setMagazineIdIsMagazine(String magazineId, boolean isMagazine) {
        // A new store object is built for each call, so the provider keeps no copy of the flag.
        MagazineIdStore magazineIdStore = new MagazineIdStore();
        magazineIdStore.setIsMagazine(magazineId, isMagazine);
    }

    @Override
    public boolean getMagazineIdIsMagazine(String magazineId) {
        MagazineIdStore magazineIdStore = new MagazineIdStore();
        return magazineIdStore.isMagazine(magazineId);
    }



    @Override
    public boolean isAutoPlay() {
        // Settings are read and written through a fresh MagazineSettings object on every call,
        // here and in the other switch methods.
        MagazineSettings magazineSettings = new MagazineSettings();
        return magazineSettings.isAutoPlay();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        MagazineSettings magazineSettings = new MagazineSettings();
        magazineSettings.setAutoPlay(autoPlay);
    }

    @Override
    public boolean isMagazineLockEnable() {
        return new MagazineSettings().isLockScreenEnabled();
    }

    @Override
    public void setMagazineLockEnable(boolean enable) {
      new MagazineSettings().setLockScreenEnabled(enable);
    }

    @Override
    public boolean isMagazineForceUnlock() {
        // Reads isActive without a null check, so a communication object must exist; the setter
        // below skips a null one instead.
        MagazineCommunication ms = CommunicationProvider.getInstance().getCommunication();
        return ms.isActive();
    }

    @Override
    public void setMagazineForceUnlock(boolean enable) {
        MagazineCommunication ms = CommunicationProvider.getInstance().getCommunication();
        // With no communication object the call is ignored.
        if (ms != null) {
            ms.setEnabled(enable);
        }
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        MagazineSettings magazineSettings = new MagazineSettings();
        return magazineSettings.isDownloadOnlyWifi();
    }

    @Override
    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {
        MagazineSettings magazineSettings = new MagazineSettings();
        magazineSettings.setDownloadOnlyWifi(downloadOnlyWifi);
    }

    @Override
    public boolean isDailyUpdate() {
        MagazineSettings magazineSettings = new MagazineSettings();
        return magazineSettings.isDailyUpdate();
    }

    @Override
    public void setDailyUpdate(boolean dailyUpdate) {
        MagazineSettings magazineSettings = new MagazineSettings();
        magazineSettings.setDailyUpdate(dailyUpdate);
    }

    @Override
    public List<MagazineSource> getSubscribedSourceList() {
        // Both source lists come straight from the download manager and are handed on as returned.
        return  MagazineManagers.getInstance().getDownloadManager().getSubscribedSources();
    }

    @Override
    public List<MagazineSource> getMagazineSourceList() {
        return MagazineManagers.getInstance().getDownloadManager().getMagazineSources();
    }


    @Override
    public void updateMagazineSource(MagazineUpdateListener listener) {
        // Only registers the listener with the download manager; the log line records whether this
        // is the main process.
        MagazineManager downloadManager = MagazineManagers.getInstance().getDownloadManager();
        log.debug("[source] process:{}", AppContext.getProcessInfo().isMainProcess());
        downloadManager.addListener(listener);
    }

    @Override
    public void downloadPreviewImage(FileInfo fileInfo, MagazineUpdateListener listener) {
        MagazineManagers.getInstance().getDownloadManager().previewMagazine(fileInfo, listener);
    }

    @Override
    public void updateMagazineSubscribeContent(String source, int curCount, @NonNull MagazineUpdateListener listener) {
        // A listener that is not a MagazineTaskCallback is ignored without notice, since the
        // download manager takes only that type.
        if (listener instanceof MagazineTaskCallback) {
            MagazineManagers.getInstance().getDownloadManager().updateSubscribeContent(source, curCount, (MagazineTaskCallback) listener);
        }
    }

    @Override
    public List<MagazineContent> getSubscribeMagazines(String source, String access, int curCount) {
        // Source, access and curCount are passed to the query unchanged.
        return MagazineManagers.getInstance().getDownloadManager().querySubscribeMagazines(source, access, curCount);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        log.debug("[magazine_provider] create start");
        // Protocol registration is one-shot per process, so a module created again skips it.
        if (ProtocolType.cell_info_data.getClassName() == null) {
            // A null class name on cell_info_data is the sign that registerProtocols has not yet
            // run in this process.
            ProtocolRegistry registry = new ProtocolRegistry();
            registry.registerProtocols();
        }
        /** init db */
        AppContext.getDbManager().initDB("magazine", MagazineDbTables.class);

        // Process roles are read once here and passed down, so the chosen path sees one consistent
        // view.
        boolean systemui = isSystemProcess();
        boolean isMainProcess = isMainProcess();

        // With new_wallpaper on, start-up depends on the main and lock processes; otherwise on the
        // system process and the main process.
        if (FeatureToggle.new_wallpaper.isEnabled()) {
            onCreatePet(isMainProcess);
        } else {
            onCreateVendor(systemui,isMainProcess);
        }
        log.debug("[magazine_provider] create end");
    }


    /**
     * In the system process it copies default magazines, schedules the update task and registers
     * the connectivity receiver. The main or the system process registers VirtualServer.
     * NetChangeReceiverTask runs in the main process, or in the system process only with INTERNET
     * permission. Example: main false, system true, no permission gives the copy, the update task,
     * the receiver and VirtualServer, but no NetChangeReceiverTask.
     */
    private void onCreateVendor(boolean systemui,boolean isMainProcess ){
        log.debug("[magazine_provider] onCreateVendor [isMainProcess:{} systemui:{}]", isMainProcess, systemui);


        if (systemui ) {
            log.debug("[magazine_provider] onCreateVendor default_res [process isMainProcess:true]");
            handleVendorMagazineResourceToDB();
            log.debug("[magazine_provider] onCreateVendor init magazine task");
            AppContext.getTaskScheduler().initSelrorixTask(new MagazineUpdateTask());
            // Only this branch sets netChangeReceiver, which onStop unregisters.
            registerNetChangeReceiver();
        }

        if ( isMainProcess || systemui ) {
            log.debug("[magazine_provider] onCreateVendor [register VirtualServer] [isMainProcess:{} systemui:{}]", isMainProcess, systemui);
            VirtualServer.getInstance().register();

        }

        if (isMainProcess || (systemui && isHasInternetPermission())) {
            log.debug("[magazine_provider] onCreateVendor NetChangeReceiverTask [process main:{} systemui:{}]", isMainProcess, systemui);
            AppContext.getTaskScheduler().initSelrorixTask(new NetChangeReceiverTask());
        }

    }


    /**
     * Same shape as the vendor path but based on the main and lock processes: only the main
     * process copies defaults, schedules the update task and may start the lock service. No
     * connectivity receiver is registered here, so onStop finds none to remove.
     */
    private void onCreatePet(boolean isMainProcess){
        log.debug("[magazine_provider] onCreatePet [isMainProcess:{}]", isMainProcess);

        /** default res to db*/

        if(isMainProcess){
            log.debug("[magazine_provider] onCreatePet default_res [process isMainProcess:true]");
            handleVendorMagazineResourceToDB();
            log.debug("[magazine_provider] onCreatePet init magazine task");
            AppContext.getTaskScheduler().initSelrorixTask(new MagazineUpdateTask());
        }

        // The lock process registers VirtualServer, and schedules NetChangeReceiverTask only with
        // INTERNET permission.
        boolean isLockProcess = isLockProcess();
        if (isMainProcess || isLockProcess) {
            VirtualServer.getInstance().register();
        }
        if (isMainProcess || (isLockProcess && isHasInternetPermission())) {
            log.debug("[magazine_provider] onCreatePet NetChangeReceiverTask [process main:{} lock:{}]", isMainProcess, isLockProcess);
            AppContext.getTaskScheduler().initSelrorixTask(new NetChangeReceiverTask());
        }


        // The main process starts the lock service while the stored lock switch is on.
        if (isMainProcess && isMagazineLockEnable()) {
            // startLockScreenService itself also returns without starting anything while
            // magazine_overseas is enabled.
            startLockScreenService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Failures here are caught and logged so onStop completes; clearing netChangeReceiver
        // makes a repeated stop skip the unregister.
        try {
            VirtualServer.getInstance().unregister();
            if (netChangeReceiver != null) {
                log.info("[magazine_provider] unregisterReceiver net");
                AppContext.getContext().unregisterReceiver(netChangeReceiver);
                netChangeReceiver = null;
            }
        } catch (Exception e) {
            log.error(LogTag.zhangbo, e);
        }

    }

    private boolean isHasInternetPermission() {
        // Checks INTERNET for this app's own package.
        return PermissionChecker.getInstance()
                .hasPermission("android.permission.INTERNET", Logs.getContext().getPackageName());
    }

    private boolean isMainProcess() {
        return AppContext.getProcessInfo().isMainProcess();
    }

    private boolean isSystemProcess() {
        return DeviceInfo.isSystemProcess();
    }

    private boolean isLockProcess() {
        return AppContext.getProcessInfo().isLockProcess();
    }

    /**
     * Listens for connectivity-change broadcasts on the application context; if registration
     * throws, the failure is logged and start-up carries on.
     */
    private void registerNetChangeReceiver() {
        log.debug("[magazine_provider] registerNetChangeReceiver start");
        try {
            netChangeReceiver = new NReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContext.getContext().getApplicationContext().registerReceiver(netChangeReceiver, filter);
            log.debug("[magazine_provider] registerNetChangeReceiver success");
        } catch (Exception e) {
            log.debug("[magazine_provider] registerNetChangeReceiver failure");
            log.error(LogTag.songwenjun, e);
        }
    }

    @Override
    public MagazineDownloadManager getMagazineHandler() {
        return MagazineManagers.getInstance().getDownloadManager();
    }

    /**
     * Starts the lock service explicitly by class name within this app's package, through
     * IntentLauncher.
     */
    @Override
    public void startLockScreenService() {
        log.debug("[lock_service] [start] enable:{}", FeatureToggle.magazine_overseas.isEnabled());
        if (!FeatureToggle.magazine_overseas.isEnabled()) {
            Intent intent = new Intent();
            intent.setClassName(AppContext.getContext(), "com.selrorix.LService");
            IntentLauncher.startService(intent);
        }
    }

    /**
     * Same as the version without arguments, but the given action is set on the intent.
     */
    @Override
    public void startLockScreenService(String action) {
        log.debug("[lock_service] [start] enable:{}", FeatureToggle.magazine_overseas.isEnabled());
        if (!FeatureToggle.magazine_overseas.isEnabled()) {
            Intent intent = new Intent();
            intent.setClassName(AppContext.getContext(), "com.selrorix.LService");
            intent.setAction(action);
            IntentLauncher.startService(intent);
        }
    }


    /**
     * Stops the service through the app context directly rather than through IntentLauncher;
     * skipped while magazine_overseas is enabled.
     */
    @Override
    public void stopLockScreenService() {
        log.debug("[lock_service] [stop] enable:{}", FeatureToggle.magazine_overseas.isEnabled());
        if (!FeatureToggle.magazine_overseas.isEnabled()) {
            Intent intent = new Intent();
            intent.setClassName(AppContext.getContext(), "com.selrorix.LService");
            AppContext.getContext().stopService(intent);
        }
    }

    @Override
    public void changePermission(int permisstion) {
        MagazineCommunication communication = CommunicationProvider.getInstance().getCommunication();
        if (communication != null) {
            communication.setLevel(permisstion);
        }
    }

    private void handleVendorMagazineResourceToDB() {
        // Runs on TaskScheduler2 instead of the creating thread. After the defaults are copied,
        // only the system process calls notifyShown; the cast of null selects the MagazineContent
        // overload.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MagazineManager magazineDownloadManager = MagazineManagers.getInstance().getDownloadManager();
                magazineDownloadManager.copyDefaultMagazines2();
                //通知内容
                if (DeviceInfo.isSystemProcess()) {
                    log.debug("[magazineData] db vendor notify");
                    ShownProviderHolder.getInstance().getProvider().notifyShown((MagazineContent) null);
                }
            }
        });
    }

    /**
     * Returns false at API level 16 and below without asking the keyguard; above that it reports
     * whether a PIN, pattern or password secures the keyguard.
     */
    @Override
    public boolean isSecureKeygaurd() {
        KeyguardManager keyguardManager = (KeyguardManager) AppContextHolder.getContext().getSystemService(
                Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT > 16) {
            return keyguardManager.isKeyguardSecure();
        } else {
            return false;
        }
    }

    /**
     * Set only by registerNetChangeReceiver in the system-process branch of the vendor path;
     * onStop unregisters and clears it.
     */
    private NReceiver netChangeReceiver;


       /**
        * Returns null, so callers get no vendor lock object from this provider.
        */
       @Override
    public ISelrorixMagazineLockForVendor createMagazineLock() {
        return null;
    }
}
