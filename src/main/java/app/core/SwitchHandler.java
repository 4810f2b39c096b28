/*
 * Base for on/off style actions. The request data carries switch_type, and subclasses add fields
 * through putGetParams when the type is exactly "get", otherwise through putSetParams.
 */
package app.core;

import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SwitchHandler extends AbstractCommunicationHandler {

    private String switchType;

    public SwitchHandler(String switchType) {
        this.switchType = switchType;
    }

    @Nullable
    @Override
    protected JSONObject buildParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("switch_type", switchType);
            if ("get".equals(switchType)) {
                putGetParams(jsonObject);
            } else {
                putSetParams(jsonObject);
            }
            return jsonObject;
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming,e);
            return null;
        }
    }

    protected abstract void putGetParams(JSONObject jsonObject) throws JSONException;

    protected abstract void putSetParams(JSONObject jsonObject) throws JSONException;

    protected String getSwitchType() {
        return switchType;
    }
}
