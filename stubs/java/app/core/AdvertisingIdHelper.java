package app.core;

import android.content.Context;

/**
 * STAND-IN for the advertising-id helper of Google Play services, which is not served here: there
 * is no advertising id, so the id is null.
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
