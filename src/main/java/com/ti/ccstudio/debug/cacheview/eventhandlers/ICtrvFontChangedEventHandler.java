package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;

/**
 * Listener of {@link CtrvFontChangedEvent}: called when the font of the view changed.
 */
public interface ICtrvFontChangedEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 */
	void handleFontChangedEvent(EventObject sourceObj);
}
