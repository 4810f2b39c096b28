/*
 * Logging contract used across the app: five levels, where the format variants take varargs
 * arguments and every error variant also names an ErrorSource.
 */
package app.core;

public interface AppLogger
{
	public void verbose(String msg, Throwable t);
	public void verbose(String format, Object... args);
	public void error(ErrorSource logLevel, String msg, Throwable t);
	public void error(ErrorSource logLevel, String format, Object... args);
	public void error(ErrorSource logLevel, Throwable t);
	public void debug(String msg, Throwable t);
	public void debug(String format, Object... args);
	public void info(String format, Object... args);
	public void warn(String format, Object... args);
}
