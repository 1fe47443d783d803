package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvMemoryUpdateEvent}: called when target memory (or the memory hierarchy) changed.
 */
public interface ICtrvMemoryUpdateEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sender
	 * 		The event; its getSource() is the object that raised it.
	 * @param startAdrs
	 * 		The first address that changed.
	 * @param lengthInMAUs
	 * 		The length of the changed range in MAUs.
	 * @param fullRefreshRequired
	 * 		True if everything must be read again.
	 */
	void handleMemoryUpdateEvent(EventObject sender, long startAdrs, long lengthInMAUs, boolean fullRefreshRequired);
}
