/*
 * Contract for posting runnables to background and main threads. The shared instance comes from
 * TaskScheduler2.
 */
package app.core;

public interface TaskScheduler
{
	public static TaskScheduler getInstance() {
		// Every call delegates here, so all callers share whatever instance TaskScheduler2
		// returns.
		return TaskScheduler2.getInstance();
	}

	/**
	 * post runs on a thread pool and postDelayed on a background thread; runOnMainThread and
	 * postDelayedOnMain run on the main thread, postDelayedOnFastThread on a second background thread.
	 */
	public void post(Runnable r);
	public boolean postDelayed(Runnable r, long delayMillis);
	public void remove(Runnable r);
	public boolean postDelayedOnMain(Runnable r, long delayMillis);
	public boolean runOnMainThread(Runnable r);
	public boolean postDelayedOnFastThread(Runnable r, long delayMillis);
}
