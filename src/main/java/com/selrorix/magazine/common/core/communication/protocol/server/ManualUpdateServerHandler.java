/*
 * Answers a callback-style manual update request. handleCallbackRequest logs the request, lets the
 * base class handle it, refreshes the red point record time, then starts a manual update. The
 * update callback reports each outcome through handleManual, which packs size, count and a result
 * code into JSON and posts it with postResponseCallback. Result codes are 1 for download ready, 2
 * for failure, 3 for no network and 4 for empty. onSuccess posts nothing, so a client only hears
 * about those four outcomes.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;

import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineManagers;
import app.core.MagazineRedPointManager;
import app.core.ProtocolAction;
import app.core.UpdateCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualUpdateServerHandler extends AbsServerCommunicationHandler {
    private Logger log = Logs.getLogger(this.getClass());

    /**
     * update magazine right now.
     */
    private void updateMagazine(JSONObject requestJson) {
        // The response is not produced here but later, when the manual update calls back; this
        // method returns as soon as the update is started.
        MagazineManagers.getInstance().getManualUpdate().manualUpdate(new UpdateCallback() {
            @Override
            public void onSuccess() {
                // not used
            }

            @Override
            public void onFailure() {
                handleManual(0, 0, 2);
            }

            @Override
            public void onNetless() {
                handleManual(0, 0, 3);
            }

            @Override
            public void onEmpty() {
                handleManual(0, 0, 4);
            }

            @Override
            public void onDownloadReady(long totalSize, int totalCount) {
                handleManual(totalSize, totalCount, 1);
            }

        });
    }

    /**
     * Builds and posts the response payload; any exception while building or posting is logged and
     * swallowed, so the client receives nothing for that outcome. Example: onNetless posts
     * {"manual_content_length":0,"manual_content_count":0,"manual_content_result":3}.
     */
    private void handleManual(long totalSize, int totalCount, int result) {
        try {
            JSONObject dataJson = new JSONObject();

            dataJson.put("manual_content_length", totalSize);
            dataJson.put("manual_content_count", totalCount);
            dataJson.put("manual_content_result", result);

            postResponseCallback(dataJson);
        } catch (Exception e) {
            log.error(LogTag.zhangyiming, e);
        }

    }

    @Override
    protected String getServerAction() {
        return ProtocolAction.action_manual_update.getName();
    }

    @Override
    protected int getVersionCode() {
        return 1;
    }

    @Override
    protected boolean isCallbackType() {
        return true;
    }

    @Override
    protected void handleCallbackRequest(JSONObject requestJson) throws JSONException {
        log.debug("[communication] [lock] [manual_update] [callback] requestJson:{}", requestJson);
        // Base handling runs first, then the red point record time is updated, and only then is
        // the update started.
        super.handleCallbackRequest(requestJson);
        MagazineRedPointManager.getInstance().updateRecordTime();
        updateMagazine(requestJson);
    }

}
