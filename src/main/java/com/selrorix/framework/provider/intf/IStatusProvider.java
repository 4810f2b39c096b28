/*
 * Describes the status provider that the app queries for package, device, network, screen and
 * process information; it is itself a module provider. It also holds three enums: a release type
 * that builds database file names, a process type that names the app's processes and compares them
 * by name, and the kind of resource a module depends on.
 */
package com.selrorix.framework.provider.intf;

import android.content.pm.PackageInfo;

import app.core.HttpClient2;
import app.core.LogTag;
import app.core.NetworkInfo2;

public interface IStatusProvider extends IModuleProvider, IProguardMethods {
	public static final String PATH_NAME_USERINFO = "userinfo";
	public final static String PLATFORM = "android";

	public PackageInfo getInfo();

	public HttpClient2 getHttpClient();

	public void ua(String hostUrl, String[][] headers);

	public boolean checkNetwork();

	public void checkAuthor(LogTag tag, LogTag tag1);

	public String getPackageName();

	public String getVersion();

	public int getVersionCode();

	public int getIndependentVersion();

	public String getSoftVersion();

	public String getFullVersion();

	public String getMicroVersion();

	public String getSdkName();

	public String getHost();

	public boolean logEnable();

	public String getWebActivityClassName();

	public String getWallpaperInfoActivityClassName();

	public String getEditTextActivityClassName();

	public String getNetChangeReceiverClassName();

	public String getLockerServiceClassName();

	public String getLockScreenActivityClassName();

	public String getLockScreenExternalActivityClassName();

	public String getSelrorixTaskServiceClassName();

	public String getUserId();

	public String getWeixinAppID();

	public String getMyPaperIds();

	public String getThemePkg();

	public String getMusic_id();

	public String getV_id();

	public String getLangugeType();

	public long getChannel();

	public String getProductPath();

	@Deprecated
	public String getImei();

	@Deprecated
	public String getAndroidID();

	@Deprecated
	public String getMacAddress();

	public String getGoogleAdvertisingID();

	public int getDensityDPI();

	public int getPid();

	public int getProcessTypePid(ProcessType processType);

	public int getNetworkType();

	@Deprecated
	public NetworkInfo2.NetworkType getNetworkStatus();

	@Deprecated
	public boolean isNetAvailable();

	public int getScreenHeightPixels();

	public int getWidthPixels();

	public int getHeightPixels();

	public String getMcc();

	public String getMnc();

	public String getLac();

	public String getCellId();

	public String getTimezone();

	public ProcessType getProcessType();

	public ProcessType getDownloadProcessType();

	public boolean isSameProcessType(ProcessType processType01, ProcessType processType02);

	public void checkUnWallpaperProcess();

	public void checkWallpaerProcess();

	public void checkWallpaperOrLockScreenProcess();

	public boolean isLockProcess();

	public boolean isGalleryProcess();

	public boolean isWallpaperProcess();

	public boolean isMainProcess();

	public boolean isUseSDCard();

	public void refreshUseSDCard();

	public boolean isSDCardMounted();

	public boolean isSDCardRemoved();

	public void clearWallpaperMemory();

	public void clearLockScreenMemory();

	public boolean functionEnable(String functionName);

	public ResourceType getResourceType();
	public int getWallpaperResourceID();

	public boolean checkPermissionUsed(String permissionName);
	// 发布类型
	public enum ReleaseType {
		stage, release, close;
		/**
		 * A null component id gives "Fenrovel_Release.db"; id "x" in stage gives
		 * "Fenrovel_x_Stage.db". Both release and close use the Release suffix.
		 */
		public String buildDbFileName(String componentId){
            String namePrefix;
            if(componentId==null){
            	namePrefix = "Fenrovel";
            }else{
            	namePrefix = "Fenrovel_" + componentId;
            }

            // The switch checks only stage; release, close and any other value go to the default
            // branch.
            switch (this){
            case stage:{
            	return  namePrefix + "_" +"Stage.db";
            }
            default:{
            	return  namePrefix + "_" +"Release.db";
            }
         
            }
		}
	}
	public ReleaseType getSystemReleaseType();

	// 进程类型
	public static enum ProcessType {
		/**
		 * Each constant's name starts equal to its identifier, but setName can change it, and
		 * because enum constants are shared, that change holds for the whole process.
		 */
		unknown("unknown"), wallpaper("wallpaper"), main_page("main_page"), suspension(
				"suspension"), lockscreen("lockscreen"), pp("pp"),gallery("gallery");

		private ProcessType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private String name;

		/**
		 * Compares by current name, not identity. A null name matches a null type or a type whose
		 * name is null; otherwise the names must be equal. For example
		 * wallpaper.matchesType(wallpaper) is true and wallpaper.matchesType(null) is false.
		 */
		public boolean matchesType(ProcessType type) {
			if (name == null) {
				if (type == null || type.getName() == null) {
					return true;
				} else {
					return false;
				}
			} else {
				if (type == null) {
					return false;
				}
				return name.equals(type.getName());
			}
		}
	}
	// 依赖资源的类型
	public static enum ResourceType {
		/**
		 * This is the value getResourceType reports.
		 */
		normal,wallpaper_resource,wallpaper_framework
	}


}
