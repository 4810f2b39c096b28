package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): the result of a finished request.
 */
public class ResponseInfo<T> {
    /**
     * Only the result is held here, whereas xUtils' ResponseInfo also carries the response's
     * status code and reason phrase.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
