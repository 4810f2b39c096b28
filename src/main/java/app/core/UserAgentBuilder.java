/*
 * Builds a user agent of the form <package>/<versionName> (Linux; Android <release>; <model>
 * Build/<id>; <width>x<height>; <dpi>dpi), using the current display metrics.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * User agent naming the app, the Android release and device, and the screen dimensions.
 */
public class UserAgentBuilder {
    private static Logger log = Logs.getLogger(UserAgentBuilder.class);

    public static String build(Context context) {
        String version = "";
        try {
            // If the lookup fails, the version stays empty and the string is still built, as
            // "<package>/ (...". A null versionName appears as "null".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return context.getPackageName() + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.ID + "; " + metrics.widthPixels + "x" + metrics.heightPixels
                + "; " + metrics.densityDpi + "dpi)";
    }
}
