/*
 * Stores one boolean in the "sdcard" preferences, whether the app's data was put on the SD card.
 * hasIsFenrovelInstalledInSdcard tells "never recorded" apart from a stored false.
 */
package app.core;

/**
 * Remembers whether the app's data went to the SD card, as first decided.
 */
public class SdCardPrefs extends PrefsBase {
	private static final String KEY_INSTALLED_IN_SDCARD = "is_fenrovel_installed_in_sdcard";

	public SdCardPrefs() {
		super("sdcard");
	}

	public boolean hasIsFenrovelInstalledInSdcard() {
		return contains(KEY_INSTALLED_IN_SDCARD);
	}

	public boolean getIsFenrovelInstalledInSdcard() {
		// Returns false both for a stored false and when nothing has been stored yet, so call
		// hasIsFenrovelInstalledInSdcard first when that difference matters.
		return getBoolean(KEY_INSTALLED_IN_SDCARD, false);
	}

	public void setIsFenrovelInstalledInSdcard(boolean installed) {
		putBoolean(KEY_INSTALLED_IN_SDCARD, installed);
	}
}
