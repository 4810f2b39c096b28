/*
 * Static hub for logging. init sets whether output is on and which ReportListener receives errors.
 * getLogger hands out one cached AndroidLogger per tag, or a NullLogger for a null tag or class.
 * getContext finds the application context through reflection on android.app.ActivityThread and
 * keeps it once found.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认的logger工厂
 */
public abstract class Logs {

    private static ReportListener reporter;
    /**
     * Keyed by tag, so loggers requested through classes with the same simple name are the same
     * object.
     */
    private static final Map<String, Logger> loggers = new ConcurrentHashMap<String, Logger>();
    private static final Logger nullLogger = new NullLogger();
    private static boolean enabled;
    private static boolean ready;
    private static Context context;

    public static Context getContext() {
        // The first attempt uses the current ActivityThread's getApplication. If that throws, the
        // second block tries the static currentApplication.
        if (context == null) {
            try {
                Class<?> activityThreadClass = Context.class.getClassLoader().loadClass("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activity = method.invoke(null);
                Method method2 = activityThreadClass.getDeclaredMethod("getApplication");
                method2.setAccessible(true);
                Application app = (Application) method2.invoke(activity);
                context = app.getBaseContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context == null) {
            try {
                Class<?> activityThreadClass = Context.class.getClassLoader().loadClass("android.app.ActivityThread");
                Method method2 = activityThreadClass.getDeclaredMethod("currentApplication");
                method2.setAccessible(true);
                Application application = (Application) method2.invoke(null);
                context = application.getBaseContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return context;
    }

    public static interface ReportListener {
        public void report(String actionName, String[][] datas);
    }

    /**
     * 初始化
     */
    public static void init(boolean enabled, ReportListener reporter) {
        Logs.enabled = enabled;
        Logs.ready = true;
        // A null reporter keeps the one set by an earlier init.
        if (reporter != null) {
            Logs.reporter = reporter;
        }
    }

    public static boolean isEnabled() {
        // Output stays off until init is called, and after that follows the flag it was given.
        return enabled && ready;
    }

    public static ReportListener getReporter() {
        return reporter;
    }

    /**
     * 获取log对象
     *
     * @param clazz 以其简单类名作为tag
     */
    public static Logger getLogger(Class<?> clazz) {
        return clazz == null ? nullLogger : getLogger(clazz.getSimpleName());
    }

    /**
     * 获取log对象
     */
    public static Logger getLogger(String tag) {
        if (tag == null) {
            return nullLogger;
        }

        // A tag seen before returns the same logger, so every user of a tag shares that logger's
        // 500-report limit.
        Logger logger = loggers.get(tag);
        if (logger == null) {
            logger = new AndroidLogger(tag);
            loggers.put(tag, logger);
        }
        return logger;
    }
}
