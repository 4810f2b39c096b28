/*
 * Reports a plug-in package's version number, version name and file path.
 */
package com.selrorix.plugin.module.impl;

/**
 * The plug-in package a module was loaded from.
 */
public interface IModulePlugin {
	public int module_version();

	public String module_version_name();

	public String getApkPath();
}
