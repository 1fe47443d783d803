package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvRefreshRequiredEvent}: called when the cache information must be read again from the target.
 */
public interface ICtrvRefreshRequiredEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleRefreshRequiredEvent(EventObject sourceObj);
}
