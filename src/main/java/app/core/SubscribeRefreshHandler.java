/*
 * Sends a subscription refresh request with empty parameters and reports the boolean
 * subscribe_refresh_result through the stored ResultCallback. It posts onSuccess or onFailure to
 * TaskScheduler2.
 */
package app.core;

import org.json.JSONObject;

public class SubscribeRefreshHandler extends AbstractCommunicationHandler {

    private ResultCallback callback;

    public SubscribeRefreshHandler(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    protected JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    protected void handleResponseData(JSONObject data) {
        try {
            // A missing or non-boolean flag throws and is reported as failure.
            final boolean success = data.getBoolean("subscribe_refresh_result");
            if (success) {
                TaskScheduler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is null-checked when the task runs, not when it is posted.
                        if(callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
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
        } catch (Exception e) {
            // This catch takes any Exception, not only JSON errors, so an exception raised in the
            // block above ends in onFailure.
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
        return ProtocolAction.action_subscribe_refresh;
    }
}
