package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): the callbacks of one request. They
 * are called on the pool's worker thread, except onCancelled, which runs on the thread that cancels.
 */
public abstract class RequestCallBack<T> {

    /**
     * xUtils' RequestCallBack also has a progress rate and a user tag, and this one has neither.
     */
    public void onStart() {
    }

    public void onCancelled() {
    }

    /** total is the whole size of the file (bytes already on disk included), current the bytes on disk. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
