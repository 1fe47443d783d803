package com.ti.ccstudio.debug.cacheview.properties;

import java.util.EventObject;

/**
 * Listener for a property's PropertyChangedEvent.
 */
public interface IPropertyChangedEventHandler
{
	/**
	 * Called after the value of a property has been set.
	 *
	 * @param sender
	 * 		The event; its getSource() is the property.
	 */
	void handlePropertyChangedEvent(EventObject sender);
}
