package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvEvent;

/**
 * Raised by a property after its value has been set.
 */
public class PropertyChangedEvent extends CtrvEvent<IPropertyChangedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for PropertyChangedEvent
	 *
	 * @param source
	 * 		The property that owns and raises this event.
	 */
	public PropertyChangedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Notify every listener that the property's value has been set.
	 */
	public void raise()
	{
		for (IPropertyChangedEventHandler handler : getListeners())
			handler.handlePropertyChangedEvent(this);
	}
}
