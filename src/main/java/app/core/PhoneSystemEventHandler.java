/*
 * A fresh action map is built per call and one entry is filled according to the action; an unknown
 * action returns null rather than an empty map.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Answers the engine's questions about the phone from the host's SystemInfoProvider: action
 * "get_unread_sms" gives {count}, "get_signature" gives {signature}.
 */
public class PhoneSystemEventHandler implements ActionHandler {

    @Override
    public IAction handle(IActionMap callbackActions) {
        // Looked up before the action is checked, so the provider is fetched even when the result
        // is null.
        SystemInfoProvider provider = LockScreenHolder.getManager().getSysInfoProvider();
        IActionMap result = ActionCreator.createActionMap();
        if ("get_unread_sms".equals(callbackActions.getAction())) {
            // The unread count goes in as an integer action, the signature as a string action.
            result.put("count", ActionCreator.createIntegerAction(provider.getUnreadSmsNum()));
        } else if ("get_signature".equals(callbackActions.getAction())) {
            result.put("signature", ActionCreator.createStringAction(provider.getSignature()));
        } else {
            return null;
        }
        return result;
    }

    @Override
    public EventType getEventType() {
        return EventType.system_event;
    }
}
