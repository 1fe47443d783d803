package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrList;

import java.io.IOException;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Logs the changes of the cache lines to the output window, a console named
 * "Cache View" in the Console view.
 */
public class CtrvLogMgr
{
	/// The name of the console that gets the log.
	private static final String CONSOLE_NAME = "Cache View";

	/**
	 * Constructor for CtrvLogMgr
	 */
	public CtrvLogMgr()
	{
	}

	/**
	 * Log the cache lines of the list that changed since the last read: a
	 * header with the context and the PC, then one line per changed cache
	 * line, in which "* " marks the changed fields.
	 *
	 * @param displayList
	 * 		The cache lines the view shows.
	 * @param contextName
	 * 		The name of the debug context.
	 * @param pc
	 * 		The PC of the halted target, as a hex string.
	 */
	public void logStringToOutputWindow(CtrvCacheLineHdlrList displayList, String contextName, String pc)
	{
		StringBuilder log = new StringBuilder();
		int numChangedLines = 0;

		// Indexed, because iterator() would reset the list's cursor.
		for (int i = 0; i < displayList.size(); i++)
		{
			CtrvCacheLineHdlr hdlr = displayList.get(i);

			if (!hdlr.getCacheLineChanges().isEmpty())
			{
				log.append(hdlr.getChangeLogString());
				log.append(System.lineSeparator());
				numChangedLines++;
			}
		}

		MessageConsoleStream stream = getConsole().newMessageStream();

		try
		{
			stream.println(contextName + ", PC = " + pc + ": " + numChangedLines + " cache lines changed");
			stream.print(log.toString());
			stream.close();
		}
		catch (IOException ex)
		{
			CtrvTrace.logException("Exception writing to the output window",
								   "CtrvLogMgr.logStringToOutputWindow", ex, null);
		}
	}

	/**
	 * Get the console of the log, creating it and adding it to the console
	 * manager on first use.
	 */
	private MessageConsole getConsole()
	{
		if (console == null)
		{
			IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();

			for (IConsole existingConsole : consoleManager.getConsoles())
			{
				if ((existingConsole instanceof MessageConsole)
						&& CONSOLE_NAME.equals(existingConsole.getName()))
				{
					console = (MessageConsole) existingConsole;
				}
			}

			if (console == null)
			{
				console = new MessageConsole(CONSOLE_NAME, null);
				consoleManager.addConsoles(new IConsole[] { console });
			}
		}

		return console;
	}

	/// The console of the log; null until the first log.
	private MessageConsole console = null;
}
