package com.ti.ccstudio.debug.cacheview.properties;

import java.util.EventObject;

/**
 * Listener for a property's PropertyValidationErrorEvent.
 */
public interface IPropertyValidationErrorEventHandler
{
	/**
	 * Called when a new value for a property is rejected.
	 *
	 * @param sender
	 * 		The event; its getSource() is the property.
	 * @param errorMsg
	 * 		Text describing why the value was rejected.
	 */
	void handlePropertyValidationErrorEvent(EventObject sender, String errorMsg);
}
