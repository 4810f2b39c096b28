/*
 * Builds the request JSON for a protocol action and hands the response to a subclass. getParams
 * writes a header of type, action name, version and class name, all taken from getProtocolAction,
 * and then nests whatever buildParams returns under "data". handleResponse logs the response and
 * delegates it to handleResponseData. Subclasses supply only the action, the payload and the
 * response handling.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCommunicationHandler implements ProtocolHandler2 {

    protected Logger logger = Logs.getLogger(getClass());

    @Override
    public JSONObject getParams() {
        logger.debug("[communication] [main] [request] [action:{}]", getProtocolAction().getName());
        JSONObject jsonObject = new JSONObject();
        try {
            // The header type is the fixed string "lock" for every subclass.
            fillHeader(jsonObject, "lock");
            JSONObject dataJsonObject = buildParams();
            // A null payload from buildParams means the request goes out with the header only and
            // no "data" key.
            if (dataJsonObject != null) {
                jsonObject.put("data", dataJsonObject);
            }
        } catch (Exception e) {
            logger.error(LogTag.zhangyiming,"[communication] request",e);
        }
        return jsonObject;
    }

    protected abstract JSONObject buildParams() throws JSONException;

    protected abstract void handleResponseData(JSONObject paramsJson);

    @Override
    public void handleResponse(final JSONObject paramsJson) {
        logger.debug("[communication] [main] [response] [action:{}] [json:{}]", getProtocolAction().getName(), paramsJson);
        handleResponseData(paramsJson);
    }

    @Override
    public void onError(String errorMessage) {
        logger.error(LogTag.zhangyiming,"[communication] [error:{}]",errorMessage);
    }

    private void fillHeader(JSONObject jsonObject, String type) throws JSONException {
        jsonObject.put("type", type);
        jsonObject.put("action", getProtocolAction().getName());
        jsonObject.put("version", getProtocolAction().getVersion());
        jsonObject.put("class_name", getProtocolAction().getClassName());
    }

}
