/*
 * Configures the wallpaper app: it switches on eight modules and gives the base application lists
 * of feature names to turn off and on.
 */
package com.zalmeria;

import com.selrorix.common.lib.abs.AbstractApplication;
import com.selrorix.framework.provider.intf.IModuleProvider;
import com.selrorix.framework.provider.intf.IStatusProvider;

import app.core.AppContext;

public class WallpaperApplication extends AbstractApplication {

	@Override
	protected void configureModules(IStatusProvider.ProcessType processType) {
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.status, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.task_service, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.document, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.database, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.server, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.new_download, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.magazine_common, true);
		AppContext.setModuleEnabled(IModuleProvider.ModuleName.suicide_manager, true);
	}
	@Override
	public String[] disable() {
		// Feature names to turn off, built as a new array on each call.
		return new String[] {
				"shortcut",
				"error",
				"show_cashslide",
				"wallpaper_list_id_show",
				"selrorix_homekey",
				"render_show_status",
				"selrorix_task_service_for_3part",
				"check_apk_signature",
				"splash_ad",
				"magazine_overseas",
				"init_operation_module",
				"log",
				"stage_push_convenience",
				"render_show_status"
		};
	}

	@Override
	public String[] enable() {
		// Only one feature name is turned on, also built as a new array on each call.
		return new String[]{
				"new_wallpaper"
		};
	}
}
