/*
 * Implements every AppLogger method as an empty body, so calls through it are discarded;
 * LogManager returns it for a null class or name.
 */
package app.core;

/** 空日志.
 */
class NoOpLogger implements AppLogger
{
	@Override public void verbose(String msg, Throwable t){}
	@Override public void verbose(String format, Object... args){}
	@Override public void error(ErrorSource logLevel, String msg, Throwable t){}
	@Override public void error(ErrorSource logLevel, String format, Object... args){}
	@Override public void error(ErrorSource logLevel, Throwable t){}
	@Override public void debug(String msg, Throwable t){}
	@Override public void debug(String format, Object... args){}
	@Override public void info(String format, Object... args){}
	@Override public void warn(String format, Object... args){}
}
