/*
 * Tracks pending items in a HashSet and calls its Listener whenever a removal leaves the set
 * empty. add and remove hold both the object monitor and the lock, while size takes only the lock.
 * Any exception, including one thrown by the listener, is logged and swallowed.
 */
package app.core;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskSignalQueue<T> implements SignalQueue<T> {

    private static Logger logger = Logs.getLogger(TaskSignalQueue.class);

    /**
     * Because this is a set, adding the same item twice keeps one entry, and a single remove
     * clears it.
     */
    private Set<T> items = new HashSet<T>();

    private Lock lock = new ReentrantLock();

    private final Listener listener;

    public TaskSignalQueue(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void add(final T task) {
        logger.debug("TaskSignalQueue-add {}", task);
        try {
            lock.lock();
            // Null items are ignored rather than stored.
            if (task != null) {
                items.add(task);
            }
        } catch (Exception e) {
            logger.error(LogTag.nibaogang, "", e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public synchronized void remove(final T t) {
        logger.debug("TaskSignalQueue-remove {}", t);
        try {
            lock.lock();
            items.remove(t);
            // Fires even when the removed item was absent from an already empty set, so the
            // listener can be called again and again.
            if (items.size() == 0) {
                logger.debug("TaskSignalQueue- call empty");
                if (listener != null) {
                    // Runs with both locks held. The same thread may call add or remove again,
                    // since both locks are reentrant.
                    listener.onEmpty();
                }
            }
        } catch (Exception e) {
            logger.error(LogTag.nibaogang, "", e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        logger.debug("size");
        int size = 0;
        try {
            lock.lock();
            if (items != null) {
                size = items.size();
            }
        } catch (Exception e) {
            logger.error(LogTag.nibaogang, "", e);
        } finally {
            lock.unlock();
        }
        return size;
    }
}
