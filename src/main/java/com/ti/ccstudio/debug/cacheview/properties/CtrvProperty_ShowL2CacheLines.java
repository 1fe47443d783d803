package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L2 cache lines are shown.
 */
public class CtrvProperty_ShowL2CacheLines implements
		IUserConfigurableProperty
{
	/// Constructor
	public CtrvProperty_ShowL2CacheLines()
	{
		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
	}

	///////////////////////////////////////////////////////////////
	public boolean getValue()                       { return this.showL2CacheLines; }
	public void setValue(boolean value)             { setValueAndNotifyClients(value); }

	// Storage for property value.
	private boolean showL2CacheLines = true;

	// Default value for this property.
	private boolean defaultValue = true;

	@Override
	public boolean isDefaultValue()
	{
		// A level the target lacks is forced to false by the dashboard and the filter dialog,
		// so it counts as default; otherwise every device without it would look filtered.
		if (! this.isMemoryLevelSupported)
			return true;
		return (this.showL2CacheLines == this.defaultValue);
	}

	/**
	 * Whether the target has an L2 cache. The filter dialog offers a checkbox
	 * for this level only when it is supported.
	 */
	///////////////////////////////////////////////////////////////
	public boolean isMemoryLevelSupported()              { return this.isMemoryLevelSupported; }
	public void setIsMemoryLevelSupported(boolean value) { this.isMemoryLevelSupported = value; }
	// Storage for property value. False until the view has built its dashboard.
	private boolean isMemoryLevelSupported = false;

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
	public String getName()                    { return CtrvProperty_ShowL2CacheLines.name; }
	private static String name    = "Show L2 Cache Lines";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_ShowL2CacheLines.tooltip; }
	private static String tooltip = "When checked, L2 cache lines are included in the Cache View display.";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_ShowL2CacheLines.description; }
	private static String description =
			  "When enabled, L2 cache lines are included in the Cache View display." ;

	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_ShowL2CacheLines.xmlName; }
	private static String xmlName =  "ShowL2CacheLines";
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
		this.showL2CacheLines = newValue;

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
		if (sourceProperty instanceof CtrvProperty_ShowL2CacheLines)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			this.setValue(((CtrvProperty_ShowL2CacheLines) sourceProperty).getValue());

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
