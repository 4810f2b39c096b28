/*
 * Reads or toggles the daily-update flag for the day_play action, using the same request and reply
 * shape as the auto-play handler.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import app.core.MagazineSettings;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class DayPlayServerHandler extends AbsServerCommunicationHandler {

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_day_play.getName();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        String switchType = jsonObject
                .getString("switch_type");
        // A new MagazineSettings is created per request; the handler keeps no setting state of its
        // own.
        MagazineSettings settings = new MagazineSettings();
        JSONObject returnDataJson = new JSONObject();
        boolean dailyUpdate = settings.isDailyUpdate();
        returnDataJson
                .put("switch_type", switchType);
        // Only the exact value get reads the flag and returns switch_value. Any other switch_type
        // inverts the stored flag (true becomes false), and the reply holds only switch_type.
        if ("get".equals(switchType)) {
            returnDataJson
                    .put("switch_value", dailyUpdate);
        } else {
        	settings.setDailyUpdate(!dailyUpdate);
        }
        return returnDataJson;
    }

}
