/*
 * Asks for a manual content download of requestCount items and maps the integer
 * manual_content_down_result onto the callback on the main thread. Code 1 means success, and codes
 * 0, 2 and 3 are passed through as onStatus flags.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualUpdateDownloadHandler extends AbstractCommunicationHandler {

    /**
     * Sent unchanged as manual_content_down_request_count; no range is checked here.
     */
    private int requestCount;

    private ResultCallback callback;

    /**
     * The callback is invoked without a null check, so this handler needs a non-null callback.
     */
    public ManualUpdateDownloadHandler(int requestCount, ResultCallback callback) {
        this.requestCount = requestCount;
        this.callback = callback;
    }

    @Override
    protected JSONObject buildParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("manual_content_down_request_count", requestCount);
        return jsonObject;
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            logger.debug("[communication] [main] [manual_update_down] [response] paramsJson:{}", paramsJson);
            final int resultCode = paramsJson.getInt("manual_content_down_result");
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Any code outside 0 to 3 is ignored, so the callback hears nothing for that
                    // request.
                    switch (resultCode) {
                        case 0:
                            callback.onStatus(0);
                            break;
                        case 1:
                            callback.onSuccess();
                            break;
                        case 2:
                            callback.onStatus(2);
                            break;
                        case 3:
                            callback.onStatus(3);
                            break;
                        default:break;
                    }
                }
            });
        } catch (JSONException e) {
            logger.error(LogTag.zhangyiming,e);
            TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A parse error is reported as status 0, the same flag as a returned code 0,
                    // so callers cannot tell the two apart.
                    callback.onStatus(0);
                }
            });
        }
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_manual_update_download;
    }
}
