/*
 * Static logging front end writing to the Android log under ImageLoader.TAG. Every level goes
 * through logLine, which drops all output while enabled is false, formats arguments, and appends a
 * stack trace for exceptions. verbose has its own flag, off by default, and logs at DEBUG
 * priority.
 */
package decode;

import android.util.Log;

import loader.ImageLoader;

public final class Logger
{
	private static volatile boolean enabled = true;
	private static volatile boolean verboseEnabled;

	private static void logLine(int priority, Throwable e, String text, Object... args)
	{
		if (!enabled)
		{
			return;
		}

		// Formatting only happens when arguments are given, so a message containing a bare "%"
		// passes through unchanged when called without arguments.
		if (args.length > 0)
		{
			text = String.format(text, args);
		}

		if (e != null)
		{
			// logException passes null text, so the exception's own message becomes the first line
			// above the stack trace.
			if (text == null)
			{
				text = e.getMessage();
			}
			text = String.format("%1$s\n%2$s", text, Log.getStackTraceString(e));
		}

		Log.println(priority, ImageLoader.TAG, text);
	}

	public static void verbose(String text, Object... args)
	{
		if (verboseEnabled)
		{
			logLine(Log.DEBUG, null, text, args);
		}
	}

	public static void info(String text, Object... args)
	{
		logLine(Log.INFO, null, text, args);
	}

	public static void warn(String text, Object... args)
	{
		logLine(Log.WARN, null, text, args);
	}

	public static void error(String text, Object... args)
	{
		logLine(Log.ERROR, null, text, args);
	}

	public static void logException(Throwable e)
	{
		logLine(Log.ERROR, e, null);
	}

	public static void setVerboseEnabled(boolean enabled)
	{
		Logger.verboseEnabled = enabled;
	}
}
