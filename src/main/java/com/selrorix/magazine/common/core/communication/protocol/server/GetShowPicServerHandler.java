/*
 * Lists pictures as MagazineData JSON for its subclasses' actions; the subclasses supply only the
 * action name, version and callback flag.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.data.MagazineData;
import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;
import com.selrorix.magazine.common.core.data.MagazineDao;

import java.util.List;

import app.core.Logger;
import app.core.Logs;
import app.core.MagazineManagers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class GetShowPicServerHandler extends AbsServerCommunicationHandler{
	
	private Logger log = Logs.getLogger(getClass());
	
	@Override
	public JSONObject handleClientRequestAndReturnResponse(
			JSONObject jsonObject) throws JSONException {
		JSONObject returnDataJson = new JSONObject();
		int type = jsonObject.getInt("get_show_pic_type");
		log.debug("[communication] [lock] [get_show] [lock:{}] [handle] type:{}",isLockProcess(),type);
		MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        List<MagazineData> picInfoList = null;
        // Type 0 selects default magazines that can be shown; any other value, such as 1 or -1,
        // selects custom ones.
        if(type == 0){
        	picInfoList = magazineDao.queryAllCanShowDefaultMagazines();
        }else {
        	picInfoList = magazineDao.queryAllCustomMagazines();
        }
        // A null or empty list leaves get_show_pic_list out of the reply instead of sending an
        // empty array, so a missing key means no pictures.
        if(picInfoList != null && !picInfoList.isEmpty()){
        	JSONArray picInfoArray = new JSONArray();
        	int i = 0;
        	for(MagazineData magazineData:picInfoList){
        		// Index i follows list order, so the array keeps the DAO's order.
        		picInfoArray.put(i, magazineData.toJson());
            	i++;
        	}
        	returnDataJson.put("get_show_pic_list", picInfoArray);
        }
        return returnDataJson;
	}

}
