/*
 * Thin static layer over AppContext: the three context getters all return AppContext.getContext(),
 * the two wrap methods return their argument unchanged, and getConfig and getNetworkProvider both
 * return the status provider.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.selrorix.framework.provider.intf.IStatusProvider;

/**
 * Static access to the application context for code that runs before or outside the modules.
 */
public class AppContextHolder {
	/** The host version this app is built as: the NReceiver alias and newer paths apply. */
	private static final int VERSION = 46;

	public static Context getContext() {
		return AppContext.getContext();
	}

	public static Context getApplicationContext() {
		return AppContext.getContext();
	}

	public static Context getInstance() {
		return AppContext.getContext();
	}

	public static Context wrap(Context base) {
		return base;
	}

	public static Context wrapContext(Context base) {
		return base;
	}

	public static int getVersion() {
		// A compile-time constant, unlike getApiNumber, which reads the device's SDK level at run
		// time.
		return VERSION;
	}

	public static int getApiNumber() {
		return Build.VERSION.SDK_INT;
	}

	public static IStatusProvider getConfig() {
		return AppContext.getStatusProvider();
	}

	public static IStatusProvider getNetworkProvider() {
		return AppContext.getStatusProvider();
	}
}
