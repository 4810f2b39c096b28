/*
 * Uploads a list of magazine entries to create custom content and reports whether the receiving
 * side accepted it. buildParams serializes each MagazineData to a JSON string and places it in
 * create_custom_list. The response's boolean create_custom_result chooses between success and
 * failure, and the result is delivered to the callback on the main thread.
 */
package app.core;

import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCustomHandler extends AbstractCommunicationHandler {

    private ArrayList<MagazineData> magazines;

    private ResultCallback callback;

    /**
     * With this constructor, magazines and callback stay null, so buildParams returns null and the
     * response is never reported.
     */
    public CreateCustomHandler() {
    }

    public CreateCustomHandler(ArrayList<MagazineData> magazines, ResultCallback callback) {
        this.magazines = magazines;
        this.callback = callback;
    }

    @Override
    protected JSONObject buildParams() throws JSONException {

        // A null or empty list returns null, so the base class sends the header with no data.
        if (magazines != null && !magazines.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // index counts only kept entries, so the array stays dense after skipped empty
            // serializations; with three items whose second serializes to empty, positions 0 and 1
            // are filled.
            int index = 0;
            for (MagazineData magazineData : magazines) {
                String magazineJson = magazineData.toJson();
                if (TextUtils.isEmpty(magazineJson)) {
                    continue;
                }
                jsonArray.put(index, magazineJson);
                index++;
            }
            jsonObject.put("create_custom_list", jsonArray);
            return jsonObject;
        }
        return null;
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            final boolean result = paramsJson.getBoolean("create_custom_result");
            if (result) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The success event is recorded only when a callback is present, so a
                            // handler without a callback records nothing.
                            Analytics.onEvent(TrackEvent.mag_lock_upload_success,null);
                            callback.onSuccess();
                        }
                    }
                });
            } else {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        } catch (Exception e) {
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

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_create_custom;
    }
}
