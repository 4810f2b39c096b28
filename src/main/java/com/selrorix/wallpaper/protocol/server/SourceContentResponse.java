/*
 * Answers a source-content request. It reads s_id and page from the request object, asks the
 * magazine provider for that source's contents, and writes the results back into the same
 * requestJson before reporting success. Each content item becomes a JSON string stored as
 * content_data, inside a source_content_list array under a new response key. The results arrive
 * through a MagazineTaskCallback, whose methods share and change requestJson.
 */
package com.selrorix.wallpaper.protocol.server;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import app.core.Analytics;
import app.core.AnalyticsParams;
import app.core.Logger;
import app.core.Logs;
import app.core.LogTag;
import app.core.JsonUtil;
import app.core.MagazineContent;
import app.core.MagazineProvider;
import app.core.MagazineTaskCallback;
import app.core.RequestCallback;
import app.core.ErrorType;
import app.core.TrackEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceContentResponse extends AbstractResponse {
    private Logger log = Logs.getLogger(this.getClass());

    public SourceContentResponse(RequestCallback callback) {
        super(callback);
    }

    @Override
    public void sendResponse(@NonNull JSONObject requestJson) {
        JSONObject request = requestJson.optJSONObject("request");
        final String sId = request.optString("s_id");
        // page falls back to 0 when the key is absent or cannot be read as an int.
        int page = request.optInt("page", 0);
        MagazineProvider.getMagazineCommon().updateMagazineSubscribeContent(sId, page, new MagazineTaskCallback() {
            @Override
            public void onSuccess(List<MagazineContent> contents) {
                try {
                    // A null or empty list still reaches handleSuccessCallback below, but no
                    // response key is added to the JSON.
                    if (contents != null && !contents.isEmpty()) {
                        log.debug("[source_content] [response] [content] [sendResponse] [size:{}]", contents.size());

                        // The analytics report is sent only when there is at least one content
                        // item.
                        AnalyticsParams para = Analytics.newParams();
                        para.put("id", sId);
                        Analytics.report(TrackEvent.mag_lock_source_request, para);

                        JSONObject response = new JSONObject();
                        JSONArray contentsArray = new JSONArray();
                        // A separate counter is used so that skipped items leave no gaps. Example:
                        // with three contents where the second serializes to an empty string, the
                        // array gets indices 0 and 1.
                        int i = 0;
                        for (MagazineContent content : contents) {
                            JSONObject contentItem = new JSONObject();
                            String json = JsonUtil.simpleDataToJson(content);
                            if (TextUtils.isEmpty(json)) {
                                continue;
                            }
                            contentItem.put("content_data", json);
                            contentsArray.put(i++, contentItem);
                        }
                        response.put("source_content_list", contentsArray);
                        requestJson.put("response", response);
                    } else {
                        log.debug("[source_content] [response] [content] [sendResponse] [contents:{}]", contents);
                    }
                    handleSuccessCallback(requestJson.toString());
                } catch (JSONException e) {
                    handleFailureCallback(requestJson, ErrorType.json_error, e);
                    log.verbose(LogTag.zhangyiming.name(), e);
                }
            }



            // An empty result calls neither helper, so the RequestCallback is not called in this
            // case.
            @Override
            public void onEmpty() {

            }

            // Both error paths forward requestJson unchanged, with the matching ErrorType and no
            // throwable.
            @Override
            public void onProtocolError() {
                handleFailureCallback(requestJson, ErrorType.protocol_error, null);
            }

            @Override
            public void onNetError() {
                handleFailureCallback(requestJson, ErrorType.net_error, null);
            }

        });
    }
}
