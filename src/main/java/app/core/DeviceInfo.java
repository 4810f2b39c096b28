/*
 * Answers device and process questions with fixed false values, except two. isLockProcess asks the
 * status provider, and getId reads the secure Android ID.
 */
package app.core;

import android.provider.Settings;

/**
 * What kind of device build this app runs in. It is a standalone app: not a vendor's shell
 * product, not run inside a system process, not a lock-screen vendor build.
 */
public class DeviceInfo {

	public static boolean isEnabled() {
		return false;
	}

	public static boolean isShellProduct() {
		return false;
	}

	public static boolean isRunOnSystemProcess() {
		return false;
	}

	public static boolean isSystemProcess() {
		return false;
	}

	public static boolean isLockVendor() {
		return false;
	}

	public static boolean isLegacyDevice() {
		return false;
	}

	public static boolean isLockProcess() {
		return AppContext.getStatusProvider().isLockProcess();
	}

	public static String getId() {
		// Settings.Secure.getString returns null if the setting is absent.
		return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
