/*
 * Request whose reply content is ignored: on any reply it loads the magazines returned by the
 * DAO's queryAllCanShowDefaultMagazines and hands that list to the Callback's onSuccess.
 */
package app.core;

import java.util.List;

import org.json.JSONObject;

public class MagazineContentRequest extends BaseRequest {
    private Logger logger = Logs.getLogger(getClass());
    private Callback callback;

    public MagazineContentRequest(Callback callback) {
        this.callback = callback;
    }

    @Override
    public RequestType getType() {
        return RequestType.magazine_content_request;
    }

    @Override
    protected void onResponse(JSONObject response) {
        // The DAO query runs in the task given to TaskScheduler2.post, and the Callback is invoked
        // through runOnMainThread; with a null Callback the list is dropped.
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadMagazines();
            }

            private void loadMagazines() {
                final List magazines = MagazineManagers.getInstance().getMagazineDao()
                        .queryAllCanShowDefaultMagazines();
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            logger.debug("[magazine_test] [get_content] success");
                            callback.onSuccess(magazines);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onStatusUpdate(String status, String why) {

    }

    @Override
    protected JSONObject buildRequestBody() {
        return null;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
