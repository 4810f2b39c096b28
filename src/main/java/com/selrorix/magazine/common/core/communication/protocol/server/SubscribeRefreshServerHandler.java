/*
 * Answers a callback-style subscribe refresh request by registering a listener on the download
 * manager; the request JSON itself is not read. When the download manager reports success or
 * failure, the listener posts subscribe_refresh_result true or false through postResponseCallback.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineManagers;
import app.core.MagazineUpdateListener;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRefreshServerHandler extends AbsServerCommunicationHandler {
    private Logger log = Logs.getLogger(this.getClass());

    @Override
    protected void handleCallbackRequest(JSONObject requestJson) {

        // Nothing is posted when this method returns; the response goes out only once the download
        // manager calls one of the listener methods. Each request adds its own new listener.
        MagazineManagers.getInstance().getDownloadManager().addListener(new MagazineUpdateListener() {

            @Override
            public void onSuccess() {
                log.debug("onSuccess ");
                JSONObject dataJson = getDataJson(true);
                postResponseCallback(dataJson);
            }

            @Override
            public void onFailure() {
                log.debug("onFailure ");
                JSONObject dataJson = getDataJson(false);
                postResponseCallback(dataJson);
            }

        });
    }

    @Override
    protected String getServerAction() {
        return ProtocolAction.action_subscribe_refresh.getName();
    }

    /**
     * Wraps the boolean in a one-field JSON object, returning null if the put throws; that null is
     * what the listener then passes to postResponseCallback.
     */
    private JSONObject getDataJson(boolean result) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("subscribe_refresh_result", result);
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming, e);
            return null;
        }
        return dataJson;
    }

    @Override
    protected boolean isCallbackType() {
        return true;
    }

    @Override
    protected int getVersionCode() {
        return 1;
    }

}
