/*
 * Packs a battery reading into an action map for the engine, with battery_change as the event, the
 * source as the action and the level as an integer entry.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Battery state sent to the engine: the action is the power source ("power" or "charge") and
 * "level" the percentage.
 */
public class BatteryChangeEvent {
    private final String source;
    /**
     * Passed through unchanged; no range check is made on it.
     */
    private final int level;

    public BatteryChangeEvent(String source, int level) {
        this.source = source;
        this.level = level;
    }

    public IActionMap toActionMap() {
        IActionMap actionMap = ActionCreator.createActionMap();
        actionMap.setEvent(EventType.battery_change.name());
        actionMap.setAction(source);
        actionMap.put("level", ActionCreator.createIntegerAction(level));
        return actionMap;
    }
}
