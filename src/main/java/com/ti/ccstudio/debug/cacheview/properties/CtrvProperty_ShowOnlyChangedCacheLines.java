package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether only the cache lines that changed since the last update are shown.
 */
public class CtrvProperty_ShowOnlyChangedCacheLines implements
		IUserConfigurableProperty
{
	/// Constructor
	public CtrvProperty_ShowOnlyChangedCacheLines()
	{
		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
	}

	///////////////////////////////////////////////////////////////
	public boolean getValue()                       { return this.showOnlyChangedCacheLines; }
	public void setValue(boolean value)             { setValueAndNotifyClients(value); }

	// Storage for property value.
	private boolean showOnlyChangedCacheLines = false;

	// Default value for this property.
	private boolean defaultValue = false;

	@Override
	public boolean isDefaultValue()
	{
		return (this.showOnlyChangedCacheLines == this.defaultValue);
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
	public String getName()                    { return CtrvProperty_ShowOnlyChangedCacheLines.name; }
	private static String name    = "Show Only Changed Cache Lines";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_ShowOnlyChangedCacheLines.tooltip; }
	private static String tooltip = "When checked, only cache lines that have changed since the view was last updated are shown.";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_ShowOnlyChangedCacheLines.description; }
	private static String description =
			  "When enabled, only cache lines that have changed since the view was last "
			+ "updated are shown." ;

	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_ShowOnlyChangedCacheLines.xmlName; }
	private static String xmlName =  "ShowOnlyChangedCacheLines";
	@Override
	public String getXmlValue()
	{
		return Boolean.toString(this.getValue());
	}
	@Override
	public void   setXmlValue(String value)
	{
		// Only "true" or "false" set the value, so bad XML text leaves the property untouched.
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))
			this.setValue(Boolean.parseBoolean(value));
	}
	// End User facing properties from IUserConfigurableProperty
	/////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////
	// Set the value held inside this object and notify clients
	// of the change unless notification is disabled.
	///////////////////////////////////////////////////////////////
	private void        setValueAndNotifyClients(boolean newValue)
	{
		this.showOnlyChangedCacheLines = newValue;

		// The change event is skipped while notification is disabled, and after dispose, because
		// dispose sets the event to null.
		if ( (! this.isEventNotificationDisabled)
				&&    (this.onPropertyChangedEvent != null) )
			this.onPropertyChangedEvent.raise();
	}

	///////////////////////////////////////////////////////////////
	@Override
	public void copyValues(IUserConfigurableProperty sourceProperty)
	{
		// A source of any other type is ignored without error.
		if (sourceProperty instanceof CtrvProperty_ShowOnlyChangedCacheLines)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			this.setValue(((CtrvProperty_ShowOnlyChangedCacheLines) sourceProperty).getValue());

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
