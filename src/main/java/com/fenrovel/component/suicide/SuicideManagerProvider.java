/*
 * Keeps the process alive while anything remains in a shared set of keep-alive holders: started
 * activities, created services, enabled SuicideFactor objects, and the provider itself through
 * keepLive. Each addition cancels the pending kill check. Each removal, when the cover-app
 * condition allows, posts that check to the main thread after TIMEOUT_INTERVAL, and the check ends
 * the process only if the set is then empty. Before exiting, every registered SuicideFactor gets
 * onSuicide, an exit event is tracked, and a flagged module plugin file may be deleted. The
 * provider also remembers the activity last resumed.
 */
package com.fenrovel.component.suicide;

import android.app.Activity;
import android.app.Service;

import com.selrorix.common.lib.abs.AbstractModuleProvider;
import com.selrorix.common.lib.intf.provider.ISuicideManagerProvider;
import com.selrorix.framework.provider.intf.IModuleProvider.ModuleName;
import com.selrorix.framework.provider.intf.IStatusProvider.ProcessType;
import com.selrorix.plugin.module.ModuleFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.core.AppContext;
import app.core.Analytics;
import app.core.AnalyticsParams;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.SharedPrefs;
import app.core.SuicideFactor;
import app.core.TaskScheduler2;
import app.core.TrackEvent;

public class SuicideManagerProvider extends AbstractModuleProvider implements ISuicideManagerProvider {

	/**
	 * Milliseconds between a removal and the emptiness check, so 5000 gives a 5-second window in
	 * which any new holder cancels the kill.
	 */
	private final static long TIMEOUT_INTERVAL = 5000;

	private Logger log = Logs.getLogger(SuicideManagerProvider.class);

	/**
	 * Holds mixed types (Activity, Service, SuicideFactor, this); as a HashSet, adding the same
	 * object twice keeps one entry, and one removal clears it.
	 */
	private final Set<Object> suicideFactorSet = new HashSet<Object>();

	/**
	 * Every factor passed to addSuicideFactor, enabled or not; these are the ones notified with
	 * onSuicide before exit.
	 */
	private final Set<SuicideFactor> killFactorSet = new HashSet<SuicideFactor>();

	private Activity mCurrentActivity = null;

	/**
	 * Re-checks emptiness when it runs rather than relying on the state when it was posted.
	 */
	private Runnable suicider = new Runnable() {

		@Override
		public void run() {
			if (canBeKill()) {
				forceKill(false);
			}
		}

	};
	
	private Runnable removeKeepLive = new Runnable() {

		@Override
		public void run() {
			SuicideManagerProvider.this.removeSuicide(SuicideManagerProvider.this);
		}

	};

	/**
	 * True adds the provider as a holder and restarts a 60,000 ms timer that removes it again, so
	 * repeated calls extend the hold; false removes it at once.
	 */
	@Override
	public void keepLive(boolean keep) {
		log.info("keepLive {}", keep);
		if (keep) {
			this.addSuicide(this);
			TaskScheduler2.getInstance().remove(this.removeKeepLive);
			TaskScheduler2.getInstance().postDelayedOnFastThread(this.removeKeepLive, 60 * 1000);
		}else {
			this.removeSuicide(this);
		}
	}
	
	@Override
	public void onActivityStart(Activity activity) {
		log.debug("[onActivityStart()] [this:{}] [activity:{}]", this, activity);
		addSuicide(activity);
	}

	@Override
	public synchronized void onActivityResume(Activity activity) {
		log.info("onActivityResume {}", activity);
		mCurrentActivity = activity;
	}

	/**
	 * Clears only for the same instance, so a late pause of an older activity does not wipe the
	 * one resumed after it.
	 */
	@Override
	public synchronized void onActivityPause(Activity activity) {
		log.info("onActivityPause {}", activity);
		if (activity == mCurrentActivity) mCurrentActivity = null;
	}

	@Override
	public void onActivityStop(Activity activity) {
		log.debug("onActivityStop()");
		removeSuicide(activity);
	}

	@Override
	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	@Override
	public void onServiceCreate(Service service) {
		addSuicide(service);
	}

	@Override
	public void onServiceDestroy(Service service) {
		removeSuicide(service);
	}

	/**
	 * Only enabled factors hold the process, but all are kept for the onSuicide notification.
	 */
	@Override
	public void addSuicideFactor(SuicideFactor killFactor) {
		if (killFactor.isSuicideEnabled()) {
			addSuicide(killFactor);
		}
		killFactorSet.add(killFactor);
	}

