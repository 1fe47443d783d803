package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvHaltEvent}: called when the target halted.
 */
public interface ICtrvHaltEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sender
	 * 		The event; its getSource() is the object that raised it.
	 * @param args
	 * 		Details of the halt.
	 */
	void handleHaltEvent(EventObject sender, CtrvHaltEventArgs args);
}
