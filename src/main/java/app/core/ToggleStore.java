/*
 * Reads toggle overrides from the "feature_toggles" preferences, keyed by the enum name of each
 * FeatureToggle. The preferences object is fetched when the store is created, so AppContext must
 * already hold a context at that point.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Toggle values stored on the device, by toggle name; they override the declared stages.
 */
public class ToggleStore {
	private final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("feature_toggles", Context.MODE_PRIVATE);

	public Map<String, ?> getToggles() {
		return prefs.getAll();
	}

	public boolean isToggleOn(FeatureToggle toggle, boolean defaultValue) {
		try {
			// A value stored under the same name with another type, such as a string, throws
			// ClassCastException. The default is returned instead.
			return prefs.getBoolean(toggle.name(), defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}
}
