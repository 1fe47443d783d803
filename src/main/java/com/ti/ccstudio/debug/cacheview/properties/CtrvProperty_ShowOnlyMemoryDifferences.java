package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;

/**
 * Whether only the cache lines that differ from mapped memory are shown.
 */
public class CtrvProperty_ShowOnlyMemoryDifferences implements
		IUserConfigurableProperty
{
	/// Constructor
	public CtrvProperty_ShowOnlyMemoryDifferences(CtrvDspTaskItem hostDspTaskItem)
	{
		this.dspTaskItem    = hostDspTaskItem;

		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
	}

	// Reference to owner object.
	private CtrvDspTaskItem dspTaskItem = null;

	///////////////////////////////////////////////////////////////
	public boolean getValue()                       { return this.showOnlyMemoryDifferences; }
	public void setValue(boolean value)             { setValueAndNotifyClients(value); }

	// Storage for property value.
	private boolean showOnlyMemoryDifferences = false;

	// Default value for this property.
	private boolean defaultValue = false;

	@Override
	public boolean isDefaultValue()
	{
		return (this.showOnlyMemoryDifferences == this.defaultValue);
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
	public String getName()                    { return CtrvProperty_ShowOnlyMemoryDifferences.name; }
	private static String name    = "Show Only Memory Differences";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_ShowOnlyMemoryDifferences.tooltip; }
	private static String tooltip = "When checked, only cache lines that differ from mapped memory are shown.";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_ShowOnlyMemoryDifferences.description; }
	private static String description =
			  "When enabled, only cache lines that contain one or more values that differ "
			+ "from the values they are caching in mapped memory are shown." ;

	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_ShowOnlyMemoryDifferences.xmlName; }
	private static String xmlName =  "ShowOnlyMemoryDifferences";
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
		this.showOnlyMemoryDifferences = newValue;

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
		if (sourceProperty instanceof CtrvProperty_ShowOnlyMemoryDifferences)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			this.setValue(((CtrvProperty_ShowOnlyMemoryDifferences) sourceProperty).getValue());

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
