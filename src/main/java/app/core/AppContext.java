/*
 * Static registry for the process. init stores the application context, and setModuleEnabled flips
 * a module's flag and records it in an insertion-ordered set. Every module getter resolves through
 * getProvider, which asks the ModuleName constant for an implementation of the requested interface
 * and casts it. Many getters are plain aliases that return whatever their role's main getter
 * returns. getScreenRenderer instead asks LockScreenManager for a renderer on every call.
 */
package app.core;

import android.content.Context;

import com.selrorix.common.lib.intf.module.IPushModule;
import com.selrorix.common.lib.intf.provider.IDBProvider;
import com.selrorix.common.lib.intf.provider.IDocumentProvider;
import com.selrorix.common.lib.intf.provider.IKeyguardProvider;
import com.selrorix.common.lib.intf.provider.ILockScreenProvider;
import com.selrorix.common.lib.intf.provider.IMagazineCommonModule;
import com.selrorix.common.lib.intf.provider.INewDownloadProvider;
import com.selrorix.common.lib.intf.provider.IServerProvider;
import com.selrorix.common.lib.intf.provider.ISuicideManagerProvider;
import com.selrorix.common.lib.intf.provider.ITaskServiceProvider;
import com.selrorix.common.lib.intf.provider.IThirdStatisticsProvider;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IModuleProvider.ModuleName;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide registry: the application context and the modules. Each getter hands out the module
 * that plays that role; a module that is not enabled answers through its no-op proxy.
 */
public class AppContext {
	/**
	 * getContext returns null until init has run.
	 */
	private static Context context;
	/**
	 * A LinkedHashSet keeps the order in which modules were enabled and ignores duplicates, so
	 * enabling a module twice records it once.
	 */
	private static final Set<ModuleName> enabledModules = new LinkedHashSet<ModuleName>();

	public static void init(Context context) {
		// Must run before anything that needs a Context, such as AddressManager's meta-data lookup
		// or getScreenRenderer.
		AppContext.context = context;
	}

	public static Context getContext() {
		return context;
	}

	public static void setModuleEnabled(ModuleName name, boolean enabled) {
		// The flag on the constant and the set are updated together on every call, in that order.
		name.setEnable(enabled);
		if (enabled) {
			enabledModules.add(name);
		} else {
			enabledModules.remove(name);
		}
	}

