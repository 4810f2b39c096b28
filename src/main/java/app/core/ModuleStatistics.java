/*
 * Nothing is counted or sent: each method writes one info log line naming the module and the new
 * flag value.
 */
package app.core;

import com.selrorix.framework.provider.intf.IModuleProvider;

/**
 * Records module state changes in the log.
 */
public class ModuleStatistics {
	private static final Logger log = Logs.getLogger(ModuleStatistics.class);

	public void recordEnable(IModuleProvider.ModuleName module, boolean enable) {
		log.info("module:{} enable:{}", module, enable);
	}

	public void recordExist(IModuleProvider.ModuleName module, boolean exist) {
		log.info("module:{} exist:{}", module, exist);
	}
}
