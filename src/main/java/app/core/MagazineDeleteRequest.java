/*
 * Request that deletes the given magazines through the DAO's deleteLockContents once any reply
 * arrives, and reports the outcome to the Callback with no arguments.
 */
package app.core;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;

import org.json.JSONObject;

public class MagazineDeleteRequest extends BaseRequest {
    private Callback callback;
    private ArrayList<MagazineData> magazines;

    public MagazineDeleteRequest(ArrayList<MagazineData> magazines, Callback callback) {
        this.callback = callback;
        this.magazines = magazines;
    }

    @Override
    public RequestType getType() {
        return RequestType.magazine_delete_request;
    }

    @Override
    protected void onResponse(JSONObject response) {
        TaskScheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The delete and the callback both run inside the TaskScheduler2.post task; unlike
                // the content and download requests, no runOnMainThread step is made.
                boolean result = MagazineManagers.getInstance().getMagazineDao()
                        .deleteLockContents(magazines, 1);
                notifyDeleteResult(result);
            }
        });
    }

    /**
     * A null Callback drops the result; true maps to onSuccess and false to onFailure.
     */
    private void notifyDeleteResult(boolean result) {
        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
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
