/*
 * Turns each public AppLogger call into one of five protected per-level hooks, always passing the
 * name given at construction as the tag. Message calls pass null args and format calls pass a null
 * Throwable, so a subclass can tell the two forms apart; formatArgs is the shared helper for
 * filling "{}" slots.
 */
package app.core;

/**
 * Base of the render-engine loggers: the public calls of AppLogger, handed to one hook per level
 * with the logger's name as tag.
 */
abstract class AbstractLogger2 implements AppLogger
{
	/**
	 * Fixed at construction and passed as the tag on every hook call.
	 */
	private final String name;

	AbstractLogger2(String name)
	{
		this.name = name;
	}

	@Override
	public void verbose(String msg, Throwable t)
	{
		verbose(name, msg, null, t);
	}

	@Override
	public void verbose(String format, Object... args)
	{
		verbose(name, format, args, null);
	}

	@Override
	public void error(ErrorSource logLevel, String msg, Throwable t)
	{
		error(logLevel, name, msg, null, t);
	}

	@Override
	public void error(ErrorSource logLevel, String format, Object... args)
	{
		error(logLevel, name, format, args, null);
	}

	@Override
	public void error(ErrorSource logLevel, Throwable t)
	{
		// Both message and args are null here, so every error hook must accept a null message.
		error(logLevel, name, null, null, t);
	}

	@Override
	public void debug(String msg, Throwable t)
	{
		debug(name, msg, null, t);
	}

	@Override
	public void debug(String format, Object... args)
	{
		debug(name, format, args, null);
	}

	@Override
	public void info(String format, Object... args)
	{
		info(name, format, args, null);
	}

	@Override
	public void warn(String format, Object... args)
	{
		warn(name, format, args, null);
	}

	/**
	 * Replaces each "{}" in order with the next argument.
	 */
	protected String formatArgs(String format, Object[] args)
	{
		// Message calls arrive with null args, so their text comes back unchanged.
		if (format == null || args == null)
		{
			return format;
		}
		// The extra 50 is only a starting capacity; the builder grows past it if needed.
		StringBuilder buf = new StringBuilder(format.length() + 50);
		int from = 0;
		// Example: "a {} b {}" with one argument 1 gives "a 1", then from is 4 and the tail " b
		// {}" is appended, so the result is "a 1 b {}".
		for (Object arg : args)
		{
			int next = format.indexOf("{}", from);
			if (next == -1)
			{
				// Arguments beyond the last slot are dropped: "x {}" with 1 and 2 gives "x 1".
				break;
			}
			// A null argument is printed as "null".
			buf.append(format, from, next).append(arg);
			from = next + 2;
		}
		return buf.append(format.substring(from)).toString();
	}

	protected abstract void verbose(String tag, String message, Object[] args, Throwable t);

	protected abstract void debug(String tag, String message, Object[] args, Throwable t);

	protected abstract void info(String tag, String message, Object[] args, Throwable t);

	protected abstract void warn(String tag, String message, Object[] args, Throwable t);

	protected abstract void error(ErrorSource logLevel, String tag, String message, Object[] args, Throwable t);
}
