package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvEvent;

/**
 * Raised by a property when a new value is rejected.
 */
public class PropertyValidationErrorEvent extends CtrvEvent<IPropertyValidationErrorEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for PropertyValidationErrorEvent
	 *
	 * @param source
	 * 		The property that owns and raises this event.
	 */
	public PropertyValidationErrorEvent(Object source)
	{
		super(source);
	}

	/**
	 * Notify every listener that a value was rejected.
	 *
	 * @param errorMsg
	 * 		Text describing why the value was rejected.
	 */
	public void raise(String errorMsg)
	{
		for (IPropertyValidationErrorEventHandler handler : getListeners())
			handler.handlePropertyValidationErrorEvent(this, errorMsg);
	}
}
