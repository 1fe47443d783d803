package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvSymbolRefreshRequiredEvent}: called when the symbols must be read again (e.g. after a program load).
 */
public interface ICtrvSymbolRefreshRequiredEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleSymbolRefreshRequiredEvent(EventObject sourceObj);
}
