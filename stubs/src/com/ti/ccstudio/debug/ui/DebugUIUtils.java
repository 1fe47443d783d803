/*
 * Stand-in for the IDE's debug UI helpers: they map a debug context (a selected element) to the
 * core's thread context and name its memory pages.
 */
package com.ti.ccstudio.debug.ui;

import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Static helpers on debug contexts.
 */
public class DebugUIUtils
{
	/**
	 * The thread context of a debug context element, or null when the element is none.
	 */
	public static ThreadDMContext getDebugThreadDMContext(Object elem)
	{
		ThreadDMContext result = null;
		if (elem instanceof ThreadDMContext)
		{
			result = (ThreadDMContext) elem;
		}
		else if (elem instanceof IAdaptable)
		{
			result = ((IAdaptable) elem).getAdapter(ThreadDMContext.class);
		}
		return result;
	}

	/**
	 * The names of the memory pages of the debug context's target, one for each page ("Page 0",
	 * "Page 1", ...); none when the context is no thread context.
	 */
	public static String[] getMemoryPageNames(Object debugContext)
	{
		String[] names = new String[0];
		ThreadDMContext tdm = getDebugThreadDMContext(debugContext);
		if (tdm != null)
		{
			MemoryServer memoryServer = (MemoryServer) tdm.getMemoryDMContext().getMemoryServer();
			names = new String[memoryServer.getTargetHdlr().getInfo().getNumMemoryPages()];
			for (int i = 0; i < names.length; i++)
			{
				names[i] = "Page " + i;
			}
		}
		return names;
	}

	/**
	 * The name of memory page index of the debug context's target.
	 */
	public static String getMemoryPageName(Object debugContext, int index)
	{
		return getMemoryPageNames(debugContext)[index];
	}
}
