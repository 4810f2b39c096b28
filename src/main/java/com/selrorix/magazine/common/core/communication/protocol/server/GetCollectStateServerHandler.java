/*
 * Reports whether MagazineDao marks the request's magazine_id as a favorite, answering
 * synchronously without changing stored data.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;
import com.selrorix.magazine.common.core.data.MagazineDao;

import app.core.MagazineManagers;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCollectStateServerHandler extends AbsServerCommunicationHandler {

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_get_collect_state.getName();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        String magazineId = jsonObject
                .getString("magazine_id");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        boolean favoriteCollectState = magazineDao.isFavorite(magazineId);
        
        JSONObject returnDataJson = new JSONObject();
        // favorite_collect_result is true whenever the lookup returns. A missing magazine_id
        // throws in getString earlier, and the base class replies with json_error instead, so the
        // client sees this flag only for a completed query.
        returnDataJson.put("favorite_collect_result", true);
        returnDataJson.put("favorite_collect_state", favoriteCollectState);
        return returnDataJson;
    }

}
