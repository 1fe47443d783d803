package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvMemoryAnalysisCompleteEvent}: called when the memory analysis of the cache lines is complete.
 */
public interface ICtrvMemoryAnalysisCompleteEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleCtrvMemoryAnalysisCompleteEvent(EventObject sourceObj);
}
