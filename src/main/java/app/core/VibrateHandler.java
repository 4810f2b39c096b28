/*
 * Handles the vibrate event with the Vibrator obtained from LockScreenManager's context. The
 * action "cancel" stops any vibration, and any other action vibrates once. It always returns null,
 * so no follow-up action results.
 */
package app.core;

import android.content.Context;
import android.os.Vibrator;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Vibrates for "duration" milliseconds; action "cancel" stops it.
 */
public class VibrateHandler implements ActionHandler {
    private static AppLogger logger = LogManager.getLogger(VibrateHandler.class);

    @Override
    public IAction handle(IActionMap callbackActions) {
        Vibrator vibrator = (Vibrator) LockScreenManager.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            // Without a vibrator service, nothing happens.
            return null;
        }
        if ("cancel".equals(callbackActions.getAction())) {
            vibrator.cancel();
        } else {
            // The duration defaults to 100 ms when the action map has no "duration". For example,
            // "duration" = 500 vibrates for half a second.
            long duration = callbackActions.getLong("duration", 100);
            logger.debug("vibrate duration={}", duration);
            vibrator.vibrate(duration);
        }
        return null;
    }

    @Override
    public EventType getEventType() {
        return EventType.vibrate;
    }
}
