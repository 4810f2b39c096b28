/*
 * Holds the global logging switches and event tracker, and hands out one logger per name.
 * getLogger builds an AndroidLogger2 on first request and returns it from a concurrent map
 * afterwards; null arguments get a shared no-op logger. Those loggers read the flag and tracker
 * set through configure on every call.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LogManager
{
	private static Context appContext;
	private static boolean enabled = true;
	private static boolean debugBuild = true;
	private static final Map<String, AppLogger> loggers = new ConcurrentHashMap<String, AppLogger>();
	private static final AppLogger nullLogger = new NoOpLogger();
	private static EventTracker tracker;

	// 获取全局上下文
	public static Context getAppContext()
	{
		// Finds the running Application through ActivityThread by reflection and caches its
		// context; on failure it returns null and tries again on the next call.
		if(appContext == null)
		{
			try
			{
				ClassLoader loader = Context.class.getClassLoader();
				// 利用反射，获得当前应用的Application
				Class<?> activityThreadClass = loader.loadClass("android.app.ActivityThread");
				Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
				method.setAccessible(true);
				Object activityThread = method.invoke(null);
				method = activityThreadClass.getDeclaredMethod("getApplication");
				method.setAccessible(true);
				Application app = (Application) method.invoke(activityThread);
				appContext = app.getApplicationContext();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return appContext;
	}

	// 配置SDK日志
	public static void configure(boolean enabled, EventTracker tracker)
	{
		LogManager.enabled = enabled;
		// A null tracker keeps any earlier one, so the tracker can't be cleared this way.
		if(tracker != null)
		{
			LogManager.tracker = tracker;
		}
	}

	public static boolean isEnabled()
	{
		// Logging needs both the configured flag and debugBuild to be true.
		return enabled && debugBuild;
	}

	public static EventTracker getTracker()
	{
		return tracker;
	}

	public static AppLogger getLogger(Class<?> cls)
	{
		if(cls == null)
		{
			return nullLogger;
		}

		// Keyed by simple name, so classes with the same simple name in different packages share
		// one logger.
		String name = cls.getSimpleName();
		return getLogger(name);
	}

	public static AppLogger getLogger(String name)
	{
		if(name == null)
		{
			return nullLogger;
		}

		AppLogger logger = loggers.get(name);
		if(logger == null)
		{
			logger = new AndroidLogger2(name);
			loggers.put(name, logger);
		}

		return logger;
	}

	public static interface EventTracker
	{
		public void track(String event, String[][] otherParams);
	}
}
