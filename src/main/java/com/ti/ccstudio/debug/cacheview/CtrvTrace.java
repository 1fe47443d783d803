package com.ti.ccstudio.debug.cacheview;

import com.ti.ccstudio.debug.cacheview.enums.EnumTraceLevel;
import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Static tracing for the cache view.
 *
 * The trace level is read from the system property
 * {@value #TRACE_LEVEL_PROPERTY} as an EnumTraceLevel code (0 = NONE ...
 * 7 = OBJECT_LIFECYCLE); it is ERRORS when the property is missing or not a
 * valid code. Callers may test the IsTrace...Enabled flags before building a
 * message, but each log method also checks the level itself.
 *
 * Messages go to the plug-in log while the plug-in runs, else to System.err.
 * No method here throws: they are called from catch blocks and job threads.
 */
public class CtrvTrace
{
	/// The system property that holds the trace level code.
	private static final String TRACE_LEVEL_PROPERTY = "com.ti.ccstudio.debug.cacheview.traceLevel";

	/// True when errors (exceptions) are traced: level >= ERRORS.
	public static boolean IsTraceErrorsEnabled;
	/// True when events are traced: level >= EVENTS.
	public static boolean IsTraceEventsEnabled;
	/// True when info messages are traced: level >= INFO.
	public static boolean IsTraceInfoEnabled;

	/// The level read by the last refreshTraceSettings().
	private static EnumTraceLevel traceLevel = EnumTraceLevel.ERRORS;

	static
	{
		// Set the flags before any caller reads them.
		refreshTraceSettings();
	}

	/**
	 * Re-read the trace level from the system property and set the
	 * IsTrace...Enabled flags from it.
	 */
	public static void refreshTraceSettings()
	{
		EnumTraceLevel level = EnumTraceLevel.ERRORS;
		try
		{
			String value = System.getProperty(TRACE_LEVEL_PROPERTY);
			if (value != null)
			{
				level = EnumTraceLevel.fromInt(Integer.parseInt(value.trim()));
			}
		}
		catch (Exception ex)
		{
			// Not a number, or not a valid code: keep the default.
			level = EnumTraceLevel.ERRORS;
		}

		traceLevel = level;
		IsTraceErrorsEnabled = level.getInt() >= EnumTraceLevel.ERRORS.getInt();
		IsTraceEventsEnabled = level.getInt() >= EnumTraceLevel.EVENTS.getInt();
		IsTraceInfoEnabled = level.getInt() >= EnumTraceLevel.INFO.getInt();
	}

	/**
	 * Log an info message if info tracing is enabled.
	 *
	 * @param msg
	 * 		The message.
	 * @param location
	 * 		Where the message comes from, e.g. "CtrvView.setDebugContext".
	 * @param info
	 * 		The target the message is about, or null.
	 */
	public static void logInfo(String msg, String location, ITargetDeviceInfo info)
	{
		if (IsTraceInfoEnabled)
			log(IStatus.INFO, "INFO", msg, location, null, info);
	}

	/**
	 * Log an event message if event tracing is enabled.
	 *
	 * @param msg
	 * 		The message.
	 * @param location
	 * 		Where the message comes from.
	 * @param info
	 * 		The target the message is about, or null.
	 */
	public static void logEvent(String msg, String location, ITargetDeviceInfo info)
	{
		if (IsTraceEventsEnabled)
			log(IStatus.INFO, "EVENT", msg, location, null, info);
	}

	/**
	 * Log a warning if the trace level is WARNINGS or above.
	 *
	 * @param msg
	 * 		The message.
	 * @param location
	 * 		Where the message comes from.
	 * @param info
	 * 		The target the message is about, or null.
	 */
	public static void logWarning(String msg, String location, ITargetDeviceInfo info)
	{
		if (traceLevel.getInt() >= EnumTraceLevel.WARNINGS.getInt())
			log(IStatus.WARNING, "WARNING", msg, location, null, info);
	}

	/**
	 * Log an exception if error tracing is enabled.
	 *
	 * @param msg
	 * 		The message.
	 * @param location
	 * 		Where the exception was caught.
	 * @param ex
	 * 		The exception, or null.
	 * @param info
	 * 		The target the message is about, or null.
	 */
	public static void logException(String msg, String location, Exception ex, ITargetDeviceInfo info)
	{
		if (IsTraceErrorsEnabled)
			log(IStatus.ERROR, "ERROR", msg, location, ex, info);
	}

	/**
	 * Write one trace entry to the plug-in log, or to System.err when the
	 * plug-in is not running. Never throws.
	 */
	private static void log(int severity, String kind, String msg, String location, Exception ex, ITargetDeviceInfo info)
	{
		try
		{
			StringBuilder text = new StringBuilder();
			text.append(location);
			if (info != null)
			{
				text.append(" [").append(info.toString()).append("]");
			}
			text.append(": ").append(msg);

			CacheViewPlugin plugin = CacheViewPlugin.getDefault();
			if (plugin != null)
			{
				plugin.getLog().log(new Status(severity, CacheViewPlugin.PLUGIN_ID, text.toString(), ex));
			}
			else
			{
				System.err.println("CacheView " + kind + " " + text.toString());
				if (ex != null)
					ex.printStackTrace(System.err);
			}
		}
		catch (Exception logEx)
		{
			// Tracing must never disturb the caller.
		}
	}
}
