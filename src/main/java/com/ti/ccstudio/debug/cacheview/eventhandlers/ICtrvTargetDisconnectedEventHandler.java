package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvTargetDisconnectedEvent}: called when the target was disconnected.
 */
public interface ICtrvTargetDisconnectedEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sender
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleTargetDisconnectedEvent(EventObject sender);
}
