/*
 * Reads or toggles the auto-play flag in MagazineSettings for the auto_play action, answering
 * synchronously with switch_type echoed back.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineSettings;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPlayServerHandler extends AbsServerCommunicationHandler {

    private Logger log = Logs.getLogger(getClass());

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
        return ProtocolAction.action_auto_play.getName();
    }


    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        log.debug("[communication] [lock] [auto_play] [response]");
        String switchType = jsonObject
                .getString("switch_type");
        MagazineSettings settings = new MagazineSettings();
        JSONObject returnDataJson = new JSONObject();
        boolean autoPlay = settings.isAutoPlay();
        returnDataJson
                .put("switch_type", switchType);
        // Only the exact string get reads the flag; any other switch_type, such as set or a
        // misspelling, flips the stored value. In that case the reply carries switch_type without
        // switch_value. A missing switch_type throws in getString before this point, and the base
        // class replies with json_error.
        if ("get".equals(switchType)) {
            returnDataJson
                    .put("switch_value", autoPlay);
        } else {
            autoPlay = !autoPlay;
            settings.setAutoPlay(autoPlay);
        }
        log.debug("[communication] [lock] [auto_play] [response] responseData:{}", returnDataJson);
        return returnDataJson;
    }

}
