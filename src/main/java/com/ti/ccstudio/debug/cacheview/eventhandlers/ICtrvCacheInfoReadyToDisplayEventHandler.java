package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvCacheInfoReadyToDisplayEvent}: called when new cache information is ready to be displayed.
 */
public interface ICtrvCacheInfoReadyToDisplayEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleCacheInfoReadyToDisplayEvent(EventObject sourceObj);
}
