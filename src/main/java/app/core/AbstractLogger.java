/*
 * Turns each public logging call into one of five abstract per-level hooks. Each hook gets the
 * stored tag plus either the format arguments or a throwable, never both. Subclasses supply the
 * output and the caller lookup, while formatMessage gives them '{}' substitution. traceEnter and
 * traceExit build 'in' and 'out' lines at info level from the caller's class, method and line.
 */
package app.core;

abstract class AbstractLogger implements Logger {
    /**
     * Passed to every hook as msgTag and fixed for the logger's life.
     */
    private final String tag;

    AbstractLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void verbose(String message, Throwable tr) {
        logVerbose(tag, message, null, tr);
    }

    @Override
    public final void verbose(String message, Object... params) {
        logVerbose(tag, message, params, null);
    }

    @Override
    public void debug(String message, Throwable tr) {
        logDebug(tag, message, null, tr);
    }

    @Override
    public final void debug(String message, Object... params) {
        logDebug(tag, message, params, null);
    }

    @Override
    public void info(String message, Throwable tr) {
        logInfo(tag, message, null, tr);
    }

    @Override
    public final void info(String message, Object... params) {
        logInfo(tag, message, params, null);
    }

    @Override
    public void warn(Throwable tr) {
        // The null message is passed on; formatMessage returns null for it, so the subclass
        // decides how it is shown.
        warn(null, tr);
    }

    @Override
    public void warn(String message, Throwable tr) {
        logWarn(tag, message, null, tr);
    }

    @Override
    public final void warn(String message, Object... params) {
        logWarn(tag, message, params, null);
    }

    @Override
    public final void error(LogTag logTag, Throwable tr) {
        error(logTag, null, tr);
    }

    @Override
    public final void error(LogTag logTag, String message, Throwable tr) {
        logError(logTag, tag, message, null, tr);
    }

    @Override
    public final void error(LogTag logTag, String message, Object... params) {
        logError(logTag, tag, message, params, null);
    }

    @Override
    public void traceEnter(Object obj, Object... params) {
        // Null when no caller frame can be found, in which case nothing is logged.
        StackTraceElement ste = findCallerElement();
        if (ste != null) {
            // formatParams is appended to the format itself, so the four '{}' slots take obj and
            // the caller's class, method and line number.
            info("[{}][{}.{}({})][in]" + formatParams(params), obj, ste.getClassName(), ste.getMethodName(), ste.getLineNumber());
        }
    }

    @Override
    public void traceExit(Object obj) {
        StackTraceElement ste = findCallerElement();
        if (ste != null) {
            info("[{}][{}.{}({})][out]", obj, ste.getClassName(), ste.getMethodName(), ste.getLineNumber());
        }
    }

    /**
     * Renders [a, b] as ' params:a|b|'; null or empty params give an empty string, so the trace
     * line gets no suffix.
     */
    private String formatParams(Object[] params) {
        String value = "";

        if (params == null || params.length <= 0) {
            return value;
        }

        StringBuilder buf = new StringBuilder();
        buf.append(" params:");
        for (int i = 0; i < params.length; i++) {
            buf.append(params[i]).append("|");
        }
        return buf.toString();
    }

    /**
     * Fills each '{}' in turn with the next param: 'a{}b{}' with [1] gives 'a1b{}', and 'a{}b'
     * with [1, 2] gives 'a1b'. A null message yields null; the null params passed by the Throwable
     * overloads throw inside the try, so the message comes back unchanged.
     */
    String formatMessage(String message, Object[] params) {
        if (message == null) {
            return null;
        }

        try {
            StringBuilder buf = new StringBuilder(message.length() + 50);
            int i = 0;
            for (int res = 0; res < params.length; ++res) {
                int next = message.indexOf("{}", i);
                if (next == -1) {
                    break;
                }
                buf.append(message.substring(i, next)).append(params[res]);
                // Moves past the two placeholder characters so the next search starts after them.
                i = next + 2;
            }
            buf.append(message.substring(i, message.length()));

            return buf.toString();
        } catch (Exception ex) {
            return message;
        }
    }

    protected abstract StackTraceElement findCallerElement();

    protected abstract void logVerbose(String msgTag, String message, Object[] params, Throwable tr);

    protected abstract void logError(LogTag logTag, String msgTag, String message, Object[] params, Throwable tr);

    protected abstract void logDebug(String msgTag, String message, Object[] params, Throwable tr);

    protected abstract void logInfo(String msgTag, String message, Object[] params, Throwable tr);

    protected abstract void logWarn(String msgTag, String message, Object[] params, Throwable tr);
}
