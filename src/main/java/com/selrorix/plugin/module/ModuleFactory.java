/*
 * getModulePlugin always returns null, so every caller must check for null before use.
 */
package com.selrorix.plugin.module;

import com.selrorix.plugin.module.impl.IModulePlugin;

/**
 * The modules of this app are built in: there is no plug-in package, so callers use the installed
 * package's own data.
 */
public class ModuleFactory {
	public static IModulePlugin getModulePlugin() {
		return null;
	}
}
