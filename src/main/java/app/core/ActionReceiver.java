/*
 * Single callback that takes the engine's action map and returns nothing.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Is told of an engine event before its ActionHandler answers it.
 */
public interface ActionReceiver {
    void receive(IActionMap callbackActions);
}
