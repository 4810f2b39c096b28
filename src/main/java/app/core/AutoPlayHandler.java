/*
 * Reads or sets the auto-play switch through the SwitchHandler request flow and reports the
 * outcome to an optional callback on the main thread. The request carries only switch_type,
 * because both put hooks only log. A "get" response is read for its boolean switch_value. Any
 * other switch type counts as success as soon as a response arrives.
 */
package app.core;

import org.json.JSONObject;

public class AutoPlayHandler extends SwitchHandler {

    /**
     * Optional; every call is null-checked, so the one-argument constructor gives a handler that
     * sends the request and ignores the result.
     */
    private ResultCallback callback;

    public AutoPlayHandler(String switchType) {
        super(switchType);
    }

    public AutoPlayHandler(String switchType, ResultCallback callback) {
        this(switchType);
        this.callback = callback;
    }


    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            logger.debug("[communication] [main] [auto_play] [response] paramsJson:{}", paramsJson);
            if ("get".equals(getSwitchType())) {
                // getBoolean throws if switch_value is missing or not a boolean, which lands in
                // the catch and reports onFailure instead.
                final boolean isAutoPlay = paramsJson.getBoolean("switch_value");
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccessData(isAutoPlay);
                        }
                    }
                });
            } else {
                // A set request succeeds on any response; the response content is not examined.
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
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
    protected void putGetParams(JSONObject jsonObject) {
        logger.debug("[communication] [main] [auto_play] [request] get");
    }

    @Override
    protected void putSetParams(JSONObject jsonObject) {
        logger.debug("[communication] [main] [auto_play] [request] set");
    }

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_auto_play;
    }
}
