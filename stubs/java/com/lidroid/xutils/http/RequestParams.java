package com.lidroid.xutils.http;

import com.lidroid.xutils.task.Priority;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): request parameters. The app calls
 * the obfuscated a(String, String), which adds a query-string parameter.
 */
public class RequestParams {
    /**
     * Only query-string parameters are kept here, whereas xUtils' RequestParams also holds headers
     * and body parameters.
     */
    private final StringBuilder query = new StringBuilder();
    private Priority priority;

    public void a(String name, String value) {
        try {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    /** The url with the query-string parameters appended. */
    String appendTo(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
