/*
 * Schedules tasks as one shared instance. Immediate work goes to a bounded thread pool. Delayed
 * work goes to one of two lazily started handler threads or to the main looper. remove() cancels a
 * runnable from every handler that exists, but not from the pool.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler2 implements TaskScheduler{

	/**
	 * Built eagerly at class load, so mainHandler is bound to the main looper whichever thread
	 * loads the class.
	 */
	private static TaskScheduler instance = new TaskScheduler2();
	private final ExecutorService executor;
	private Handler fastHandler,subHandler;
	private Logger logger = Logs.getLogger(TaskScheduler2.class);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static TaskScheduler getInstance() {
		return instance;
	}

	private TaskScheduler2(){
		ThreadFactory threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r,"ThreadHelper");
				thread.setDaemon(true);
				return thread;
			}
		};
		// The executor adds threads above the core three only once these 1000 slots are full.
		// After that, with five threads busy, execute throws RejectedExecutionException, which
		// post catches and logs, and the task is dropped.
		BlockingQueue<Runnable> threadQueue = new ArrayBlockingQueue<Runnable>(1000);
		executor = new ThreadPoolExecutor(3,5,50, TimeUnit.SECONDS,threadQueue,threadFactory);
	}

	/**
	 * Synchronized, so concurrent first calls start only one thread. The shown code never quits
	 * these threads.
	 */
	private synchronized void initFastHandler() {
		if(fastHandler==null) {
			HandlerThread thread = new HandlerThread("fastHandler");
			thread.start();
			fastHandler = new Handler(thread.getLooper());
		}
	}
	private synchronized void initSubHandler() {
		if(subHandler==null) {
			HandlerThread thread = new HandlerThread("subHandler");
			thread.start();
			subHandler = new Handler(thread.getLooper());
		}
	}

	@Override
	public void post(Runnable runnable) {
		if(executor!=null) {
			try {
				logger.info("executor c:{} task c:{}",executor.getClass(),runnable.getClass());
				executor.execute(runnable);
			}catch (Exception e){
				logger.error(LogTag.nibaogang,"",e);
			}
		}
	}

	@Override
	public boolean postDelayed(Runnable runnable, long delay) {
		initSubHandler();
		return subHandler.postDelayed(runnable, delay);
	}

	/**
	 * Handlers not yet created are skipped. Tasks already handed to the pool cannot be removed
	 * here.
	 */
	@Override
	public void remove(Runnable runnable) {
		if(fastHandler!=null) {
			fastHandler.removeCallbacks(runnable);
		}
		if(subHandler!=null) {
			subHandler.removeCallbacks(runnable);
		}
		if(mainHandler!=null) {
			mainHandler.removeCallbacks(runnable);
		}
	}

	@Override
	public boolean runOnMainThread(Runnable runnable) {
		// Inline if already on the main thread, otherwise posted to the main looper.
		final Thread mainLooperThread = Looper.getMainLooper().getThread();
		// Runs inline and returns true on the main thread. Otherwise it returns Handler.post's
		// result, which is false when the main looper is exiting.
		if (Thread.currentThread() == mainLooperThread) {
			runnable.run();
			return true;
		}
		return mainHandler.post(runnable);
	}
	@Override
	public boolean postDelayedOnMain(Runnable runnable, long delay) {
		return mainHandler.postDelayed(runnable,delay);
	}

	@Override
	public boolean postDelayedOnFastThread(Runnable runnable, long time) {
		initFastHandler();
		return  fastHandler.postDelayed(runnable,time);

	}
}
