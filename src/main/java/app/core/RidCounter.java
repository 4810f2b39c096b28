/*
 * Request id counter backed by an AtomicLong that starts at 1, so concurrent calls never hand out
 * the same value. nextRid returns the current value and adds one. getRid reads the value without
 * changing it. reset goes back to 1, and decrement subtracts a given amount.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLong;

public class RidCounter implements RidGenerator {

    private Logger logger = Logs.getLogger(RidCounter.class);
    private AtomicLong rid = new AtomicLong(1L);

    public RidCounter() {
    }

    @Override
    public long getRid() {
        long result = rid.get();
        logger.info("getRid :{}", result);
        return result;
    }

    @Override
    public long nextRid() {
        // Example: the first call returns 1 and leaves 2, so ids begin at 1.
        long result = rid.getAndIncrement();
        logger.info("getRidAndIncrement :{}", result);
        return result;
    }

    @Override
    public void reset() {
        rid.set(1L);
    }

    @Override
    public void decrement(long amount) {
        logger.info("decrement :{}", amount);
        // Example: at 7, decrement(3) leaves 4. No lower bound is applied, so the value can reach
        // zero or go negative.
        rid.addAndGet(0L - amount);
    }
}
