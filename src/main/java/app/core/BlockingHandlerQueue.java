/*
 * Bounded queue of protocol handlers: producers push onto it, and a consumer drains it in batches
 * once popping is enabled. push and setPopEnabled work under the shared lock. pop first waits on
 * the condition while popping is disabled, then waits on the queue for a time taken from a
 * back-off table. Each empty timed wait advances a heartbeat index into that table, and any push
 * sets it back to zero. Idle waits therefore grow through 2, 4, 10, 30 and 60 seconds, and after
 * that the wait for a handler has no time limit.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class BlockingHandlerQueue implements HandlerQueue {

    private static Logger logger = Logs.getLogger(BlockingHandlerQueue.class);
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    /**
     * Capacity is 1000. push uses add, which throws IllegalStateException when the queue is full
     * instead of waiting.
     */
    private BlockingQueue<ProtocolHandler> queue = new ArrayBlockingQueue<ProtocolHandler>(1000);
    private int heartbeatIndex = 0;
    private boolean popEnabled = false;
    /**
     * Seconds to wait after each consecutive empty pop. An index past the end gives waitSec 0.
     */
    private int[] retryIntervals = {2, 4, 10, 30, 60};

    public BlockingHandlerQueue() {
    }

    @Override
    public void push(ProtocolHandler handler) {
        if (handler == null) {
            return;
        }
        try {
            lock.lock();
            logger.debug("push a handler : {}", handler.getClass().getSimpleName());
            queue.add(handler);
            heartbeatIndex = 0;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setPopEnabled(boolean enabled) {
        try {
            lock.lock();
            if (enabled) {
                // Wakes one waiting pop. popEnabled is set before the lock is released, so the
                // woken thread sees true when it rechecks the flag.
                condition.signal();
            }
            logger.info("pop signal enable:{}", enabled);
            this.popEnabled = enabled;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<ProtocolHandler> pop(int limit) {
        long waitSec = 0;
        // Example: after three empty pops heartbeatIndex is 3, so waitSec is 30. From index 5 on,
        // waitSec stays 0.
        if (heartbeatIndex <= this.retryIntervals.length - 1) {
            waitSec = this.retryIntervals[heartbeatIndex];
        }
        logger.debug("waiting list Condition signal heartIndex:{} waitTime:{}", heartbeatIndex, waitSec);
        List<ProtocolHandler> list = new ArrayList<ProtocolHandler>(1);
        ProtocolHandler first = null;
        try {
            lock.lock();
            if (!popEnabled) {
                logger.info("pop await");
                // Returns on a signal or on timeout; with waitSec 0 it returns at once. If popping
                // is still disabled, the call returns null rather than an empty list, so callers
                // must check for null.
                condition.await(waitSec, TimeUnit.SECONDS);
                if (!popEnabled) {
                    return null;
                }
            }
        } catch (InterruptedException ex) {
            logger.error(LogTag.nibaogang, ex);
        } finally {
            lock.unlock();
        }
        try {
            // waitSec 0 means the back-off table is used up, so the consumer blocks until a
            // handler is queued.
            if (waitSec > 0) {
                first = queue.poll(waitSec, TimeUnit.SECONDS);
            } else {
                first = queue.take();
            }
        } catch (InterruptedException e) {
            logger.error(LogTag.nibaogang, e);
        }

        if (first != null) {
            list.add(first);
        } else {
            // Only an empty timed wait advances the back-off; push resets it.
            ++heartbeatIndex;
        }
        // Takes whatever else is already queued without waiting, up to limit items beyond the
        // first.
        for (int i = 0; i < limit; ++i) {
            ProtocolHandler item = queue.poll();
            if (item == null) {
                break;
            }
            list.add(item);
        }
        return list;
    }

}
