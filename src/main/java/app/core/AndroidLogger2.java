/*
 * Writes log messages to Android logcat and reports errors to the tracker held by LogManager. Each
 * level method prefixes the text as "[tag][ms since class load][tid_N](caller line)" and calls the
 * matching android.util.Log method, passing the throwable when one is given. Verbose, debug, info
 * and warn write only when LogManager.isEnabled(); error applies that check to logcat but still
 * reports to a set tracker. Every method catches and prints its own exceptions, so logging never
 * throws into the caller.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 安卓专用日志
 *
 */
class AndroidLogger2 extends AbstractLogger2
{
	/**
	 * Shared by all instances and fixed when the class loads; formatMessage subtracts it to get
	 * elapsed time.
	 */
	private static final long start = System.nanoTime();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Per-instance count of errors reported to the tracker.
	 */
	private int errorCount;
	
	public AndroidLogger2(String name)
	{
		super(name);
	}

	@Override
	protected void verbose(String tag, String message, Object[] args, Throwable t)
	{
		if(!LogManager.isEnabled()) return ;

		try
		{
			message = formatMessage(tag, message, args);
			if(t != null)
			{
				Log.v(tag, message, t);
						
			}
			else
			{
				Log.v(tag, message);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void debug(String tag, String message, Object[] args, Throwable t)
	{
		if(!LogManager.isEnabled()) return ;
		
		try
		{
			message = formatMessage(tag, message, args);
			if(t != null)
			{
				Log.d(tag, message, t);
						
			}
			else
			{
				Log.d(tag, message);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void info(String tag, String message, Object[] args, Throwable t)
	{
		if(!LogManager.isEnabled()) return ;
		
		try
		{
			message = formatMessage(tag, message, args);
			if(t != null)
			{
				Log.i(tag, message, t);
						
			}
			else
			{
				Log.i(tag, message);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void warn(String tag, String message, Object[] args, Throwable t)
	{
		if(!LogManager.isEnabled()) return ;
		
		try
		{
			message = formatMessage(tag, message, args);
			if(t != null)
			{
				Log.w(tag, message, t);
						
			}
			else
			{
				Log.w(tag, message);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void error(ErrorSource logLevel, String tag, String message, Object[] args, Throwable t)
	{
		try
		{
			// Formatted before the enabled check because the tracker needs the text even when
			// logcat output is off.
			message = formatMessage(tag, message, args);
			if (LogManager.isEnabled())
			{
				if (logLevel != ErrorSource.songwenjun)
				{
					// Any other level goes in front of the whole formatted text, e.g.
					// "[X][tag][12][tid_1](40)boom"; the tracker's message field carries this
					// prefix only when logging is enabled.
					message = "[" + logLevel + "]" + message;
				}
				
				if(t != null)
				{
					Log.e(tag, message, t);
				}
				else
				{
					Log.e(tag, message);
				}
			}
			
			LogManager.EventTracker tracker = LogManager.getTracker();
			// Tested before incrementing, so counts 1 to 500 are reported and every later error of
			// this logger is dropped.
			if(tracker != null && errorCount < 500)
			{
				errorCount ++ ;
				StringWriter sw = new StringWriter();
				String name = "unknown";
				
				// With a throwable, "error" holds its full stack trace and "name" its class name;
				// otherwise "error" repeats the message.
				if(t != null)
				{
					PrintWriter pw = new PrintWriter(sw);
					t.printStackTrace(pw);
					name = t.getClass().getName();
				}
				else
				{
					sw.write(message);
				}
				String errorMsg = sw.toString();
				// Null becomes ErrorSource.songwenjun only after the logcat prefix step, so a null
				// level is printed as "[null]" there.
				if (logLevel == null)
				{
					logLevel = ErrorSource.songwenjun;
				}
				
				tracker.track("dev_thread_throwable", 
						new String[][]{
							{"tag", tag}, 
							{"message", message}, 
							{"name", name}, 
							{"count", errorCount + ""}, 
							{"error", errorMsg},
							{"author",logLevel.toString()}
							});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private String formatMessage(String tag, String format, Object[] args)
	{
		// The nanosecond difference divided by 10^6, so the prefix shows whole milliseconds.
		long time = (System.nanoTime() - start) / 1000000L;
		String message = formatArgs(format, args);
		return "[" + tag + 
		 "][" + time + 
		 "][tid_" + Thread.currentThread().getId() + "]" + 
		 "(" + findCallerLine() +")" + 
		 message;
	}
	
	/**
	 * Returns the line of the first frame after an AbstractLogger2 frame, which is the code that
	 * called into AbstractLogger2; returns 0 if there is no such frame or the walk fails.
	 */
	private int findCallerLine()
	{
		try
		{
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			boolean foundCallee = false;
			for(StackTraceElement element : elements)
			{ 
				if(element.getClassName().equals(AbstractLogger2.class.getName()))
				{
					foundCallee = true;
				}
				else if(foundCallee && !element.getClassName().equals(AbstractLogger2.class.getName()))
				{
					return element.getLineNumber();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
}
