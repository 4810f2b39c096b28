/*
 * Shared request and parse logic for fetching a list of magazine pictures of one type. The request
 * payload is just get_show_pic_type. The response's get_show_pic_list is read as an array of JSON
 * strings, each turned into a MagazineData, and the finished list is delivered on the main thread.
 * Subclasses only choose the protocol action.
 */
package app.core;

import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGetShowPicHandler extends AbstractCommunicationHandler {
    /**
     * Sent unchanged as get_show_pic_type; no range is checked here.
     */
    private int picType;

    private ResultCallback callback;

    public BaseGetShowPicHandler(int picType) {
        this.picType = picType;
    }

    public BaseGetShowPicHandler(int picType, ResultCallback callback) {
        this(picType);
        this.callback = callback;
    }

    @Override
    protected JSONObject buildParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("get_show_pic_type", picType);
        return jsonObject;
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            logger.debug("[communication] [main] [get_show] [response] paramsJson:{}", paramsJson);
            // optJSONArray gives null when the key is missing or is not an array, so such a
            // response delivers an empty list through onSuccessData, not a failure.
            JSONArray jsonArray = paramsJson.optJSONArray("get_show_pic_list");
            final List<MagazineData> magazines = new ArrayList<>();
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    String str = jsonArray.getString(i);
                    // Empty entries are skipped, so the list can be shorter than the array; three
                    // strings with an empty middle one yield two items.
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    MagazineData magazineData = new MagazineData();
                    magazineData.fromJson(str);
                    magazines.add(magazineData);
                }
            }
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccessData(magazines);
                    }
                }
            });
        } catch (JSONException e) {
            logger.error(LogTag.zhangyiming,e);
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }
}
