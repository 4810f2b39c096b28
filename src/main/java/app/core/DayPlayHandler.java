/*
 * Reads or sets the day-play switch. The request holds only switch_type, because both put hooks
 * are empty. A "get" response passes the boolean switch_value to the callback, any other switch
 * type reports plain success, and errors report failure, all on the main thread.
 */
package app.core;

import org.json.JSONObject;

public class DayPlayHandler extends SwitchHandler {

    /**
     * Optional and null-checked before each call; without it the response is parsed and then
     * dropped.
     */
    private ResultCallback callback;

    public DayPlayHandler(String switchType) {
        super(switchType);
    }

    public DayPlayHandler(String switchType, ResultCallback callback) {
        this(switchType);
        this.callback = callback;
    }

    @Override
    protected void putGetParams(JSONObject jsonObject) {

    }

    @Override
    protected void putSetParams(JSONObject jsonObject) {

    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            // Only the exact string "get" reads a value; every other switch type, including null,
            // is treated as a set.
            if ("get".equals(getSwitchType())) {
                final boolean isDayPlay = paramsJson.getBoolean("switch_value");
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccessData(isDayPlay);
                        }
                    }
                });
            } else {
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
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_day_play;
    }
}
