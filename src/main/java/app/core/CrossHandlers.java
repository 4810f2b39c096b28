/*
 * Bridges script-engine actions to host services held by the lock-screen manager. Each nested
 * handler reports its EventType so it can be registered for that event. Its handle method reads
 * the incoming action map and forwards the data to a provider or listener taken from
 * LockScreenHolder.getManager(). It then returns either a reply map or null.
 */
package app.core;

import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers that pass engine calls on to the host's providers.
 */
public class CrossHandlers {

    /**
     * Action "get_user_info" answers {user_id, soft_version, product_name} from the
     * UserInfoProvider; "download" hands url, filename, ua_id, ua_action and ua_packageName to the
     * DownloadTaskListener.
     */
    public static class MessageHandler implements ActionHandler {

        @Override
        public IAction handle(IActionMap callbackActions) {
            // The manager is looked up on every call, so the handler always uses whichever manager
            // the holder currently has.
            LockScreenManager manager = LockScreenHolder.getManager();
            if ("get_user_info".equals(callbackActions.getAction())) {
                UserInfoProvider provider = manager.getUserInfoProvider();
                // The reply is a fresh action map of three string actions; this is the only branch
                // that hands a value back to the engine.
                IActionMap result = ActionCreator.createActionMap();
                result.put("user_id", ActionCreator.createStringAction(provider.getUserId()));
                result.put("soft_version", ActionCreator.createStringAction(provider.getSoftVersion()));
                result.put("product_name", ActionCreator.createStringAction(provider.getProductName()));
                return result;
            } else if ("download".equals(callbackActions.getAction())) {
                // Every lookup uses a null default, so missing entries reach the listener as null;
                // after the call this branch falls through and returns null.
                manager.getDownloadListener().onDownloadTask(callbackActions.getString("url", null),
                        callbackActions.getString("filename", null), callbackActions.getString("ua_id", null),
                        callbackActions.getString("ua_action", null), callbackActions.getString("ua_packageName", null));
            }
            // Any action name other than the two above is ignored.
            return null;
        }

        @Override
        public EventType getEventType() {
            return EventType.message;
        }
    }

    /**
     * Reports script statistics: the action is the event name, the other string entries its
     * parameters.
     */
    public static class LuaStatHandler implements ActionHandler {

        @Override
        public IAction handle(IActionMap callbackActions) {
            Map<String, String> params = new HashMap<String, String>();
            // Every key of the map is copied through getString with a null default; the action
            // name travels separately from this map.
            for (String key : callbackActions.getKeys()) {
                params.put(key, callbackActions.getString(key, null));
            }
            LockScreenHolder.getManager().getUserInfoProvider().onUaLog(callbackActions.getAction(), params);
            return null;
        }

        @Override
        public EventType getEventType() {
            return EventType.lua_stat;
        }
    }
}
