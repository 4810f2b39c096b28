/*
 * Writes logger output to android.util.Log at the matching level, each line prefixed with the tag,
 * milliseconds since this class loaded, the thread id and the caller's line number. The four lower
 * levels return at once unless Logs.isEnabled(). Errors are also handed, whatever that setting, to
 * the ReportListener from Logs, up to 500 times per logger instance. The caller lookup walks the
 * current stack for the first frame past AbstractLogger, which is the code that called the public
 * logging method.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <pre>
 * 输出到android.util.Log, error级别同时上报给ReportListener
 * </pre>
 */
class AndroidLogger extends AbstractLogger {
    /**
     * Static, so every logger measures elapsed time from the same starting point.
     */
    private static final long startNanos = System.nanoTime();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts the reports sent by this instance; reporting stops once it reaches 500.
     */
    private int errorCount;

    public AndroidLogger(String tag) {
        super(tag);
    }

    @Override
    protected void logVerbose(String msgTag, final String message, Object[] params, Throwable tr) {
        // Checked before building, so a disabled logger spends nothing on formatting or stack
        // walking.
        if (!Logs.isEnabled()) return;
        try {
            String buildMessage = buildMessage(msgTag, message, params);
            if (tr != null) {
                Log.v(msgTag, buildMessage, tr);
            } else {
                Log.v(msgTag, buildMessage);
            }
        } catch (Exception e) {
            // Exceptions while formatting or logging are printed rather than thrown back to the
            // caller.
            e.printStackTrace();
        }
    }

    @Override
    protected void logDebug(String msgTag, final String message, Object[] params, Throwable tr) {
        if (!Logs.isEnabled()) return;
        try {
            String buildMessage = buildMessage(msgTag, message, params);
            if (tr != null) {
                Log.d(msgTag, buildMessage, tr);
            } else {
                Log.d(msgTag, buildMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void logInfo(String msgTag, final String message, Object[] params, Throwable tr) {
        if (!Logs.isEnabled()) return;
        try {
            String buildMessage = buildMessage(msgTag, message, params);
            if (tr != null) {
                Log.i(msgTag, buildMessage, tr);
            } else {
                Log.i(msgTag, buildMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void logWarn(String msgTag, final String message, Object[] params, Throwable tr) {
        if (!Logs.isEnabled()) return;
        try {
            String buildMessage = buildMessage(msgTag, message, params);
            if (tr != null) {
                Log.w(msgTag, buildMessage, tr);
            } else {
                Log.w(msgTag, buildMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void logError(LogTag logTag, String msgTag, final String message, Object[] params, Throwable tr) {
        try {
            // Built before the enabled check because the report below needs it even when console
            // output is off.
            String buildMessage = buildMessage(msgTag, message, params);
            if (Logs.isEnabled()) {
                // Any tag other than the default constant, null included, is shown in brackets.
                // Because this happens inside the enabled branch, the reported message carries the
                // prefix only when logging is enabled.
                if (logTag != LogTag.songwenjun) {
                    buildMessage = "[" + logTag + "]" + buildMessage;
                }
                if (tr != null) {
                    Log.e(msgTag, buildMessage, tr);
                } else {
                    Log.e(msgTag, buildMessage);
                }
            }

            Logs.ReportListener reporter = Logs.getReporter();
            if (reporter != null && errorCount < 500) {
                errorCount++;
                StringWriter sw = new StringWriter();
                String name = "unknown";
                // With a throwable, the report carries its stack trace and class name; without
                // one, the message is the error text and the name stays 'unknown'.
                if (tr != null) {
                    tr.printStackTrace(new PrintWriter(sw));
                    name = tr.getClass().getName();
                } else {
                    sw.write(buildMessage);
                }
                String error = sw.toString();

                // A null LogTag is reported under the default constant.
                LogTag author = logTag == null ? LogTag.songwenjun : logTag;
                reporter.report("dev_thread_throwable", new String[][]{{"tag", msgTag}, {"message", buildMessage}, {"name", name}, {"count", errorCount + ""}, {"error", error}, {"author", author.toString()}});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取message
     */
    private String buildMessage(String msgTag, String format, Object[] params) {
        // The division turns nanoseconds into milliseconds: 2,500,000,000 ns gives 2500.
        long millis = (System.nanoTime() - startNanos) / 1000000;

        String message = formatMessage(format, params);
        StackTraceElement ste = findCallerElement();
        // A line number of -1 means no caller frame was found.
        int lineNumber = ste != null ? ste.getLineNumber() : -1;

        String buildMessage = "[" + msgTag + "][" + millis + "][tid_" + Thread.currentThread().getId() + "](" + lineNumber
                + ")" + message;
        return buildMessage;
    }

    /**
     * <pre>
     * 检查当前的线程栈层级
     * 返回栈中AbstractLogger之后的第一个调用者，调用链中没有AbstractLogger时返回null。
     * </pre>
     */
    @Override
    protected StackTraceElement findCallerElement() {
        StackTraceElement res = null;
        try {
            boolean match = false;
            // The topmost frames belong to this class and are skipped while match is false. Frames
            // report the declaring class, so AbstractLogger's methods match even though this
            // object is an AndroidLogger.
            for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
                if (ste.getClassName().equals(AbstractLogger.class.getName())) {
                    match = true;
                } else if (match && !ste.getClassName().equals(AbstractLogger.class.getName())) {
                    res = ste;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
