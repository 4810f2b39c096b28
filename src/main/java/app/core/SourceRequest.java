/*
 * Request of type source_request that has no body; it ignores the reply's content and only tells
 * its listener whether the call succeeded.
 */
package app.core;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * 与逻辑无关，只负责任务的执行和回调.
 */
public class SourceRequest extends BaseRequest {

    private Callback listener;
    public SourceRequest(Callback listener){
        this.listener = listener;
    }

    @Override
    public RequestType getType() {
        return RequestType.source_request;
    }

    @Override
    public void onStatusUpdate(final String statusCode, final String statusDescription) {
        // Posts to TaskScheduler2 rather than the main thread, and unlike SourceContentRequest it
        // does not catch exceptions thrown by the listener.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onFailure(statusCode,statusDescription);
                }
            }
        });
    }

    @Override
    protected void onResponse(@NonNull JSONObject response) {
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    // onSuccess receives no arguments; the response JSON is not passed on.
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    protected JSONObject buildRequestBody() {
        // Returns null: this request sends no parameters.
        return null;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
