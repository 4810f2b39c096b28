/*
 * Keeps one shared registry of HttpHandlers by key, plus a queue of keys. Registering a handler
 * may first raise an httpUtils value by one, capped at 7. That happens only when no queued handler
 * is matched by hasCurrentOrHigherPriority. The registry then stores the handler under the key and
 * enqueues the key. The queue is a list, not a set, so each enqueue needs its own dequeue.
 */
package app.core;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DownloadManager2 {

    private  Logger log = Logs.getLogger(getClass());

    private static DownloadManager2 instance;

    private final Map<String, HttpHandler<File>> handlers = new HashMap<String, HttpHandler<File>>();
    /**
     * Vector allows duplicates, and remove drops only the first match, so a key added twice stays
     * queued after one dequeue.
     */
    private final Collection<String> queue = new Vector<String>();

    private DownloadManager2(){}

    /**
     * Created lazily; the second null check inside the lock stops two threads from each creating
     * an instance.
     */
    public static DownloadManager2 getInstance() {
        if (null == instance) {
            synchronized (DownloadManager2.class) {
               if (null == instance) {
                   instance = new DownloadManager2();
               }
            }
        }
        return instance;
    }

    /**
     * A null or empty key returns null without touching the map.
     */
    HttpHandler<File> getHandler(String key) {
        if (!TextUtils.isEmpty(key)) {
            return handlers.get(key);
        }
        return null;
    }

    void  enqueue(String key) {
            queue.add(key);
    }

    void dequeue(String key) {
            queue.remove(key);
    }


    boolean addHandler(String key, HttpHandler<File> httpHandler,
            final HttpUtils httpUtils) {
        // if no queued handler has the same or a higher priority
        // then increase the downloadPool size (up to 7)
        if (httpUtils.a()
                && !hasCurrentOrHigherPriority(httpHandler.c())) {
            // Worked case: 5 becomes 6 and is passed to a(int). 7 stays 7 and is not passed on,
            // but is still logged.
            int size = httpUtils.b();
            if (size < 7) {
                httpUtils.a(++size);
            }
            log.debug("[downloadPoolSize has increase to {}]", size);
        }

        // The pool check above has already run when an empty key makes this return false and store
        // nothing.
        if (!TextUtils.isEmpty(key)) {
            enqueue(key);

           // A replaced handler is only logged when its state ordinal is at or below LOADING; it
           // is not stopped.
           HttpHandler<File> old = handlers.put(key, httpHandler);
           if (null != old) {
                if ( old.a().ordinal() <= HttpHandler.State.LOADING.ordinal()) {
                    log.error(LogTag.zhangbo, "HttpHandler is not null and is downloading");
                }
             }
            return true;
        }
        return false;
    }

    boolean hasCurrentOrHigherPriority(final Priority priority) {
        if (!queue.isEmpty()) {
            // Iterating over a copied array means later enqueue or dequeue calls don't affect this
            // scan.
            String[] keys = queue.toArray(new String[queue.size()]);
            for (String key : keys) {
                HttpHandler<File> handler = getHandler(key);
                log.debug("[isHasCurrentOrHighPriority()] target:{}, item:{}", priority, handler.c());
                // The check succeeds on the first queued handler whose priority is less than or
                // equal to the new one under enum order.
                if (priority.compareTo(handler.c()) >= 0) {
                    log.debug("[isHasCurrentOrHighPriority()] return true");
                    return true;
                }
            }
        }
        log.debug("[isHasCurrentOrHighPriority()] return false");
        return false;
    }

}
