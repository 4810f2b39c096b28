/*
 * Handles a synchronous subscribe request for one source id through MagazineDao. With switch_type
 * "get" it reads the stored state; otherwise it sets the state from subscribe_value. The response
 * echoes switch_type and subscribe_id and adds subscribe_value and subscribe_result.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;
import com.selrorix.magazine.common.core.data.MagazineDao;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineManagers;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeServerHandler extends AbsServerCommunicationHandler {
    private Logger log = Logs.getLogger(this.getClass());

    @Override
    protected JSONObject handleClientRequestAndReturnResponse(JSONObject requestJson) throws JSONException {
        JSONObject dataJson = new JSONObject();
        // getString and getBoolean throw JSONException when a key is missing or has the wrong
        // type, and the exception leaves this method through its throws clause.
        String subscribeId = requestJson.getString("subscribe_id");
        String switchType = requestJson.getString("switch_type");
        dataJson.put("switch_type", switchType);
        boolean subscribeValue;
        boolean subscribeResult;
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        // Any switch_type other than exactly "get" is treated as a set request. For "get",
        // subscribe_result is always true and subscribe_value is the stored state. Example:
        // {"subscribe_id":"x","switch_type":"set","subscribe_value":false} calls
        // unsubscribeSource("x") and returns that call's result as subscribe_result, with
        // subscribe_value false.
        if ("get".equals(switchType)) {
            subscribeValue = magazineDao.isSubscribe(subscribeId);
            subscribeResult = true;
        } else {
            subscribeValue = requestJson.getBoolean("subscribe_value");
            if (subscribeValue) {
                subscribeResult = magazineDao.subscribeSource(subscribeId);
                log.debug("[communication] [lock] [action_subscribe] [handleClientRequestAndReturnResponse] [subscribe] result:{}", subscribeResult);
            } else {
                subscribeResult = magazineDao.unsubscribeSource(subscribeId);
                log.debug("[communication] [lock] [action_subscribe] [handleClientRequestAndReturnResponse] [un_subscribe] result:{}", subscribeResult);
            }
            log.debug("[communication] [lock] [action_subscribe] [handleClientRequestAndReturnResponse] result:{}", subscribeResult);
        }
        log.debug("[SubscribeServerHandler] isSubscribe", subscribeValue);
        dataJson.put("subscribe_result", subscribeResult);
        dataJson.put("subscribe_id", subscribeId);
        dataJson.put("subscribe_value", subscribeValue);
        return dataJson;
    }

    @Override
    protected String getServerAction() {
        return ProtocolAction.action_subscribe.getName();
    }

    @Override
    protected int getVersionCode() {
        return 1;
    }

    @Override
    protected boolean isCallbackType() {
        return false;
    }
}
