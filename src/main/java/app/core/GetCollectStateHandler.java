/*
 * Asks for the favorite state of one magazine by magazine_id and reports it on the main thread.
 * Both favorite_collect_state and favorite_collect_result are read before either is used, so a
 * response missing either key fails. When the result flag is true, the state boolean goes to
 * onSuccessData; otherwise onFailure is called.
 */
package app.core;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCollectStateHandler extends AbstractCommunicationHandler {

    private String magazineId;
    /**
     * Required: it is marked NonNull and invoked without a null check, so a null callback throws a
     * NullPointerException on the main thread.
     */
    private ResultCallback callback;

    public GetCollectStateHandler(String magazineId, @NonNull ResultCallback callback) {
        this.magazineId = magazineId;
        this.callback = callback;
    }

    @Override
    protected JSONObject buildParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("magazine_id", magazineId);
        return jsonObject;
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            // Read even when the result flag turns out false, so a response without this key takes
            // the catch path; both paths end in onFailure.
            final boolean isCollect = paramsJson.getBoolean("favorite_collect_state");
            final boolean collectResult = paramsJson.getBoolean("favorite_collect_result");
            if (collectResult) {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccessData(isCollect);
                    }
                });
            } else {
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        } catch (JSONException e) {
            logger.error(LogTag.zhangyiming,e);
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
        }
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_get_collect_state;
    }
}
