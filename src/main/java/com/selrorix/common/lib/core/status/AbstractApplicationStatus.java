/*
 * Gathers facts about the running app and device at startup and answers status queries through
 * IStatusProvider. onCreate resolves the current process name and the package's manifest data
 * (components, metadata, version). It also builds a map from each ProcessType to the full process
 * name it should run under, and leaves display metrics and the SD-card flag to a background task.
 * Later getters read these cached fields. Many of them fall back to defaults when the startup
 * steps failed, since every step catches its own exceptions and carries on.
 */
package com.selrorix.common.lib.core.status;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;
import com.selrorix.plugin.module.ModuleFactory;
import com.selrorix.plugin.module.impl.IModulePlugin;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.core.AdvertisingIdHelper;
import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.DeviceInfo;
import app.core.DeviceInfoUtil;
import app.core.FeatureToggle;
import app.core.HttpClientProvider;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.ProductConfig;
import app.core.SdCardPrefs;
import app.core.StoragePaths;
import app.core.TaskScheduler2;
import app.core.UserInfoPrefs;

/**
 * Subclasses are expected to be created as module providers, with onCreate running before any
 * getter is relied on; until then most fields hold their initial defaults.
 */
public abstract class AbstractApplicationStatus extends AbstractModuleProvider implements IStatusProvider {
	private static Logger log = Logs.getLogger(AbstractApplicationStatus.class);
	private String versionName = "";
	private int versionCode;
	private String microName = "";
	private int independentVersion;
	private String music_id;
	private String host;
	private ReleaseType systemReleaseType = ReleaseType.release;
	private ProcessType process_type = null;
	private PackageInfo info;
	private String packageName;
	private String imei;
	private int densityDpi;
	private int widthPixels;
	private int heightPixels;
	private int screenHeightPixels;
	private boolean useSDCard;
	private String paper_ids;
	private String productPath = null;
	private String themePkg = null;
	/**
	 * Filled only by readProcessTypeFromMeta during onCreate; getProcessType compares the current
	 * host against these values.
	 */
	private Map<ProcessType,String> processNameKeys = new HashMap<ProcessType,String>();
	/**
	 * Component class names from the manifest; the get...ClassName methods test membership here to
	 * choose between a full class name and a short alias.
	 */
	private Set<String> activitys = new HashSet<String>();
	private Set<String> services = new HashSet<String>();
	private Set<String> receivers = new HashSet<String>();
	private final HttpClientProvider client = new HttpClientProvider();

	protected AbstractApplicationStatus() {
	}

