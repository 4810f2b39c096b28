/*
 * Deletes the lock-screen items listed in delete_data_list through one
 * MagazineDao.deleteLockContents call. The client's delete_type is passed along and echoed in the
 * reply with delete_result.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;
import com.selrorix.magazine.common.core.data.MagazineDao;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineManagers;
import app.core.ProtocolAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLockItemServerHandler extends AbsServerCommunicationHandler {

    private Logger log = Logs.getLogger(getClass());

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_delete_lock_item.getName();
    }


    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        JSONObject resultData = new JSONObject();
        JSONArray deleteArray = jsonObject.getJSONArray("delete_data_list");
        List<MagazineData> deleteList = new ArrayList<MagazineData>();
        // delete_type is required: a missing or non-integer value throws, and the base class
        // replies with json_error before anything is deleted.
        int deleteType = jsonObject.getInt("delete_type");
        // Set before the loop so that even an early false reply carries the delete_type.
        resultData.put("delete_type", deleteType);
        // An empty list still reaches deleteLockContents, whose result is reported unchanged.
        if (deleteArray != null && deleteArray.length() > 0) {
			for (int i = 0; i < deleteArray.length(); i++) {
				String json = deleteArray.getString(i);
                if (json == null) {
                	resultData.put("delete_result", false);
                	return resultData;
                }
                MagazineData deleteMagazineData = new MagazineData();
                deleteMagazineData.fromJson(json);
                deleteList.add(deleteMagazineData);
			}
		}
        // Every entry is read before this single call, so an exception while reading any entry
        // leaves the DAO untouched.
        boolean result = magazineDao.deleteLockContents(deleteList,deleteType);
        resultData.put("delete_result", result);
        return resultData;
    }

}
