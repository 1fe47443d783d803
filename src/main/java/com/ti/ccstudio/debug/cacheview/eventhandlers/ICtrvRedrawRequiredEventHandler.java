package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvRedrawRequiredEvent}: called when the view must be redrawn from the cache information it already has.
 */
public interface ICtrvRedrawRequiredEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleRedrawRequiredEvent(EventObject sourceObj);
}
