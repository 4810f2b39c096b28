/*
 * Builds an insertion-ordered string map; every put stores String.valueOf(value), so null becomes
 * "null", and returns this for chaining.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one tracked event, as text.
 */
public class AnalyticsParams {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public AnalyticsParams put(String key, Object value) {
		values.put(key, String.valueOf(value));
		return this;
	}

	public AnalyticsParams putValue(String key, Object value) {
		return put(key, value);
	}

	public AnalyticsParams addTag(String tag) {
		return put("tag", tag);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getValues() {
		return values;
	}
}
