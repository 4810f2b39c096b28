/*
 * Starts a manual magazine download for a callback-type request and posts one reply per download
 * callback it receives. The handler registers itself as the MagazineDownloadCallback, so downCount
 * is shared between the request and the later callbacks. The request sets downCount, and each
 * success or failure lowers it. A reply's immediate_over becomes true once the count reaches zero
 * or below.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineDownloadCallback;
import app.core.MagazineManagers;
import app.core.ManualUpdateManager;
import app.core.ProtocolAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualUpdateDownloadServerHandler extends AbsServerCommunicationHandler implements MagazineDownloadCallback {

    private Logger log = Logs.getLogger(getClass());

    private int downCount = 0;
    private ManualUpdateManager magazineContentManualHandler = MagazineManagers.getInstance().getManualUpdate();

    @Override
    public boolean isCallbackType() {
        return true;
    }

    @Override
    public void handleCallbackRequest(JSONObject jsonObject) throws JSONException {
        // Set before download() so the callbacks, which decrement it, start from the requested
        // count.
        downCount = jsonObject.getInt("manual_content_down_request_count");
        download();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_manual_update_download.getName();
    }

    private void download() {
        log.debug("[ManualUpdateDownloadServerHandler] [download start] [size:{}] [this:{}]",
                downCount, this);
        magazineContentManualHandler.downloadMagazines(this);
    }

    @Override
    public boolean isImmediateOver() {
        // For a request count of 2, the first success leaves 1 and gives false, and the second
        // leaves 0 and gives true. A count of 0 or less marks every reply final.
        return downCount > 0 ? false : true;
    };
    
    /**
     * Result codes sent as manual_content_down_result: 1 success, 0 failure, 2 no network, 3
     * nothing to download.
     */
    private void getResponseJson(int downState)throws JSONException{
    	JSONObject responseData = new JSONObject();
        responseData.put("manual_content_down_result", downState);
        postResponseCallback(responseData);
    }

    @Override
    public void onSuccess() {
        try {
            // Decremented before the reply is built, so its immediate_over already counts this
            // download.
            downCount--;
            log.debug("[ManualUpdateDownloadServerHandler] [downloading success] [size:{}] [this:{}]",downCount,this);
            getResponseJson(1);
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming,e);
        }
    }

    @Override
    public void onFailure() {
        try {
            downCount--;
            log.debug("[ManualUpdateDownloadServerHandler] [downloading failure]");
            getResponseJson(0);
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming,e);
        }
    }

    @Override
    public void onNetless() {
        try {
            // Zeroing the count makes this reply final, whatever downloads were still expected.
            downCount = 0;
            log.debug("[ManualUpdateDownloadServerHandler] [downloading netless]");
            getResponseJson(2);
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming,e);
        }
    }

    @Override
    public void onEmpty() {
        try {
            downCount = 0;
            log.debug("[ManualUpdateDownloadServerHandler] [downloading empty]");
            getResponseJson(3);
        } catch (JSONException e) {
            log.error(LogTag.zhangyiming,e);
        }
    }
    

}
