package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;

import java.util.EventObject;

/**
 * Listener of {@link CtrvStatusRefreshRequiredEvent}: called when the status line of the view must show a new status.
 */
public interface ICtrvStatusRefreshRequiredEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 * @param statusString
	 * 		The status text to show.
	 * @param statusIcon
	 * 		The icon to show with the status text.
	 */
	void handleStatusRefreshRequiredEvent(EventObject sourceObj, String statusString, EnumStatusIcon statusIcon);
}
