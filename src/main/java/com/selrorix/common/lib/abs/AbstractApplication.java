/*
 * Starts the process. It initialises AppContext, applies the subclass's disable list and then its
 * enable list to the feature toggles and flags, and lets the subclass configure modules for the
 * current process type. It then loads every enabled module and logs each one with its provider.
 * The order matters: AppContext must be initialised before the status provider is read. The enable
 * list is applied last, so it acts last on any name that appears in both lists.
 */
package com.selrorix.common.lib.abs;

import android.app.Application;

import com.selrorix.framework.provider.intf.IModuleProvider.ModuleName;
import com.selrorix.framework.provider.intf.IStatusProvider;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.core.FeatureFlag;
import app.core.FeatureToggle;
import app.core.Logger;
import app.core.Logs;

/**
 * Starts the app: applies the app's toggle choices, lets it pick its modules, then creates each
 * enabled module, the status module first.
 */
public abstract class AbstractApplication extends Application {
	private static final Logger log = Logs.getLogger(AbstractApplication.class);

	protected abstract void configureModules(IStatusProvider.ProcessType processType);

	public abstract String[] disable();

	public abstract String[] enable();

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		applyToggles(disable(), false);
		applyToggles(enable(), true);
		configureModules(AppContext.getStatusProvider().getProcessType());
		// Copied into a new list so that both passes walk one fixed snapshot of the enabled
		// modules.
		List<ModuleName> modules = new ArrayList<ModuleName>(AppContext.getEnabledModules());
		for (ModuleName module : modules) {
			module.loadModule(true);
		}
		for (ModuleName module : modules) {
			log.info("create module:{} {}", module, module.getProvider(null));
		}
	}

	/**
	 * Each name is matched exactly, with case counting, against every FeatureToggle and every
	 * FeatureFlag constant, so one name can switch one of each. Unknown names are ignored. The
	 * array itself must not be null.
	 */
	private static void applyToggles(String[] names, boolean enabled) {
		for (String name : names) {
			for (FeatureToggle toggle : FeatureToggle.values()) {
				if (toggle.name().equals(name)) {
					if (enabled) {
						toggle.enable();
					} else {
						toggle.disable();
					}
				}
			}
			for (FeatureFlag flag : FeatureFlag.values()) {
				if (flag.name().equals(name)) {
					flag.setEnabled(enabled);
				}
			}
		}
	}
}
