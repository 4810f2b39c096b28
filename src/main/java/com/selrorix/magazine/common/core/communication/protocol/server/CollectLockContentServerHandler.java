/*
 * Toggles the favorite flag of one magazine through MagazineDao and answers at once with the
 * outcome.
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

public class CollectLockContentServerHandler extends
        AbsServerCommunicationHandler {

    private Logger log = Logs.getLogger(getClass());
	/**
	 * FAVORITE and UN_FAVORITE are the values written by updateFavorite; FAVORITE_ERROR_MAX is the
	 * error code sent when the favorites limit is reached.
	 */
	private static int FAVORITE = 1;
	private static int UN_FAVORITE = 0;
	private static int FAVORITE_ERROR_MAX = 100;

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_collect_lock_content.getName();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        JSONObject responseData = new JSONObject();
        String magazineId = jsonObject
                .getString("magazine_id");
        log.debug("[communication] [server] [magazineId:{}]", magazineId);
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        boolean isFavorite = magazineDao.isFavorite(magazineId);
        // An existing favorite is always unfavorited, with no limit check, and the reply sets
        // favorite_response_value to false.
        if (isFavorite) {
            magazineDao.updateFavorite(magazineId,UN_FAVORITE);
            responseData.put("favorite_result", true);
            responseData.put("favorite_response_value", false);
        } else {
            // The limit is 200 favorites. With 199 already stored the item is added; with 200 it
            // is refused. A refusal replies favorite_result false with error code 100
            // (FAVORITE_ERROR_MAX), not the limit itself.
            if (magazineDao.getAlreadyFavoritedCount() < 200) {
                magazineDao.updateFavorite(magazineId, FAVORITE);
                responseData.put("favorite_result", true);
				responseData.put("favorite_response_value", true);
            } else {
                responseData.put("favorite_result", false);
				responseData.put("favorite_response_error_code", FAVORITE_ERROR_MAX);
            }
        }
        return responseData;
    }

}
