/*
 * Reads the lock-screen notification settings from Settings.Secure through the app context.
 */
package app.core;

import android.provider.Settings;

public class NotificationUtil {

	private static Logger logger = Logs.getLogger(NotificationUtil.class);

	public static boolean isCanShowNotifications() {
		String notificationFlag = Settings.Secure.getString(AppContext.getContext()
				.getContentResolver(), "lock_screen_show_notifications");
		logger.debug("[notice_view] [NotificationUtils] [isCanShowNotifications] notificationFlag:{}", notificationFlag);
		// Only the exact string "1" counts; a missing setting, which reads as null, or any other
		// value yields false.
		if ("1".equals(notificationFlag)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getAllowPrivateNotifications() {
		// Returns the raw integer, or 0 when the setting is absent or not a valid integer.
		int notificationAllowFlag = Settings.Secure
				.getInt(AppContext.getContext().getContentResolver(),
						"lock_screen_allow_private_notifications", 0);
		logger.debug(
				"[notice_view] [NotificationUtils] [getAllowPrivateNotifications] notificationAllowFlag:{}",
				notificationAllowFlag);
		return notificationAllowFlag;
	}

}
