package com.ti.ccstudio.debug.cacheview.properties;

import java.util.Objects;

/**
 * Common part of the cache view properties that hold one value with a default:
 * the user facing strings, the two events, event notification, copyValues and dispose.
 * Each subclass adds getValue/setValue of its own value type and the XML text.
 */
public abstract class CtrvValueProperty<T> implements
		IUserConfigurableProperty
{
	/// Constructor
	protected CtrvValueProperty(T defaultValue, String name, String tooltip, String description, String xmlName)
	{
		this.value          = defaultValue;
		this.defaultValue   = defaultValue;
		this.name           = name;
		this.tooltip        = tooltip;
		this.description    = description;
		this.xmlName        = xmlName;

		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
	}

	// Storage for property value.
	protected T value;

	// Default value for this property.
	private T defaultValue;

	@Override
	public boolean isDefaultValue()
	{
		return Objects.equals(this.value, this.defaultValue);
	}

	/// User facing properties from IUserConfigurableProperty
	/// Interface implementations for the IUserConfigurableProperty interface.
	///////////////////////////////////////////////////////////////
	@Override
	public boolean isEventNotificationDisabled()              { return this.isEventNotificationDisabled; }
	@Override
	public void setIsEventNotificationDisabled(boolean value) { this.isEventNotificationDisabled = value; }
	// Storage for property value.
	private boolean isEventNotificationDisabled = false;

	///////////////////////////////////////////////////////////////
	@Override
	public PropertyChangedEvent getOnPropertyChangedEvent() { return this.onPropertyChangedEvent; }
	// Storage for property value.
	private PropertyChangedEvent onPropertyChangedEvent = null;

	@Override
	public PropertyValidationErrorEvent getOnPropertyValidationErrorEvent() { return this.onPropertyValidationErrorEvent; }
	// Storage for property value.
	private PropertyValidationErrorEvent onPropertyValidationErrorEvent = null;

	///////////////////////////////////////////////////////////////
	@Override
	public String getName()                    { return this.name; }
	@Override
	public String getTooltip()                 { return this.tooltip; }
	@Override
	public String getDescription()             { return this.description; }
	@Override
	public String getXmlName()                 { return this.xmlName; }
	// Storage for the user facing strings, given by the subclass.
	private String name;
	private String tooltip;
	private String description;
	private String xmlName;
	// End User facing properties from IUserConfigurableProperty
	/////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////
	// Set the value held inside this object and notify clients
	// of the change unless notification is disabled.
	///////////////////////////////////////////////////////////////
	protected void      setValueAndNotifyClients(T newValue)
	{
		this.value = newValue;

		// The change event is skipped while notification is disabled, and after dispose, because
		// dispose sets the event to null.
		if ( (! this.isEventNotificationDisabled)
				&&    (this.onPropertyChangedEvent != null) )
			this.onPropertyChangedEvent.raise();
	}

	///////////////////////////////////////////////////////////////
	@Override
	@SuppressWarnings("unchecked")
	public void copyValues(IUserConfigurableProperty sourceProperty)
	{
		// A source of any other type than this property's own class is ignored without error.
		if (this.getClass().isInstance(sourceProperty))
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			this.setValueAndNotifyClients(((CtrvValueProperty<T>) sourceProperty).value);

			// Restore the state of "isEventNotificationDisabled".
			this.isEventNotificationDisabled = origNotificationState;
		}
	}

	public boolean isDisposed()
	{
		return this.isDisposed;
	}
	private volatile boolean isDisposed = false;

	public synchronized void dispose()
	{
		// Repeat calls do nothing. Setting both events to null makes later setValue calls skip
		// raising events.
		if (!this.isDisposed)
		{
			if (	 (onPropertyChangedEvent != null)
			&&	 (! onPropertyChangedEvent.isDisposed()) )
			{
				onPropertyChangedEvent.dispose();
			}
			onPropertyChangedEvent = null;

			if (	 (onPropertyValidationErrorEvent != null)
			&&	 (! onPropertyValidationErrorEvent.isDisposed()) )
			{
				onPropertyValidationErrorEvent.dispose();
			}
			onPropertyValidationErrorEvent = null;

			this.isDisposed = true;
		}
	}
}
