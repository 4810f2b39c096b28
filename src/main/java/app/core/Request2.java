/*
 * Contract each request meets: serialize itself to JSON, take the parsed reply, receive status
 * updates and say whether its reply may be cached.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public interface Request2 {

	/**
	 * 返回Json格式的String数据
	 */
	public String toJsonString() throws JSONException;

	public void handleResponse(JSONObject dResponse);

	/**
	 * 本次请求的状态更新
	 */
	public void onStatusUpdate(String status, String why);

	public RequestType getType();

    /**
     * response的内容是否允许写入cache
     */
    public boolean isCacheable();
}
