/*
 * Asks for one page of content for a source and module, and turns the reply's
 * "source_content_list" into MagazineContent objects for a listener. buildRequestBody supplies the
 * s_id, m_id and page fields, onResponse parses the reply, and onStatusUpdate passes a failure
 * status on. Both outcomes reach the listener on the main thread, and any exception the listener
 * throws is only logged.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceContentRequest extends BaseRequest{

    private String sourceId;
    private String moduleId;
    private int page;
    private Callback listener;
    private Logger log = Logs.getLogger(this.getClass());

    public SourceContentRequest(String sourceId, String moduleId, int page, Callback listener){
        this.listener = listener;
        this.sourceId = sourceId;
        this.moduleId = moduleId;
        this.page = page;
    }
    @Override
    public RequestType getType() {
        return RequestType.source_content_request;
    }

    private void parseContents(JSONArray contentList, List<MagazineContent> finals){

        // Entries that are not objects, have no "content_data", or convert to null are skipped, so
        // the result can be shorter than the array or empty.
        for(int i = 0; i < contentList.length(); i++){

            JSONObject jsonObject = contentList.optJSONObject(i);
            if(jsonObject == null){
                continue;
            }

            String value = jsonObject.optString("content_data");
            if(TextUtils.isEmpty(value)){
                continue;
            }

            // Each entry's content_data is itself a JSON string converted by JsonUtil; the cast
            // throws ClassCastException if another type comes back.
            MagazineContent info = (MagazineContent) JsonUtil.jsonToSimpleData(value);
            if(info != null){
                finals.add(info);
            }

        }
    }


    // The listener (the source content grid) updates its views, so it is answered on the main thread.
    private void notifyListener(final String statusCode, final String statusDescription){

        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    try{
                        listener.onFailure(statusCode,statusDescription);
                    }catch (Exception e){
                        log.error(LogTag.zhangyiming, e);
                    }
                }
            }
        });
    }


    /**
     * The list is handed over without copying; onResponse builds a new one for each call, so
     * nothing else changes it.
     */
    private void notifyResults(final List<MagazineContent> finals){
        TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    try{
                        listener.onSuccess(finals);
                    }catch (Exception e){
                        log.error(LogTag.zhangyiming, e);
                    }
                }
            }
        });

    }

    @Override
    public void onStatusUpdate(String statusCode, String statusDescription) {
        notifyListener(statusCode ,statusDescription);
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("s_id",sourceId);
        body.put("m_id",moduleId);
        // page is written as a JSON number; sourceId and moduleId are strings.
        body.put("page",page);
        return body;
    }

    @Override
    protected void onResponse(JSONObject response) {

        // A null reply or a missing array still reports success, with an empty list, so the
        // listener always gets an answer.
        List<MagazineContent> finals = new ArrayList<MagazineContent>();

        log.info("[source_content] [request] [type:{}]",getType().getName());

        if(response != null){
            JSONArray array = response.optJSONArray("source_content_list");
            if(array != null){
                log.debug("[source_content] [request] [size:{}]",array.length());
                parseContents(array , finals);
                log.info("[source_content] [request] [final ====> size:{}]",finals.size());
            }
        }else{
            log.debug("[source_content] [request] response is null");
        }

        // Parsing runs on the calling thread; only the listener call moves to the main thread.
        notifyResults(finals);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