	private void addSuicide(Object suicideFactor) {
		log.info("addSuicideFactor {}", suicideFactor);
		suicideFactorSet.add(suicideFactor);
		TaskScheduler2.getInstance().remove(suicider);
	}

	@Override
	public void removeSuicideFactor(SuicideFactor killFactor) {
		this.removeSuicide(killFactor);
	}

	private void removeSuicide(Object suicideFactor) {
		log.info("removeSuicideFactor {}", suicideFactor);
		suicideFactorSet.remove(suicideFactor);
		killFactorSet.remove(suicideFactor);

		// Schedules unless a cover app exists and this is the lock process; in that case a removal
		// never starts the timed exit.
		if (!AppContext.getCoverAppProvider().hasCoverApp() || AppContext.getCoverAppProvider().hasCoverApp() && !AppContext.getStatusProvider().isLockProcess()) {
			TaskScheduler2.getInstance().postDelayedOnMain(suicider, TIMEOUT_INTERVAL);
		}
	}

	private boolean canBeKill() {
		try {
			int size = suicideFactorSet.size();
			log.debug("canBeKill() size={}", size);
			for (Object suicideFactor : suicideFactorSet) {
				log.debug("suicideFactor:{}", suicideFactor);
			}
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		return suicideFactorSet.isEmpty();
	}

	/**
	 * Any tag other than LogTag.caoyundeng throws a RuntimeException before anything is killed.
	 */
	@Override
	public void forceKill(LogTag tag) {
		if (LogTag.caoyundeng != tag) throw new RuntimeException("no_permition_by_" + tag);

		log.debug("forceKill() start");
		forceKill(false);
		log.debug("forceKill() end.");
	}

	/**
	 * Both branches call onSuicide; the flag only changes the "flag" value tracked with dev_exit.
	 * An exception from one factor skips the rest, yet the process still exits.
	 */
	private void forceKill(boolean killGracefully) {
		try {
			for (SuicideFactor killFactor : killFactorSet) {
				log.info("forceKill:{} gracefully:{} ", killFactor, killGracefully);
				if (killGracefully) {
					killFactor.onSuicide();
				} else {
					killFactor.onSuicide();
				}
			}

			AnalyticsParams params = Analytics.newParams().put("flag", Boolean.valueOf(killGracefully));
			Analytics.track(TrackEvent.dev_exit, params);
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}
		deleteOldUsingPlugin();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * deleteOldUsingPlugin runs here and again inside forceKill; after a successful delete, the
	 * cleared flag makes the second call do nothing.
	 */
	@Override
	public void killGracefully() {
		log.debug("onKillGracefully() start.");
		try {
			//finish all activities and stop all services
			for (Object suicideFactor : suicideFactorSet) {
				log.info("onKillGracefully {}", suicideFactor);
				if (suicideFactor instanceof Activity) {
					((Activity) suicideFactor).finish();
				}else if (suicideFactor instanceof Service) {
					((Service) suicideFactor).stopSelf();
				}
			}
			deleteOldUsingPlugin();
		} catch (Exception e) {
			log.error(LogTag.nibaogang, e);
		}

		// Runs after finishing activities and stopping services; the exit is tracked as graceful.
		forceKill(true);
		log.debug("onKillGracefully() end.");
	}
	
	/**
	 * Kills the lockscreen process by the pid the status provider reports for it.
	 */
	@Override
	public void forceKillLockscreen() {
		android.os.Process.killProcess(AppContext.getStatusProvider().getProcessTypePid(ProcessType.lockscreen));
	}
	
	/**
	 * Deletes the current module APK only when the "delete_old_module_plugin" preference is set
	 * and the path ends in ".dat". The flag is cleared only after a successful delete, so a failed
	 * one is retried at the next exit.
	 */
	private void deleteOldUsingPlugin() {
		log.info("delete using module before kill self");
		try {
			SharedPrefs prefs = new SharedPrefs();
			if (prefs.getBoolean("delete_old_module_plugin", false)) {
				String path = ModuleFactory.getModulePlugin().getApkPath();
				log.info("current module path is :{}", path);
				if (path.endsWith(".dat")) {
					File file = new File(path);
					if (file.exists()) {
						if (file.delete()) {
							prefs.putBoolean("delete_old_module_plugin", false);
						}
					}
				}
			}
		}catch (Exception e) { log.error(LogTag.tuganglei, e); }
	}
	
	@Override
	public void forceKillWallpaper() {
		android.os.Process.killProcess(AppContext.getStatusProvider().getProcessTypePid(ProcessType.wallpaper));
	}

	@Override
	public ModuleName moduleName() {
		return ModuleName.suicide_manager;
	}

}
