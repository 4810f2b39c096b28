/*
 * Implements every Logger method as an empty body, so output, trace lines and error reports are
 * all dropped. Logs returns it for a null tag or class, letting callers log without a null check.
 */
package app.core;

class NullLogger implements Logger {
    @Override
    public void traceEnter(Object obj, Object... params) {
    }

    @Override
    public void traceExit(Object obj) {

    }

    @Override
    public void verbose(String message, Throwable tr) {
    }

    @Override
    public void verbose(String message, Object... params) {
    }

    @Override
    public void debug(String message, Throwable tr) {
    }

    @Override
    public void debug(String message, Object... params) {
    }

    @Override
    public void info(String message, Throwable tr) {
    }

    @Override
    public void info(String message, Object... params) {
    }

    @Override
    public void warn(String message, Throwable tr) {
    }

    @Override
    public void warn(String message, Object... params) {
    }

    @Override
    public void warn(Throwable tr) {
    }

    /**
     * Unlike AndroidLogger, errors here never reach the ReportListener.
     */
    @Override
    public void error(LogTag logTag, String message, Throwable tr) {
    }

    @Override
    public void error(LogTag logTag, String message, Object... params) {
    }

    @Override
    public void error(LogTag logTag, Throwable tr) {
    }
}
