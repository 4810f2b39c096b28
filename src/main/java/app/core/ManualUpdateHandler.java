/*
 * Queries manual content update information with an empty payload and reports it on the main
 * thread. The response must carry manual_content_result, manual_content_length and
 * manual_content_count. Result 1 passes the length and count to onSuccessData, and results 2 to 4
 * become onStatus calls.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualUpdateHandler extends AbstractCommunicationHandler {

    private ResultCallback callback;

    public ManualUpdateHandler() {
    }

    public ManualUpdateHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject buildParams() {
        // An empty object, not null, so the request still carries a "data" key.
        return new JSONObject();
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            // All three keys are read before dispatch, so even a non-success result fails parsing
            // if length or count is missing, and it is then reported as status 2.
            final int result = paramsJson.getInt("manual_content_result");
            final long totalSize = paramsJson.getLong("manual_content_length");
            final int total = paramsJson.getInt("manual_content_count");
            logger.debug("[communication] [main] [manual_update] [response] paramsJson:{}", paramsJson);
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        switch (result) {
                            case 1:
                                callback.onSuccessData(totalSize,total);
                                break;
                            case 2:
                                // Here the flag argument is the action version and the result code
                                // travels as the first extra value, so result 3 calls
                                // onStatus(version, 3); ManualUpdateDownloadHandler instead passes
                                // the code as the flag.
                                callback.onStatus(getProtocolAction().getVersion(), 2);
                                break;
                            case 3:
                                callback.onStatus(getProtocolAction().getVersion(), 3);
                                break;
                            case 4:
                                callback.onStatus(getProtocolAction().getVersion(), 4);
                                break;
                            // Result codes other than 1 to 4 produce no callback.
                            default:break;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            logger.error(LogTag.zhangyiming,e);
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // A parse error is reported exactly like result 2.
                        callback.onStatus(getProtocolAction().getVersion(), 2);
                    }
                }
            });
        }
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_manual_update;
    }
}