	/**
	 * Exposes the live map itself, so subclasses see and can change the same entries
	 * getProcessType uses.
	 */
	protected Map<ProcessType,String> getProcessNameKeys(){
		return processNameKeys;
	}
	@Override
	protected void onCreate() {
		try {
			Context context = getContext();
			// Finds this process's name by matching its pid in the running-process list; if no
			// entry matches or the lookup throws, host stays "unknown".
			int myPid = android.os.Process.myPid();
			String curProcess = "unknown";
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			host = curProcess;
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == myPid) {
					log.info("curProcessName={}", appProcess.processName);
					curProcess = appProcess.processName;
					host = curProcess;
					break;
				}
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		try {
			packageName = getContext().getPackageName();
			// The flags make the returned PackageInfo carry activities, receivers, services,
			// application metadata and requested permissions, which the later steps read.
			info = getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
			IModulePlugin modulePlugin = ModuleFactory.getModulePlugin();
			// A module plugin reporting version 13 or higher supplies the version name and code;
			// otherwise the installed package's values are used.
			if (modulePlugin != null && modulePlugin.module_version() >= 13) {
				versionName = modulePlugin.module_version_name();
				versionCode = modulePlugin.module_version();
			} else{
				versionName = info.versionName;
				versionCode = info.versionCode;
			}
			String[] versionShorts = versionName.split(Pattern.quote("."));
			if (versionShorts.length > 2) {
				versionName = versionShorts[0] + "." + versionShorts[1];
				microName = versionShorts[2];
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		// If getPackageInfo failed, info is null and this whole block ends in the catch below,
		// leaving components, metadata and process names unset.
		try {
			ActivityInfo[] activitys_tmp = info.activities;
			if (activitys_tmp != null) {
				for (ActivityInfo activity : activitys_tmp) {
					log.info(activity.name);
					activitys.add(activity.name);
				}
			}
			ServiceInfo[] services_tmp = info.services;
			if (services_tmp != null) {
				for (ServiceInfo service : services_tmp) {
					log.info(service.name);
					services.add(service.name);
				}
			}

			ActivityInfo[] receivers_tmp = info.receivers;
			if (receivers_tmp != null) {
				for (ActivityInfo receiver : receivers_tmp) {
					log.info(receiver.name);
					receivers.add(receiver.name);
				}
			}

			Bundle metaData = info.applicationInfo.metaData;
			if (metaData != null) {
				try {
					// A missing key keeps the default release type; a value that is not an enum
					// constant makes valueOf throw, and the catch resets to release.
					String releaseTypeStr = metaData.getString("release_type");
					if (releaseTypeStr != null){
						systemReleaseType =ReleaseType.valueOf(releaseTypeStr);
					}
				} catch (Exception e) {
					systemReleaseType = ReleaseType.release;
				}
				// The release type is applied to feature toggles before Logs.init, so the log
				// toggle read next already reflects it.
				FeatureToggle.applyStage(systemReleaseType);
				Logs.ReportListener reportListener = new Logs.ReportListener() {
					@Override
					public void report(String agent, String[][] header) {
						ua(agent, header);
					}
				};
				Logs.init(FeatureToggle.log.isEnabled(), reportListener);
				try {
					themePkg = metaData.getString("theme_pkg");
				} catch (Exception e) {
					log.error(LogTag.nibaogang, e);
				}
				try {
					// A product_name that differs from ProductConfig's channel throws an Error.
					// The catch handles only Exception, so this Error propagates out of onCreate.
					String product = metaData.getString("product_name");
					if (product != null) {
						if (!product.equals(ProductConfig.getChannel())) {
							throw new Error("product not same " + product + "  " + ProductConfig.getChannel());
						}
					}
				} catch (Exception e) {
					log.error(LogTag.nibaogang, e);
				}
				try {
					paper_ids = metaData.getString("wallpaper_mypaper_ids");
				} catch (Exception e) {
					paper_ids = "";
				}

				try {
					productPath = metaData.getString("product_path");
				} catch (Exception e) {
					log.error(LogTag.nibaogang, e);
				}
				try {
					// getInt returns 0 when the key is absent, so music_id becomes "0" rather than
					// "" in that case.
					music_id = metaData.getInt("music_id") + "";
				} catch (Exception e) {

					music_id = "";
				}

				try {
					independentVersion = metaData.getInt("independent_version");
				} catch (Exception e) {
					independentVersion = 0;
				}
			}
			// The SDK build and the normal build use different default suffixes per process type.
			// In the SDK case the main page runs in the bare package process, and gallery gets no
			// entry. In the normal case the wallpaper does.
			if (FeatureToggle.sdk.isEnabled()) {
				File productRoot = new File(StoragePaths.getProductRoot());
				if (productRoot.exists()) {
				}
				File privateRoot = new File(StoragePaths.getPrivateRoot());
				if (privateRoot.exists()) {
				}
				// Overrides any product_path read from metadata above.
				productPath = "selrorix_" + ProductConfig.getProductName();
				readProcessTypeFromMeta(metaData, ProcessType.wallpaper, ":wallpaper");
				readProcessTypeFromMeta(metaData, ProcessType.lockscreen, ":lock");
				readProcessTypeFromMeta(metaData, ProcessType.main_page, "");
				readProcessTypeFromMeta(metaData, ProcessType.suspension, ":float");
				readProcessTypeFromMeta(metaData, ProcessType.pp, ":pp");
			}else{
				readProcessTypeFromMeta(metaData, ProcessType.wallpaper, "");
				readProcessTypeFromMeta(metaData, ProcessType.lockscreen, ":lock");
				readProcessTypeFromMeta(metaData, ProcessType.main_page, ":main");
				readProcessTypeFromMeta(metaData, ProcessType.suspension, ":float");
				readProcessTypeFromMeta(metaData, ProcessType.pp, ":pp");
				readProcessTypeFromMeta(metaData, ProcessType.gallery, ":gallery");
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		// Runs outside the try blocks, so display and SD-card setup is queued even if manifest
		// reading failed.
		initMaybeANR();
		log.info("init client");
	}

	@Override
	public String getSdkName(){return "selrorix_";}


	/**
	 * Posts initLocal to the task scheduler instead of running it inline, so densityDpi,
	 * screenHeightPixels and useSDCard read 0/false until that task has run.
	 */
	private void initMaybeANR() {
		TaskScheduler2.getInstance().post(new Runnable() {
			@Override
			public void run() {
				initLocal();
			}
		});
		
	}

	@SuppressLint("NewApi")
	private void initLocal() {
		try {
			refreshUseSDCard();
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		try {
			DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
			densityDpi = mDisplayMetrics.densityDpi;
			widthPixels = mDisplayMetrics.widthPixels;
			heightPixels = mDisplayMetrics.heightPixels;

			// getRealSize needs API 17. On older devices the metrics height, which can exclude
			// system bars, stands in for the screen height.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Point size = new Point();
				Display display = ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				display.getRealSize(size);
				screenHeightPixels = size.y;
			}else{
				screenHeightPixels = heightPixels;
			}
			log.info("width:{} height:{} dpi:{}", widthPixels, heightPixels, densityDpi);
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
	}

	/**
	 * Resolves one process type's full name from the "process_type_" metadata key, falling back to
	 * the given suffix, then records it on the enum and in processNameKeys.
	 */
	private void readProcessTypeFromMeta(Bundle metaData, ProcessType type, String value) {
		String host = null;
		try {
			if (metaData != null) {
				host = metaData.getString("process_type_" + type);
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		log.info("host:{} type:{} value:{}", new Object[] { host, type, value });
		// With no metadata entry the suffix is appended to the package, e.g. package "com.a" and
		// ":lock" give "com.a:lock".
		if (host == null) {
			host = value;
		} else {
			String packageName = getPackageName();
			// A value equal to the package name means the default process, so it becomes an empty
			// suffix and yields just the package name.
			if (packageName.equals(host)) {
				host = "";
			} else {
				// a full process name without ':' is used as is
				if (!TextUtils.isEmpty(host) && !host.contains(":")) {
					// setName changes the enum constant itself, so the name is shared by every
					// user of that ProcessType in this process.
					type.setName(host);
					processNameKeys.put(type, host);
					return;
				}
			}
		}
		// Reached for a missing value, an empty value, or one containing ':'; a value like ":x"
		// becomes "com.a:x" for package "com.a".
		String name = getPackageName() + host;
		type.setName(name);
		log.info("process {} {}", type, name);
		processNameKeys.put(type, name);
	}

	@Override
	public String getPackageName() {
		// Prefers the name cached in onCreate and otherwise asks the context each time.
		if (packageName != null) {
			log.info("packageName:{}", packageName);
			return packageName;
		}
		return getContext().getPackageName();
	}

	@Override
	public PackageInfo getInfo() {
		return info;
	}

	/**
	 * Reads live display metrics on every call, unlike getDensityDPI and getScreenHeightPixels,
	 * which return values cached by initLocal.
	 */
	@Override
	public int getWidthPixels() {
		return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getHeightPixels() {
		return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int getScreenHeightPixels(){
		return screenHeightPixels;
	}
	@Override
	public int getDensityDPI() {
		return densityDpi;
	}

	@Override
	public String getImei() {
		// Queries the device each call and overwrites the cached field.
		imei = DeviceInfoUtil.getImei(getContext());
		// When the device gives no value, only the main process falls back to the value stored in
		// preferences; other processes return the empty result.
		if (TextUtils.isEmpty(imei)) {
			if (isMainProcess()) {
				UserInfoPrefs userInfoPrefs = new UserInfoPrefs();
				imei = userInfoPrefs.getImeiNumber();
			}
		} else {
			// For shell products the found value is also sent as an "imei_number" extra to the
			// task service, which means each call starts that service.
			if (DeviceInfo.isShellProduct()) {
				Intent intent = new Intent();
				intent.putExtra("imei_number", imei);
				intent.setClassName(getPackageName(), getSelrorixTaskServiceClassName());
				getContext().startService(intent);
			}
		}
		return imei;
	}

	@Override
	public void receiveSyncModule(Intent intent, String processType, String operation) {
		super.receiveSyncModule(intent, processType, operation);
		log.info("receiveSyncModule operation :{}", operation);
		// Only the "notify_user_info" operation is handled. Absent extras arrive as null and are
		// stored as such.
		if ("notify_user_info".equals(operation)) {
			UserInfoPrefs userInfoPrefs = new UserInfoPrefs();
			String imei = intent.getStringExtra("imei");
			String mnc = intent.getStringExtra("mnc");
			String mcc = intent.getStringExtra("mcc");
			String cellId = intent.getStringExtra("cellID");
			String lac = intent.getStringExtra("lac");
			userInfoPrefs.setImeiNumber(imei);
			userInfoPrefs.setUserMnc(mnc);
			userInfoPrefs.setUserMcc(mcc);
			userInfoPrefs.setUserLac(lac);
			userInfoPrefs.setUserCellId(cellId);
			log.info("receiveSyncModule receive user info success");
		}
	}

	@Override
	public String getSoftVersion() {
		return versionName;
	}

	/**
	 * With microName empty the result ends in a dot, e.g. "1.2.".
	 */
	@Override
	public String getFullVersion() {
		return versionName + "." + microName;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String getVersion() {
		// Non-release builds append the channel id, e.g. "1.2.3" becomes "1.2.3." plus the
		// channel.
		if (getSystemReleaseType() == ReleaseType.release) {
			return getFullVersion();
		}
		return getFullVersion() + "." + DeviceInfoUtil.getChannelId(getContext());
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public ProcessType getProcessType() {
		// The first result is cached, so later changes to host or processNameKeys have no effect.
		if (process_type != null) {
			return process_type;
		}
		// host is only null if onCreate has not run; after a failed lookup it is "unknown" and
		// falls through to the matching below.
		if (host == null) {
			log.debug("host == null return unknow");
			process_type = IStatusProvider.ProcessType.unknown;
			return process_type;
		}
		// Every process of a shell product is reported as lockscreen, without consulting
		// processNameKeys.
		if (DeviceInfo.isShellProduct()) {
			log.debug("ShellProduct return lock proc host = {}", host);
			process_type = IStatusProvider.ProcessType.lockscreen;
			return process_type;
		}
		log.debug("ShellProduct normal host = {} package={}", host, getPackageName());
		// Only main_page, suspension, lockscreen, wallpaper and gallery are matched; any other
		// host, including one mapped to pp, yields unknown.
		if (host.equals(processNameKeys.get(IStatusProvider.ProcessType.main_page))) {
			process_type = IStatusProvider.ProcessType.main_page;
		} else if (host.equals(processNameKeys.get(IStatusProvider.ProcessType.suspension))) {
			process_type = IStatusProvider.ProcessType.suspension;
		} else if (host.equals(processNameKeys.get(IStatusProvider.ProcessType.lockscreen))) {
			process_type = IStatusProvider.ProcessType.lockscreen;
		} else if (host.equals(processNameKeys.get(IStatusProvider.ProcessType.wallpaper))) {
			process_type = IStatusProvider.ProcessType.wallpaper;
		} else if (host.equals(processNameKeys.get(IStatusProvider.ProcessType.gallery))) {
			process_type = IStatusProvider.ProcessType.gallery;
		} else {
			process_type = IStatusProvider.ProcessType.unknown;
		}
		log.debug("getProcessType_host={},ret={} package={} context:{}", host, process_type, getPackageName(), getContext());
		return process_type;
	}

	@Override
	public String getMicroVersion() {
		return microName;
	}

	@Override
	public boolean isUseSDCard() {
		return useSDCard;
	}

	@Override
	public void refreshUseSDCard() {
		SdCardPrefs sdCardPrefs = new SdCardPrefs();
		// A previously stored answer wins. Otherwise it is computed from the mount state, forced
		// true by the magazine_vendor toggle, and persisted for later calls.
		if (sdCardPrefs.hasIsFenrovelInstalledInSdcard()) {
			log.debug("hasIsFenrovelInstalledInSdcard ");
			useSDCard = sdCardPrefs.getIsFenrovelInstalledInSdcard();
			log.debug("getIsFenrovelInstalledInSdcard 1 = {}", useSDCard);
		} else {
			useSDCard = isSDCardMounted();
			if (FeatureToggle.magazine_vendor.isEnabled()) {
				log.debug("selrorix project in sdcard ipro_magazine");
				useSDCard = true;
			}
			log.debug("getIsFenrovelInstalledInSdcard 2 = {}", useSDCard);
			sdCardPrefs.setIsFenrovelInstalledInSdcard(useSDCard);
		}
	}

	@Override
	public String getMyPaperIds() {
		return paper_ids;
	}

	@Override
	public String getProductPath() {
		// Stage builds use a separate path, e.g. "selrorix_x" becomes "selrorix_x_stage".
		switch (getSystemReleaseType()) {
			case stage:
				return productPath + "_stage";
			default:
				return productPath;
		}
	}

	@Override
	public int getIndependentVersion() {
		return independentVersion;
	}

	@Override
	public ReleaseType getSystemReleaseType() {
		return systemReleaseType;
	}

	@Override
	public String getThemePkg() {
		return themePkg;
	}

	@Override
	public String getMusic_id() {
		return music_id;
	}

	protected HttpClientProvider getClient() {
		return client;
	}

	@Override
	public String getAndroidID() {
		return DeviceInfoUtil.getAndroidId(getContext());
	}

	@Override
	public boolean checkPermissionUsed(String permission) {
		// Exact string match against the permissions the manifest requests.
		if (info.requestedPermissions != null) {
			for (String p : info.requestedPermissions) {
				if (p.equals(permission)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each class-name getter returns the full component name when the manifest declared it, else a
	 * short alias name.
	 */
	@Override
	public String getWebActivityClassName() {
		if (activitys.contains("com.com.selrorix.cashslide.util.WebActivity")) {
			return "com.com.selrorix.cashslide.util.WebActivity";
		}
		return "com.selrorix.WActivity";
	}

	@Override
	public String getWallpaperInfoActivityClassName() {
		if (activitys.contains("com.fenrovel.ui.activity.WallpaperInfoActivity")) {
			return "com.fenrovel.ui.activity.WallpaperInfoActivity";
		}
		// The fallback alias name carries the installed version code as a suffix, for example
		// "com.selrorix.WIActivity42".
		return "com.selrorix.WIActivity" + info.versionCode;// version code
	}

	@Override
	public String getLockerServiceClassName() {
		if (services.contains("com.selrorix.lockscreen.service.LockerService")) {
			return "com.selrorix.lockscreen.service.LockerService";
		}
		return "com.selrorix.LService";
	}

	@Override
	public String getSelrorixTaskServiceClassName() {
		if (services.contains("com.selrorix.service.SelrorixTaskService")) {
			return "com.selrorix.service.SelrorixTaskService";
		}
		return "com.selrorix.TService";
	}

	@Override
	public String getNetChangeReceiverClassName() {
		// The receiver choice depends on the version from AppContextHolder, not on the manifest:
		// 46 or above uses the alias.
		if (AppContextHolder.getVersion()>= 46) {
			return "com.selrorix.NReceiver";
		}
		return "com.selrorix.service.net.NetChangeReceiver";
	}

	@Override
	public String getLockScreenActivityClassName() {
		if (activitys.contains("com.selrorix.lockscreen.ui.LockScreenActivity")) {
			return "com.selrorix.lockscreen.ui.LockScreenActivity";
		}
		return "com.selrorix.LActivity";
	}

	@Override
	public String getEditTextActivityClassName() {
		if (activitys.contains("com.selrorix.lockscreen.ui.EditTextActivity")) {
			return "com.selrorix.lockscreen.ui.EditTextActivity";
		}
		return "com.selrorix.EActivity";
	}

	@Override
	public String getLockScreenExternalActivityClassName() {
		if (activitys.contains("com.selrorix.lockscreen.ui.LockScreenExternalActivity")) {
			return "com.selrorix.lockscreen.ui.LockScreenExternalActivity";
		}
		return "com.selrorix.LEActivity";
	}

	@Override
	public boolean checkNetwork() {
		return client.canUseNetwork();
	}
	/**
	 * Returns null when the helper throws; the exception is only logged.
	 */
	@Override
	public String getGoogleAdvertisingID() {
		String advertisingId = null;
		try{
			AdvertisingIdHelper.Info adInfo=AdvertisingIdHelper.getInfo(AppContext.getContext());
			log.debug("[AbstractApplicationStatusA] adInfo:{}",adInfo);
			advertisingId=adInfo.getId();
			log.debug("[AbstractApplicationStatusA] advertisingId:{}",advertisingId);
		} catch (Exception e) {
			log.warn(e);
		}
		return advertisingId;
	}
}
