/*
 * Handles battery_change callbacks by calling the matching BatteryControl method on the object
 * BatteryChangeReceiver.getInstance returns; getEventType reports which event it serves.
 */
package app.core;

import com.selrorix.dynamic.event.handler.battery.BatteryChangeReceiver;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Maps the battery_change actions on, off, pause and resume to the BatteryControl.
 */
public class BatteryChangeHandler implements ActionHandler {
    private static AppLogger logger = LogManager.getLogger(BatteryChangeHandler.class);

    @Override
    public IAction handle(IActionMap callbackActions) {
        String action = callbackActions.getAction();
        logger.debug("battery_change action={}", action);
        BatteryControl control = BatteryChangeReceiver.getInstance();
        // Each comparison calls equals on the literal, so a null or unknown action matches no
        // branch, throws nothing and changes nothing.
        if ("on".equals(action)) {
            control.on();
        } else if ("off".equals(action)) {
            control.off();
        } else if ("pause".equals(action)) {
            control.pause();
        } else if ("resume".equals(action)) {
            control.resume();
        }
        // Always null: no IAction is produced for any action.
        return null;
    }

    @Override
    public EventType getEventType() {
        return EventType.battery_change;
    }
}
