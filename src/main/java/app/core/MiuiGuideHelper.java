/*
 * A static guide helper whose showGuide call writes one debug log entry.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public class MiuiGuideHelper {

	private static Logger logger = Logs.getLogger(MiuiGuideHelper.class);

	public static void showGuide(Context context) {
		logger.debug("showMiuiGuide");
	}


}
