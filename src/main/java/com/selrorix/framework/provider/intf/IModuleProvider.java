/*
 * Defines the contract of a pluggable module provider and, through the ModuleName enum, a registry
 * of known modules with their per-process state. Each enum constant records whether its module is
 * enabled and present, and loads its provider by reflection from one or two class names. It then
 * hands out either that real instance or a cached dynamic proxy whose methods return default
 * values, so callers of a missing module get no exception. Status and existence refreshes update
 * those flags, record statistics, start or finish the instance and then send a sync whose
 * operation name matches the OPERATION_ constants.
 */
package com.selrorix.framework.provider.intf;

import android.content.Context;
import android.content.Intent;

import com.selrorix.plugin.module.IModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.DefaultValues;
import app.core.Logger;
import app.core.LogTag;
import app.core.Logs;
import app.core.ModuleStatistics;

public interface IModuleProvider extends IProguardInitMethod,
		InvocationHandler {
	/**
	 * These keys and operation names are carried in module sync data; the three module operations
	 * match the strings sent by refreshModuleStatus and refreshModuleExists.
	 */
	public static final String KEY_MODULE_NAME = "module";
	public static final String KEY_MODULE_ENABLE = "enable";
	public static final String KEY_MODULE_EXIST = "exist";

	public static final String OPERATION = "operation";
	public final static String OPERATION_START_MODULE = "startModule";
	public final static String OPERATION_REFRESH_MODULE = "refreshModule";
	public final static String OPERATION_DESTROY_MODULE = "destroyModule";
	public final static String OPERATION_START_PROVIDER = "start_provider";
	public final static String OPERATION_STOP_PROVIDER = "stop_provider";

	/**
	 * Each constant is a singleton, so its flags and loaded instance are shared by all code in the
	 * same process. Constants built with only a tag have no class name and can never load a real
	 * provider.
	 */
	public enum ModuleName {
		empty(LogTag.nibaogang),

		/**
		 * The only constant with two class names: loadModule tries the vendor class first and
		 * falls back to the common one.
		 */
		magazine_common(LogTag.zhangbo,
				"com.selrorix.magazine.vendor.MagazineVendorProvider",
				"com.selrorix.magazine.common.MagazineCommonProvider"),

		operation(LogTag.nibaogang, "com.selrorix.component.operation.OperationProvider"),

		alert(LogTag.xushenglai, "com.selrorix.common.alert.NewVLAlertProvider"),

		home_page(LogTag.liujianghui,
				"com.selrorix.homepage.module.HomePageProvider"),

		task_service(LogTag.liujianghui,
				"com.fenrovel.component.service.TaskServiceProvider"),

		suicide_manager(
				LogTag.caoyundeng,
				"com.fenrovel.component.suicide.SuicideManagerProvider"),

		user(LogTag.xushenglai, "com.fenrovel.component.user.UserProvider"),

		render_engine(LogTag.caoyundeng,
				"com.fenrovel.component.plugin.CardRenderEngine"),

		music_hunter(LogTag.nibaogang,
				"com.fenrovel.component.music.MusicHunterProvider"),

		server(LogTag.nibaogang,
				"com.selrorix.framework.connection.ServerProvider"),

		status(LogTag.nibaogang,
				"com.selrorix.common.lib.core.status.ApplicationStatus"),

		notification(LogTag.songwenjun,
				"com.selrorix.component.notification.NotificationProvider"),

		wallpaper(LogTag.caoyundeng,
                "com.fenrovel.livewallpaper.WallpaperProvider"),

		statistics(LogTag.liujianghui,
				"com.selrorix.common.lib.data.stat.StatisticsProvider"),

		document(LogTag.nibaogang,
				"com.fenrovel.component.document.DocumentProvider"),

		main_ui(LogTag.nibaogang, "com.fenrovel.ui.MainUIProvider"),

		main_lib(LogTag.nibaogang, "com.selrorix.main.lib.MainLibProvider"),

		common_ui(LogTag.nibaogang, "com.fenrovel.ui.CommonUIProvider"),

		lockscreen(LogTag.zhangbo, "com.selrorix.lockscreen.LockScreenProvider"),

		lock_view(LogTag.nibaogang, "com.selrorix.lockscreen.LockViewProvider"),

		keyguard(LogTag.nibaogang,
				"com.selrorix.main.lockscreen.vendor.LockScreenProviderFor3Part"), // 三方锁屏插件

		database(LogTag.nibaogang,
				"com.fenrovel.component.database.DatabaseProvider"), 
		
		ua_agent(LogTag.liujianghui),

        vibration(LogTag.liujianghui),

		new_download(LogTag.zhangbo,"com.fenrovel.component.download.NewDownloadProvider"),
		
		update(LogTag.beibei,
				"com.fenrovel.update.UpdateProvider"),
		
		curlpage(LogTag.nibaogang,
                "com.selrorix.lockscreen.curl.impl.CurlPageProvider"),
                
        panel(LogTag.niyongliang, "com.selrorix.ui.panel.PanelProvider"),

        share(LogTag.xushenglai, "com.selrorix.share.ShareProvider"),

        login(LogTag.xushenglai, "com.selrorix.login.LoginProvider"),

        alimama(LogTag.niyongliang),
        
        spotify(LogTag.tuganglei),
        
        setting(LogTag.xushenglai,"com.selrorix.homepage.module.SettingProvider" ),

        fragmentManager(LogTag.caoyundeng,"com.fenrovel.component.fragment.FragmentManagerProvider" ),
        
        solosdk(LogTag.niyongliang,"com.selrorix.solosdk.SoloSdkProvider" ),
        
        ntflocker(LogTag.sunqiang),
        
        comp_weather(LogTag.songwenjun,"com.selrorix.component.ext.core.weather.WeatherProvider" ),
        
        comp_location(LogTag.songwenjun,"com.selrorix.component.ext.core.weather.LocationProvider" ),

        finance(LogTag.zhangbo),

        default_lock(LogTag.xushenglai, "com.selrorix.lockscreen.simple.DefaultLockProvider"),
        
        inmobi(LogTag.niyongliang),
        
        push(LogTag.songwenjun,"com.selrorix.component.push.PushProvider" ),

        three_part_statistics(LogTag.yangjun,"com.fenrovel.statistics.provider.ThirdStatisticsProvider" ),
        
        short_cut(LogTag.niyongliang,"com.selrorix.component.ext.core.shortcut.ShortCutProvider" ),

        ext(LogTag.xushenglai,"com.selrorix.ExtProvider"),

        operation_lq(LogTag.songwenjun),

        operation_gdt(LogTag.denghui,"com.fenrovel.operation.provider.GdtOperationProvider"), // 广点通

        google_statistics(LogTag.liujingyu,"com.fenrovel.statistics.google.GoogleStatisticsProvider"), //google统计插件
        
        operation_bd(LogTag.liujingyu,"com.fenrovel.operation.provider.BdOperationProvider")
        
        ;
        
        private static final Logger LOGGER = Logs
                .getLogger(IModuleProvider.ModuleName.class);

		/**
		 * Defaults are enabled, not present and no instance, until loadModule or the setters
		 * change them.
		 */
		private boolean enable;
		private boolean exist;
		private long lastUpdateTime;
		private IModuleProvider instance;
		private final String firstClassName;
		private String secondClassName;
		/**
		 * Holds one proxy per requested interface, created lazily and reused across calls for this
		 * constant.
		 */
		private Map<Class, IModuleProvider> providerCache;

		ModuleName(LogTag tag) {
			this(tag, null);
		}

		ModuleName(LogTag tag, String className) {
			enable = true;
			exist = false;
			lastUpdateTime = 0;
			instance = null;
			providerCache = new ConcurrentHashMap<Class, IModuleProvider>();
			firstClassName = className;
		}

		ModuleName(LogTag tag, String className1, String className2) {
			enable = true;
			exist = false;
			lastUpdateTime = 0;
			instance = null;
			providerCache = new ConcurrentHashMap<Class, IModuleProvider>();
			firstClassName = className1;
			secondClassName = className2;
		}

	  /**
	   * The real instance is returned only when the module is marked present and was loaded, and
	   * createModule is called on it every time, so it must tolerate repeated calls. Otherwise a
	   * do-nothing proxy for clazz is returned.
	   */
	  public IModuleProvider getProvider(Class clazz) {
	      if (exist && instance != null) {
	          instance.createModule();
	          return instance;
	      }
	      return buildEmptyProvider(clazz);
	  }
	  
	  /**
	   * A null clazz falls back to IModuleProvider. Proxy.newProxyInstance needs an interface, so
	   * a concrete class makes it throw, which is caught, logged and turned into a null return.
	   */
	  private IModuleProvider buildEmptyProvider(Class clazz)
	  {
	      if (clazz == null)
	      {
	          clazz = IModuleProvider.class;
	      }
	      IModuleProvider emptyProvider = providerCache.get(clazz);
	      if (emptyProvider == null)
	      {
	          try
	          {
	              LOGGER.info("buildEmptyProvider {}", clazz);
	              // Every call on the proxy, including hashCode, equals and toString, returns the
	              // value DefaultValues gives for the method's declared return type.
	              InvocationHandler handler = new InvocationHandler() {
	                  @Override
	                  public Object invoke(Object proxy, Method method, Object[] args)
	                          throws Throwable {
	                      return DefaultValues.defaultValueOf(method.getReturnType());
	                  }
	              };
	              // 创建动态代理实现类
	              emptyProvider = (IModuleProvider) Proxy.newProxyInstance(
	                      clazz.getClassLoader(), new Class[] { clazz }, handler);
	              if (clazz != null)
	              {
	                  providerCache.put(clazz, emptyProvider);
	              }
	          } catch (Exception e)
	          {
	              LOGGER.warn("no_need_proxy:{}", e);
	              return null;
	          }
	      }
	      return emptyProvider;
	  }

		public boolean isExist2() {
			return exist;
		}

		/**
		 * Sets the exist flag, and when it is true and nothing is loaded yet, creates the class
		 * through its no-arg constructor. A later call with true reuses the existing instance, and
		 * a call with false leaves it in place. If both class names fail, a proxy is returned but
		 * instance stays null, so getProvider also falls back to a proxy. With no first class name
		 * it logs and returns null.
		 */
		public IModuleProvider loadModule(boolean exists) {
			LOGGER.info("set module:{} exists:{}",this,exists);
			this.exist = exists;
			if(exists && instance == null){
				if (firstClassName != null){
					try {
						instance = (IModuleProvider) Class.forName(firstClassName).newInstance();
						LOGGER.info("set module:{} success {}",this,instance);
					} catch (Exception e) {
						LOGGER.warn("FirstClassNotFound try second fisrtClassName={}, secondClassName = {}",
								firstClassName,secondClassName);
						try {
							instance = (IModuleProvider) Class.forName(secondClassName).newInstance();
							LOGGER.info("set module:{} success {}",this,instance);
						} catch (Exception ex) {
							LOGGER.error(LogTag.xushenglai, "ClassNotFound fisrtClassName={}, secondClassName = {}",
									firstClassName,secondClassName);
							return buildEmptyProvider(null);
						}
					}
				}else{
					LOGGER.error(LogTag.nibaogang,"add provider:{} fail {}",this,firstClassName);
				}
			}
			return instance;
		}
		public boolean isEnable2() {
			return enable;
		}

		public void setEnable(boolean enable) {
			Logger logger = Logs.getLogger(IModuleProvider.class);
			logger.info("set module:{} enable:{}",this,enable);
			this.enable = enable;
		}

		/**
		 * Records the opposite state and then the new one in the statistics, then starts or
		 * finishes a loaded instance. A module with no start process gets a startModule or
		 * destroyModule sync, while one with a start process gets refreshModule instead. Nothing
		 * is started or sent when no instance is loaded.
		 */
		public void refreshModuleStatus(boolean enable){
			this.setEnable(enable);
			ModuleStatistics statistics = new ModuleStatistics();
			statistics.recordEnable(this, !enable);
			statistics.recordEnable(this, enable);
			if (null != instance){
				if (enable){
					instance.startModule();
				} else{
					instance.finishModule();
				}
				if (instance.startProcess() == null) {
					if (enable){
						instance.sendSyncModule(new Intent(), SyncType.sync_status, "startModule");
					} else {
						instance.sendSyncModule(new Intent(), SyncType.sync_status, "destroyModule");
					}
				} else {
					instance.sendSyncModule(new Intent(), SyncType.sync_status, "refreshModule");
				}
			}
			LOGGER.info("refresh module:{} status:{} isEnable:{} isExists:{}", this, enable, isEnable2(), isExist2());
		}
		
		/**
		 * Works like refreshModuleStatus but for presence: loadModule runs first, so passing true
		 * may create the instance that is then started. The sync goes out only when the module has
		 * no start process, and it names no target process type.
		 */
		public void refreshModuleExists(boolean exists) {
			this.loadModule(exists);
			ModuleStatistics statistics = new ModuleStatistics();
			statistics.recordExist(this, !exists);
			statistics.recordExist(this, exists);
			if (null != instance){
				if (exists){
					instance.startModule();
				} else{
					instance.finishModule();
				}
				LOGGER.info("refresh module:{} exists:{} isEnable:{} isExists:{}", this, exists, isEnable2(), isExist2());
				if(instance.startProcess() == null){
					if (exists){
						instance.sendSyncModule(new Intent(), SyncType.sync_status, null, "startModule");
					} else {
						instance.sendSyncModule(new Intent(), SyncType.sync_status, null, "destroyModule");
					}
				}
			}
		}

		/**
		 * valueOf throws for an unknown or null name, which maps to empty; for example
		 * fromName("server") gives server and fromName("abc") gives empty.
		 */
		public static ModuleName fromName(String name) {
			try {
				return ModuleName.valueOf(name);
			} catch (Exception e) {
				return ModuleName.empty;
			}
		}
	};

	/**
	 * Tells the receiver what kind of change a sync carries; the refresh methods in ModuleName
	 * only use sync_status.
	 */
	public enum SyncType {
		sync_status, sync_process, sync_package
	};

	public FileLock tryLock() throws IOException;

	public void releaseLock(FileLock lock);

	public FileLock lock() throws FileNotFoundException;

	public void createModule();

	public boolean isAutoCreate();

	public void startModule();

	public void startModule(Intent intent);

	public void finishModule();

	public void terminateModule();

	public void destroyModule();

	public boolean isExist();

	public boolean isEnable();

	public Context getContext();

	public ModuleName moduleName();

	public IModule proxyModule();

	/**
	 * A null result means the module has no dedicated start process, and the refresh methods
	 * choose which sync to send based on it.
	 */
	public IStatusProvider.ProcessType startProcess();

	public void sendSyncModule(Intent intent, SyncType syncType, IStatusProvider.ProcessType appProcessType, String operation);

	public void sendSyncModule(Intent intent, SyncType syncType, String operation);

	public void receiveSyncModule(Intent intent, String appPackageName,
			String operation);

}
