/*
 * Answers a synchronous (non-callback) request for the subscription source list. It reads the
 * sources from MagazineProvider and serializes each one with JsonUtil into a source_type and
 * source_data pair. The response holds subscribe_list_result true with the array, or false with no
 * array when no list is available.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import java.util.List;

import app.core.JsonUtil;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineProvider;
import app.core.MagazineSource;
import app.core.MagazineSourceType;
import app.core.ProtocolAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListServerHandler extends AbsServerCommunicationHandler {
    private Logger log = Logs.getLogger(this.getClass());

    @Override
    protected JSONObject handleClientRequestAndReturnResponse(JSONObject requestJson) throws JSONException {
        JSONObject dataJson = new JSONObject();

        List<MagazineSource> magazineSourceList = MagazineProvider.getMagazineCommon().getMagazineSourceList();
        // A null list is reported as failure, while an empty list gives true with an empty
        // subscribe_result_list array.
        if (magazineSourceList != null) {
            JSONArray subscribeResultArray = new JSONArray();
            int i = 0;
            JSONObject topicJson = null;
            for (MagazineSource magazineSource : magazineSourceList) {
                MagazineSourceType sourceType = magazineSource.getSourceType();
                topicJson = new JSONObject();
                topicJson.put("source_type", JsonUtil.simpleDataToJson(sourceType));

                String topicName = JsonUtil.simpleDataToJson(magazineSource);

                // A source whose serialized form is null or empty is dropped, even though its
                // source_type was already put into topicJson. i counts only kept entries, so the
                // array stays dense: with three sources where the second serializes empty, the
                // others land at indices 0 and 1.
                if (!TextUtils.isEmpty(topicName)) {
                    topicJson.put("source_data", topicName);
                    subscribeResultArray.put(i++, topicJson);
                }

            }
            dataJson.put("subscribe_result_list", subscribeResultArray);
            dataJson.put("subscribe_list_result", true);
        } else {
            dataJson.put("subscribe_list_result", false);
        }

        return dataJson;
    }

    @Override
    protected String getServerAction() {
        return ProtocolAction.action_subscribe_list.getName();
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
