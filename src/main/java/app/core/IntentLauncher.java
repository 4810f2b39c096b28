/*
 * The methods without a context use the application context from AppContext; the one taking a
 * Context uses that context as given.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Starts services and activities, logging a failure instead of throwing it.
 */
public class IntentLauncher {

    private static Logger log = Logs.getLogger(IntentLauncher.class);

    /**
     * Null comes back on an exception and also whenever startService itself returns null.
     */
    public static ComponentName startService(Intent intent) {
        try {
            return AppContext.getContext().startService(intent);
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
            return null;
        }
    }

    public static void startActivity(Intent intent) {
        try {
            // Starting an activity from a non-activity context needs NEW_TASK; the flag is added
            // to the caller's intent in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            // No flag is added here; a non-activity context needs NEW_TASK from the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            log.error(LogTag.nibaogang, e);
        }
    }
}
