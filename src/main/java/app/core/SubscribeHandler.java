/*
 * Reads or changes one subscription, identified by subscribe_id, through the SwitchHandler get/set
 * flow. A get request sends only the id, and a set request also sends the desired subscribe_value.
 * The response must hold both subscribe_result and subscribe_value. When the result is true, a get
 * reports the returned value and a set reports plain success; otherwise onFailure is called, all
 * on the main thread.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeHandler extends SwitchHandler {

    private String subscribeId;
    /**
     * Sent only by set requests; a "get" request ignores it.
     */
    private boolean subscribeValue;
    private ResultCallback callback;

    /**
     * Private, so every instance is built with an id, a value and a callback through the public
     * constructor.
     */
    private SubscribeHandler(String switchType) {
        super(switchType);
    }

    public SubscribeHandler(String switchType, String subscribeId, boolean subscribeValue, ResultCallback callback) {
        this(switchType);
        this.subscribeId = subscribeId;
        this.subscribeValue = subscribeValue;
        this.callback = callback;
    }

    @Override
    protected void putGetParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("subscribe_id", subscribeId);
    }

    @Override
    protected void putSetParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("subscribe_id", subscribeId);
        jsonObject.put("subscribe_value", subscribeValue);
    }

    @Override
    protected void handleResponseData(final JSONObject paramsJson) {
        try {
            final boolean result = paramsJson.getBoolean("subscribe_result");
            // Read for set responses too, so a set response without subscribe_value fails parsing
            // and reports onFailure even if subscribe_result is true.
            final boolean isSubscribe = paramsJson.getBoolean("subscribe_value");
            logger.debug("SubscribeHandler onResponse result={} =,isSubscribe={},SwitchType={}", result, isSubscribe, getSwitchType());
            // A false result reports failure for both get and set, whatever subscribe_value came
            // back.
            if (result) {
                if ("get".equals(getSwitchType())) {
                    TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccessData(isSubscribe);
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

    @Override
    public ProtocolAction getProtocolAction() {
        return ProtocolAction.action_subscribe;
    }
}
