package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvTargetConnectedEvent}: called when the target was connected.
 */
public interface ICtrvTargetConnectedEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sender
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleTargetConnectedEvent(EventObject sender);
}
