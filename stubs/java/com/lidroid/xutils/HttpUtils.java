package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): starts file downloads on one pool
 * shared by every instance, which runs waiting downloads by priority (then in order of arrival).
 * The app calls the obfuscated a() (= pool busy), b() (= pool size) and a(int) (= set pool size).
 * autoRename is ignored: the download always goes to the given target.
 */
public class HttpUtils {

    private static final int DEFAULT_POOL_SIZE = 3;
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE,
            1L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-download-" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, params, autoResume, callback);
        POOL.execute(handler);
        return handler;
    }

    /** True when every thread of the pool is busy. */
    public boolean a() {
        return POOL.getActiveCount() >= POOL.getCorePoolSize();
    }

    /** The pool size. */
    public int b() {
        return POOL.getCorePoolSize();
    }

    /** Sets the pool size. */
    public void a(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
    }
}
