package app.core;

/**
 * <pre>
 * 日志接口
 * 级别从低到高: verbose < debug < info < warn < error
 * </pre>
 */
public interface Logger {
    /**
     * 输出调用方法的进入信息及参数
     */
    public void traceEnter(Object obj, Object... params);

    /**
     * 输出调用方法的退出信息
     */
    public void traceExit(Object obj);

    /**
     * verbose级别
     */
    public void verbose(String message, Throwable tr);

    /**
     * @see Logger#verbose(String, Throwable)
     */
    public void verbose(String message, Object... params);

    /**
     * debug级别
     */
    public void debug(String message, Throwable tr);

    /**
     * @see Logger#debug(String, Throwable)
     */
    public void debug(String message, Object... params);

    /**
     * info级别
     */
    public void info(String message, Throwable tr);

    /**
     * @see Logger#info(String, Throwable)
     */
    public void info(String message, Object... params);

    /**
     * warn级别
     */
    public void warn(Throwable tr);

    /**
     * @see Logger#warn(Throwable)
     */
    public void warn(String message, Throwable tr);

    /**
     * @see Logger#warn(Throwable)
     */
    public void warn(String message, Object... params);

    /**
     * error级别
     */
    public void error(LogTag logTag, String message, Throwable tr);

    /**
     * @see Logger#error(LogTag, String, Throwable)
     */
    public void error(LogTag logTag, String message, Object... params);

    /**
     * @see Logger#error(LogTag, String, Throwable)
     */
    public void error(LogTag logTag, Throwable tr);
}
