package app.core;

public interface TaskScheduler
{
	public static TaskScheduler getInstance() {
		return TaskScheduler2.getInstance();
	}

	/**
	 * The delayMillis in removeDelayed and hasDelayedCallbacks identifies which delayed posting is
	 * meant.
	 */
	public void post(Runnable r);
	public boolean postDelayed(Runnable r, long delayMillis);
	public void remove(Runnable r);
	public boolean removeDelayed(Runnable r, long delayMillis);
	public boolean hasCallbacks(Runnable r);
	public boolean hasDelayedCallbacks(Runnable r, long delayMillis);
}
