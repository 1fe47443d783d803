package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvTargetRunningEvent}: called when the target started running.
 */
public interface ICtrvTargetRunningEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sender
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleTargetRunningEvent(EventObject sender);
}
