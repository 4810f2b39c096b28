/*
 * A per-thread stopwatch. Each thread keeps its own start time, so concurrent measurements never
 * mix. elapsed returns 0 on a thread that never called start, and a later start restarts the
 * count. It uses wall-clock time, so a change to the system clock skews the result.
 */
package app.core;

/**
 * Measures elapsed milliseconds since the calling thread's last start().
 */
public class TimeCost {

    private static final ThreadLocal<Long> startTime = new ThreadLocal<Long>();

    public static void start() {
        startTime.set(System.currentTimeMillis());
    }

    public static long elapsed() {
        Long start = startTime.get();
        return start == null ? 0 : System.currentTimeMillis() - start;
    }
}
