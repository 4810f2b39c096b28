package app.core;

import android.content.Context;

/**
 * Stand-in for the advertising-id service, which this app does not bundle: there is no
 * advertising id, so the id is null.
 */
public class AdvertisingIdHelper {

	public static Info getInfo(Context context) {
		return new Info(null);
	}

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
