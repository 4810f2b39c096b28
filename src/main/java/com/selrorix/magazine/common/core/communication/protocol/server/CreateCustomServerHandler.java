/*
 * Turns the client's create_custom_list into MagazineData objects and stores them in one
 * MagazineDao.createCustomLockContent call, replying with create_custom_result.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import android.text.TextUtils;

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

public class CreateCustomServerHandler extends AbsServerCommunicationHandler {

    private Logger log = Logs.getLogger(getClass());

    @Override
    public boolean isCallbackType() {
        return false;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_create_custom.getName();
    }


    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public JSONObject handleClientRequestAndReturnResponse(
            JSONObject jsonObject) throws JSONException {
        log.debug("[communication] [server] [lock] [handle] [create_custom]");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        // A missing or non-array create_custom_list throws here, and the base class replies with
        // json_error.
        JSONArray createCustomArray = jsonObject.getJSONArray("create_custom_list");
        List<MagazineData> createCustomList = new ArrayList<MagazineData>();
        JSONObject resultData = new JSONObject();
        // An empty array skips the loop, so createCustomLockContent is called with an empty list
        // and its result is reported as is.
        if (createCustomArray != null && createCustomArray.length() > 0) {
			for (int i = 0; i < createCustomArray.length(); i++) {
				MagazineData SingleData = new MagazineData();
				String json = createCustomArray.getString(i);
                // One empty entry rejects the whole batch. With three entries where the second is
                // empty, nothing is stored and the reply is create_custom_result false.
                if(TextUtils.isEmpty(json)){
                	resultData.put("create_custom_result", false);
                	return resultData;
                }
				// getString turns a nested object entry into its JSON text, which fromJson then
				// reads into the MagazineData.
				SingleData.fromJson(json);
                createCustomList.add(SingleData);
			}
		}
        
        boolean result = magazineDao.createCustomLockContent(createCustomList);
        resultData.put("create_custom_result", result);
        return resultData;
    }

}
