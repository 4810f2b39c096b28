/*
 * Runs one server-side protocol action per subclass and broadcasts its JSON reply as an Intent.
 * handleRequest schedules work on the TaskScheduler2 instance. work checks the request's version
 * against getVersionCode. For ordinary handlers it then wraps the subclass's returned data in a
 * root object (type, action, data) and posts it. For callback types it hands the request over and
 * leaves posting to the subclass through postResponseCallback. A version mismatch, or any
 * exception from the subclass, becomes an error JSON from ServerUtils.buildErrorJson that is
 * posted in place of the reply.
 */
package com.selrorix.magazine.common.core.communication.protocol.abs;

import android.content.Intent;

import com.selrorix.magazine.common.core.communication.protocol.intf.IServerCommunicationHandler;

import app.core.AppContext;
import app.core.ErrorCode3;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.ServerUtils;
import app.core.TaskScheduler2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsServerCommunicationHandler implements
        IServerCommunicationHandler {

    private Logger log = Logs.getLogger(getClass());

    protected abstract boolean isCallbackType();

    protected abstract String getServerAction();

    protected abstract int getVersionCode();

    /**
     * The default returns null. getRootJson then puts null under data, which in org.json removes
     * the key, so the reply has only type and action.
     */
    protected JSONObject handleClientRequestAndReturnResponse(JSONObject jsonObject)
            throws JSONException {
        return null;
    }

    /**
     * Handles a callback type request; the response is posted later through
     * postResponseCallback.
     */
    protected void handleCallbackRequest(JSONObject jsonObject)
            throws JSONException {
    }

    @Override
    public void handleRequest(final JSONObject jsonObject, final int versionCode) {
        TaskScheduler2.getInstance().post(new Runnable() {

            @Override
            public void run() {
                work(jsonObject, versionCode);
            }

        });
    }

    private void work(JSONObject jsonObject, int versionCode) {
        log.debug(
                "[communication] [lock] [handleRequest] [action:{}] [clientJson:{}] [versionCode:{}]",
                getServerAction(), jsonObject, versionCode);
        // Only an exact match passes. A request at version 2 sent to a handler returning 1 gets
        // version_nonsupport_error and is not handled at all.
        if (versionCode == getVersionCode()) {
            log.debug("[communication] [lock] [handleRequest] version ok");
            try {
                // Callback types post nothing here; their reply, or several replies, is sent later
                // through postResponseCallback.
                if (isCallbackType()) {
                    log.debug("[communication] [lock] [handleRequest] callback type");

                    handleCallbackRequest(jsonObject);
                } else {
                    log.debug("[communication] [lock] [handleRequest] not callback type");
                    JSONObject returnJson = getRootJson(jsonObject);
                    postResponse(returnJson);
                }
            } catch (Exception e) {
                log.error(LogTag.zhangyiming, e);
                JSONObject result = getErrorJson(getServerAction(),
                        ErrorCode3.json_error);
                postResponse(result);
            }
        } else {
            JSONObject result = getErrorJson(getServerAction(),
                    ErrorCode3.version_nonsupport_error);
            postResponse(result);
        }
    }

    private JSONObject getRootJson(JSONObject clientJson) throws JSONException {
        JSONObject returnJson = new JSONObject();
        returnJson.put("type", "main");
        returnJson.put("action", getServerAction());
        JSONObject returnDataJson = handleClientRequestAndReturnResponse(clientJson);
        returnJson.put("data", returnDataJson);
        return returnJson;
    }

    private void postResponse(JSONObject json) {
        try {
            log.debug(
                    "[communication] [lock] [abs] [postResponse] result json [resultJson:{}]",
                    json);
            // ServerUtils.toIntent may yield null, in which case nothing is broadcast and the
            // client gets no reply; failures in conversion or sending are only logged.
            Intent intent = ServerUtils.toIntent(json);
            if (intent != null) {
                AppContext.getContext().sendBroadcast(intent);
            } else {
                log.debug("[communication] [lock] [abs] [postResponse] intent is null");
            }
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        }
    }

    /**
     * Posts the given data wrapped in the root json of a callback type request.
     */
    protected final void postResponseCallback(JSONObject json) {
        try {
            JSONObject returnJson = getRootJson();
            returnJson.put("data", json);
            postResponse(returnJson);
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        }
    }

    private JSONObject getErrorJson(String action, ErrorCode3 errorMessage) {
        try {
            log.debug(
                    "[communication] [lock] [abs] [getErrorJson] [action:{}] [errorMessage:{}]",
                    action, errorMessage);
            JSONObject json = ServerUtils.buildErrorJson(action, errorMessage);
            log.debug("[communication] [lock] [abs] [getErrorJson] [errorJson:{}]",
                    json);
            return json;
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming, e);
            return null;
        }
    }

    private JSONObject getRootJson() throws JSONException {
        JSONObject returnJson = new JSONObject();
        returnJson.put("type", "main");
        returnJson.put("action", getServerAction());
        // Read each time a callback reply is built, so an override can mark intermediate replies
        // false and the last one true.
        returnJson.put("immediate_over",isImmediateOver());
        return returnJson;
    }
    
    protected boolean isLockProcess(){
        return AppContext.getInstance().isLockProcess();
    }

    /**
     * Defaults to true, so a callback reply counts as the final one unless a subclass overrides
     * this.
     */
    public boolean isImmediateOver() {
        return true;
    }
    
}
