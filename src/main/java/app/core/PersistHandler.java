/*
 * handle reads "key" first; "get" wraps the stored string in a new action map, while a missing
 * key, "set" or any other action returns null.
 */
package app.core;

import android.content.SharedPreferences;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Keeps script values across runs in the engine's preference file: action "set" stores "value"
 * under "key", "get" answers {value}.
 */
public class PersistHandler implements ActionHandler {

    private SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE.
        return LockScreenManager.getContext().getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    @Override
    public IAction handle(IActionMap callbackActions) {
        String key = callbackActions.getString("key", null);
        if (key == null) {
            return null;
        }
        if ("set".equals(callbackActions.getAction())) {
            // apply updates memory at once and disk later, so a "get" right after sees the value;
            // a missing "value" stores null, which removes the key.
            getPreferences().edit().putString(key, callbackActions.getString("value", null)).apply();
        } else if ("get".equals(callbackActions.getAction())) {
            IActionMap result = ActionCreator.createActionMap();
            // A key never set answers with a null string action.
            result.put("value", ActionCreator.createStringAction(getPreferences().getString(key, null)));
            return result;
        }
        return null;
    }

    @Override
    public EventType getEventType() {
        return EventType.persist;
    }
}