	public static Set<ModuleName> getEnabledModules() {
		// Returns the live set itself, so changes made through the returned reference change the
		// registry.
		return enabledModules;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getProvider(ModuleName name, Class<T> clazz) {
		// An unchecked cast: a provider of the wrong type fails with a ClassCastException only
		// where the caller uses the result.
		return (T) name.getProvider(clazz);
	}

	public static IStatusProvider getStatusProvider() {
		return getProvider(ModuleName.status, IStatusProvider.class);
	}

	/**
	 * Each of these aliases returns getStatusProvider(), so status, config, network and display
	 * lookups all reach the status module.
	 */
	public static IStatusProvider getAppInfo() { return getStatusProvider(); }
	public static IStatusProvider getProcessInfo() { return getStatusProvider(); }
	public static IStatusProvider getSystemInfo() { return getStatusProvider(); }
	public static IStatusProvider getSystemConfig() { return getStatusProvider(); }
	public static IStatusProvider getEnvironment() { return getStatusProvider(); }
	public static IStatusProvider getConfig() { return getStatusProvider(); }
	public static IStatusProvider getDisplayInfo() { return getStatusProvider(); }
	public static IStatusProvider getScreenInfo() { return getStatusProvider(); }
	public static IStatusProvider getAccount() { return getStatusProvider(); }
	public static IStatusProvider getSettings() { return getStatusProvider(); }
	public static IStatusProvider getInstance() { return getStatusProvider(); }
	public static IStatusProvider getNetworkProvider() { return getStatusProvider(); }

	public static ITaskServiceProvider getTaskService() {
		return getProvider(ModuleName.task_service, ITaskServiceProvider.class);
	}

	/**
	 * Aliases of getTaskService(), all reaching the task_service module.
	 */
	public static ITaskServiceProvider getTaskProvider() { return getTaskService(); }
	public static ITaskServiceProvider getTaskScheduler() { return getTaskService(); }
	public static ITaskServiceProvider getTriggers() { return getTaskService(); }
	public static ITaskServiceProvider getHandlerFactory() { return getTaskService(); }

	public static IDocumentProvider getStorage() {
		return getProvider(ModuleName.document, IDocumentProvider.class);
	}

	/**
	 * Aliases of getStorage(), all reaching the document module.
	 */
	public static IDocumentProvider getDataProvider() { return getStorage(); }
	public static IDocumentProvider getDataManager() { return getStorage(); }
	public static IDocumentProvider getDocumentManager() { return getStorage(); }

	public static IDBProvider getDatabaseManager() {
		return getProvider(ModuleName.database, IDBProvider.class);
	}

	/**
	 * Aliases of getDatabaseManager().
	 */
	public static IDBProvider getDbManager() { return getDatabaseManager(); }
	public static IDBProvider getDatabaseProvider() { return getDatabaseManager(); }

	public static INewDownloadProvider getDownloads() {
		return getProvider(ModuleName.new_download, INewDownloadProvider.class);
	}

	/**
	 * Aliases of getDownloads(), all reaching the new_download module.
	 */
	public static INewDownloadProvider getDownloader() { return getDownloads(); }
	public static INewDownloadProvider getDownloadService() { return getDownloads(); }
	public static INewDownloadProvider getDownloadQueue() { return getDownloads(); }
	public static INewDownloadProvider getDownloadProvider() { return getDownloads(); }
	public static INewDownloadProvider getGroupTasks() { return getDownloads(); }

	public static IServerProvider getRequester() {
		return getProvider(ModuleName.server, IServerProvider.class);
	}

	public static IServerProvider getProtocolApi() { return getRequester(); }
	public static IServerProvider getNetwork() { return getRequester(); }
	/**
	 * AdStat.getBaseUrl reads the stat_url addresses through this alias of the server module.
	 */
	public static IServerProvider getServerConfig() { return getRequester(); }

	public static IMagazineCommonModule getMagazineProvider() {
		return getProvider(ModuleName.magazine_common, IMagazineCommonModule.class);
	}

	public static IMagazineCommonModule getMagazineSourceProvider() { return getMagazineProvider(); }
	public static IMagazineCommonModule getMagazineManager() { return getMagazineProvider(); }
	public static IMagazineCommonModule getSubscribeService() { return getMagazineProvider(); }
	public static IMagazineCommonModule getSubscribeManager() { return getMagazineProvider(); }
	/**
	 * These keyguard-named aliases return the magazine_common module, not the keyguard module that
	 * getIpcProvider returns.
	 */
	public static IMagazineCommonModule getKeyguardHelper() { return getMagazineProvider(); }
	public static IMagazineCommonModule getKeyguardProvider() { return getMagazineProvider(); }
	public static IMagazineCommonModule getKeyguardManager() { return getMagazineProvider(); }

	public static ISuicideManagerProvider getSuicideManager() {
		return getProvider(ModuleName.suicide_manager, ISuicideManagerProvider.class);
	}

	public static ILockScreenProvider getLockScreenProvider() {
		return getProvider(ModuleName.lockscreen, ILockScreenProvider.class);
	}

	public static ILockScreenProvider getCoverAppProvider() { return getLockScreenProvider(); }

	public static IKeyguardProvider getIpcProvider() {
		return getProvider(ModuleName.keyguard, IKeyguardProvider.class);
	}

	/**
	 * Despite its name, this returns the keyguard module.
	 */
	public static IKeyguardProvider getServices() { return getIpcProvider(); }

	public static IPushModule getPushService() {
		return getProvider(ModuleName.push, IPushModule.class);
	}

	public static IThirdStatisticsProvider getAnalytics() {
		// Analytics.send hands every tracked event to this provider.
		return getProvider(ModuleName.three_part_statistics, IThirdStatisticsProvider.class);
	}

	public static IModuleProvider getModuleProvider() {
		return getProvider(ModuleName.main_lib, IModuleProvider.class);
	}

	/**
	 * The engine is created on first use, by the lock page or the gallery preview, whichever comes first.
	 */
	public static ScreenRenderer getScreenRenderer() {
		// Each call builds a new LockEngineConfig and passes the current context; whether the
		// renderer is reused is up to LockScreenManager.create.
		return LockScreenManager.create(getContext(), new LockEngineConfig());
	}
}
