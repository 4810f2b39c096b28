/*
 * Base for requests. toJsonString wraps the subclass's buildRequestBody result with the request
 * type's name, class and version. handleResponse takes the reply's "response" object out before
 * passing it to onResponse.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 实现Request2功能的基类
 * 
 */
public abstract class BaseRequest implements Request2 {
    private Logger logger = Logs.getLogger("AbstractRequest");

	@Override
	public String toJsonString() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", getType().getName());
		root.put("class", getType().getClassName());
		root.put("version", getType().getVersion());
		root.put("request", buildRequestBody());
        logger.info("[gallery_service] [request] [requestJson:{}]", root);
		return root.toString();
	}

	/**
	 * 构建request部分的Json
	 */
	protected abstract JSONObject buildRequestBody() throws JSONException;


	@Override
	public void handleResponse(JSONObject jsonResponse) {
		JSONObject response = null;

		// A null reply and a reply without a "response" object both reach onResponse as null, so
		// subclasses must accept null.
		if( jsonResponse != null )
			response = jsonResponse.optJSONObject("response");
		
		onResponse(response);
	}

	
	/**
	 * 收到服务器数据的回调，参数为其中的response部分
	 */
	protected abstract void onResponse(JSONObject response);
}
