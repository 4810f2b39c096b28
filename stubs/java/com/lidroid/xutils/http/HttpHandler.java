package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): one file download run by the
 * shared pool of HttpUtils, with HttpURLConnection. With autoResume it asks for the rest of an
 * existing target file (Range), reports progress with the whole size, and b() (cancel) stops it and
 * calls back onCancelled. The app calls the obfuscated a() (= getState()), b() (= cancel) and c()
 * (= priority).
 */
public class HttpHandler<T> implements Runnable, Comparable<HttpHandler<?>> {

    /** The order matters: the app compares ordinals with LOADING. */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final long PROGRESS_INTERVAL = 300L;

    private final String url;
    private final String target;
    private final boolean autoResume;
    private final RequestCallBack<T> callback;
    private final Priority priority;
    private final long sequence = SEQUENCE.getAndIncrement();
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, String target, RequestParams params, boolean autoResume, RequestCallBack<T> callback) {
        this.url = params == null ? url : params.appendTo(url);
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
        Priority p = params == null ? null : params.getPriority();
        this.priority = p == null ? Priority.DEFAULT : p;
    }

    public State getState() {
        return state;
    }

    public State a() {
        return getState();
    }

    /**
     * Cancels the download (if it runs, its connection is closed; if it waits, it will not start) and
     * calls back onCancelled, on every call.
     */
    public void b() {
        synchronized (this) {
            cancelled = true;
            state = State.CANCELLED;
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        if (callback != null) {
            callback.onCancelled();
        }
    }

    public Priority c() {
        return priority;
    }

    @Override
    public int compareTo(HttpHandler<?> other) {
        int byPriority = priority.compareTo(other.priority);
        return byPriority != 0 ? byPriority : (sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1));
    }

    @Override
    public void run() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            state = State.STARTED;
            // onStart and every later callback run on the pool thread here, while xUtils 2 posts
            // its callbacks to the main thread.
            callback.onStart();
        }
        File file = new File(target);
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            long existing = autoResume && file.isFile() ? file.length() : 0L;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (existing > 0) {
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = c.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                existing = 0L; // the whole file comes again
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                String message = c.getResponseMessage();
                fail(new HttpException(code, message), message);
                return;
            }
            long length = c.getContentLength();
            long total = length < 0 ? -1L : existing + length;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            synchronized (this) {
                // once cancelled (paused), the file on disk is left as it is
                if (cancelled) {
                    return;
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(existing);
                out.seek(existing);
            }
            in = c.getInputStream();
            long current = existing;
            if (!loading(total, current)) {
                return;
            }
            long last = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                }
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= PROGRESS_INTERVAL) {
                    last = now;
                    if (!loading(total, current)) {
                        return;
                    }
                }
            }
            out.close();
            out = null;
            if (!loading(total < 0 ? current : total, current)) {
                return;
            }
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                state = State.SUCCESS;
                callback.onSuccess(new ResponseInfo<T>((T) file));
            }
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private synchronized boolean loading(long total, long current) {
        if (cancelled) {
            return false;
        }
        state = State.LOADING;
        callback.onLoading(total, current, false);
        return true;
    }

    private synchronized void fail(HttpException e, String message) {
        if (cancelled) {
            return;
        }
        state = State.FAILURE;
        callback.onFailure(e, message);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
