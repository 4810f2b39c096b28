/*
 * Wraps JSON message bodies in Intents under the action_systemui_magazine_lock action and the
 * receiver_body extra, and unwraps them again. It builds error bodies from an ErrorCode3 and reads
 * the type, action, class name, version, error message, data and immediate_over fields with fixed
 * defaults. It also creates handler instances by class name through reflection. Parse failures are
 * logged and yield null rather than throwing.
 */
package app.core;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.protocol.intf.IServerCommunicationHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUtils {

    private static Logger logger = Logs.getLogger("ServerUtils");

    public static Intent toIntent(JSONObject object) {
        // A null body yields a null Intent.
        if (object != null) {
            try {
                Intent receiverIntent = new Intent();
                receiverIntent.setAction("action_systemui_magazine_lock");
                receiverIntent.putExtra("receiver_body", object.toString());
                return receiverIntent;
            } catch (Exception e) {
                logger.error(LogTag.zhangyiming, e);
            }
        }
        return null;
    }

    public static JSONObject fromIntent(Intent intent) {
        if (intent != null) {
            String serverJson = intent.getStringExtra("receiver_body");
            // A missing or empty extra and unparseable JSON both return null.
            if (!TextUtils.isEmpty(serverJson)) {
                try {
                    return new JSONObject(serverJson);
                } catch (JSONException e) {
                    logger.error(LogTag.zhangyiming, e);
                }
            }
        }
        return null;
    }

    @Nullable
    public static Intent buildErrorIntent(String action, ErrorCode3 errorCode) throws JSONException {
        // The Intent carries the error body serialized as text, so fromIntent can parse it back.
        JSONObject body = buildErrorJson(action, errorCode);
        return toIntent(body);
    }

    public static JSONObject buildErrorJson(String action, ErrorCode3 errorCode) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("type", "main");
        body.put("action", action);
        body.put("server_error_message", errorCode.getValue());
        return body;
    }

    public static String getAction(@NonNull JSONObject body) {
        return body.optString("action");
    }

    @Nullable
    public static String getClassName(@NonNull JSONObject body) {
        return body.optString("class_name");
    }

    public static String getType(@NonNull JSONObject body) {
        return body.optString("type");
    }

    public static int getVersion(@NonNull JSONObject body) {
        // A missing version reads as 0.
        return body.optInt("version", 0);
    }

    public static String getErrorMessage(@NonNull JSONObject body) {
        return body.optString("server_error_message");
    }

    public static JSONObject getData(@NonNull JSONObject body) {
        // The data value is taken as a string and parsed again; empty or unparseable text gives
        // null.
        String jsonStr = body.optString("data");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                logger.error(LogTag.zhangyiming, e);
            }
        }
        return null;
    }

    public static boolean isImmediateOver(@NonNull JSONObject body) {
        // A body without immediate_over counts as true.
        return body.optBoolean("immediate_over", true);
    }

    public static IServerCommunicationHandler createHandler(@NonNull String className) throws ClassNotFoundException {
        // An unknown class name throws ClassNotFoundException to the caller, while instantiation
        // failures are logged and give null.
        Class<?> clazz = Class.forName(className);
        Object handler = null;
        try {
            // newInstance needs an accessible no-argument constructor on the class.
            handler = clazz.newInstance();
        } catch (InstantiationException e) {
            logger.error(LogTag.zhangyiming, e);
        } catch (IllegalAccessException e) {
            logger.error(LogTag.zhangyiming, e);
        }
        // A class that is not an IServerCommunicationHandler also yields null, so callers must
        // check the result.
        if (handler != null && handler instanceof IServerCommunicationHandler) {
            return (IServerCommunicationHandler) handler;
        }
        return null;
    }
}
