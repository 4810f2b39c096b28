/*
 * Contract supplying request parameters, handling responses and naming the protocol action.
 */
package app.core;

import org.json.JSONObject;

public interface ProtocolHandler2 extends ErrorCallback {

    JSONObject getParams();

    void handleResponse(JSONObject response);

    ProtocolAction getProtocolAction();
}
