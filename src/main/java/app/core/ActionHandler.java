/*
 * Contract for a per-event handler: getEventType names the event it answers, and handle turns the
 * engine's action map into the action it returns.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Answers the engine's calls for one EventType; the returned action goes back to the engine.
 */
public interface ActionHandler {
    IAction handle(IActionMap callbackActions);

    EventType getEventType();
}
