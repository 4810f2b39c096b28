/*
 * Declares static native methods only, and each call goes straight into the native library. The
 * library must therefore be loaded before any of them runs, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.selrorix.wallpaper.render.jni;

import android.content.Context;

import com.selrorix.plugin.card.impl.action.IAction;

/**
 * Java to native entry of the render engine (libselrorix_render); the Lua scripts are reached
 * through luaCallback. Loaded by LibraryUtil.
 */
public class Java2CFacade {

	public static native void initEngine(Context context);

	public static native void setIsDebug(boolean isDebug);

	public static native void enableShowStatus(boolean show);

	public static native int getNativeVersion();

	public static native void setSearchPaths(String[] paths);

	public static native void luaCallback(String file, String function, IAction[] actions);
}
