/*
 * Requests the subscribed source list with empty parameters and turns the response into
 * MagazineSource objects, each with its source type attached. Parsing runs in handleResponseData.
 * The outcome is posted as a task to TaskScheduler2, where the stored ResultCallback, if not null,
 * gets onSuccessData with the list or onFailure. The handler answers to action_subscribe_list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListHandler extends AbstractCommunicationHandler {

    private ResultCallback callback;

    public SubscribeListHandler(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    protected JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    protected void handleResponseData(JSONObject data) {
        try {
            // getBoolean throws when the result flag is missing, which lands in the catch and
            // reports failure.
            final boolean success = data.getBoolean("subscribe_list_result");
            if (success) {
                JSONArray array = data.optJSONArray("subscribe_result_list");
                if (array != null) {
                    final List<MagazineSource> sourceList = new ArrayList<MagazineSource>();
                    // A missing source_data or source_type key in any entry throws and fails the
                    // whole response, so no partial list is delivered.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            String sourceDataJson = jsonObject.getString("source_data");
                            String sourceTypeJson = jsonObject.getString("source_type");
                            MagazineSource source = (MagazineSource) JsonUtil.jsonToSimpleData(sourceDataJson);
                            MagazineSourceType sourceType = (MagazineSourceType) JsonUtil.jsonToSimpleData(sourceTypeJson);
                            // Entries whose source parses to null are skipped, while a null source
                            // type is still attached.
                            if (source != null) {
                                source.setSourceType(sourceType);
                                sourceList.add(source);
                            }
                        }
                    }
                    TaskScheduler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                // The list is wrapped as the only element of an Object array.
                                callback.onSuccessData(new Object[]{sourceList});
                            }
                        }
                    });
                } else {
                    // A true result without the result array is reported as failure.
                    TaskScheduler2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            } else {
                TaskScheduler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            // Parse errors are logged and reported as failure through the same scheduler.
            logger.error(LogTag.zhangyiming, e);
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_subscribe_list;
    }

}
