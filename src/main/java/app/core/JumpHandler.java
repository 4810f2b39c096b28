/*
 * Maps the unlock type to one Intent, then starts it from the lock screen's context. Types that
 * need data build nothing when their key is missing, and home or any unlisted type falls to
 * default, leaving the intent null so nothing starts. A failure to start is logged, not thrown.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Opens the target of an unlock: web takes "url", open_app takes "package"; phone_call, sms and
 * camera open the dialer, the messaging app and the camera. home opens nothing. The map may be
 * null.
 */
public class JumpHandler {
    private static AppLogger logger = LogManager.getLogger(JumpHandler.class);

    public static void handleJump(IActionMap callbackActions, UnlockChecker.UnlockType unlockType) {
        logger.debug("handleJump unlockType={}", unlockType);
        Context context = LockScreenManager.getContext();
        Intent intent = null;
        switch (unlockType) {
            case web:
                String url = callbackActions != null ? callbackActions.getString("url", null) : null;
                if (url != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                break;
            case open_app:
                String packageName = callbackActions != null ? callbackActions.getString("package", null) : null;
                if (packageName != null) {
                    // getLaunchIntentForPackage returns null for a package that is not installed
                    // or has no launcher activity, so nothing starts then either.
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                }
                break;
            case phone_call:
                intent = new Intent(Intent.ACTION_DIAL);
                break;
            case sms:
                // The selector lets the system pick the default messaging app instead of naming
                // one.
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
                break;
            case camera:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            default:
                break;
        }
        if (intent != null) {
            // NEW_TASK lets the launch work when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // ActivityNotFoundException, for example with no camera app installed, ends here.
                logger.error(ErrorSource.songwenjun, e);
            }
        }
    }
}
