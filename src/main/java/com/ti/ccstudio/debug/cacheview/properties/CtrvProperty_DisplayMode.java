package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;

/**
 * How the table shows its rows: one row per cache line or one row per symbol.
 */
public class CtrvProperty_DisplayMode implements
		IUserConfigurableProperty
{
	/// Constructor
	public CtrvProperty_DisplayMode()
	{
		this.onPropertyChangedEvent         = new PropertyChangedEvent(this);
		this.onPropertyValidationErrorEvent = new PropertyValidationErrorEvent(this);
	}

	///////////////////////////////////////////////////////////////
	public EnumDisplayModes getValue()                 { return this.displayMode; }
	public void setValue(EnumDisplayModes value)       { setValueAndNotifyClients(value); }

	// Storage for property value.
	private EnumDisplayModes displayMode = EnumDisplayModes.ROW_PER_CACHE_LINE;

	// Default value for this property.
	private EnumDisplayModes defaultValue = EnumDisplayModes.ROW_PER_CACHE_LINE;

	@Override
	public boolean isDefaultValue()
	{
		return (this.displayMode == this.defaultValue);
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
	public String getName()                    { return CtrvProperty_DisplayMode.name; }
	private static String name    = "Display Mode";
	///////////////////////////////////////////////////////////////
	@Override
	public String getTooltip()                    { return CtrvProperty_DisplayMode.tooltip; }
	private static String tooltip = "Show one row per cache line, or one row per symbol.";
	///////////////////////////////////////////////////////////////
	@Override
	public String getDescription()                    { return CtrvProperty_DisplayMode.description; }
	private static String description =
			  "Selects whether the table shows one row per cache line, or one row for each "
			+ "symbol held in a cache line." ;

	///////////////////////////////////////////////////////////////
	@Override
	public String getXmlName()                    { return CtrvProperty_DisplayMode.xmlName; }
	private static String xmlName =  "DisplayMode";
	@Override
	public String getXmlValue()
	{
		// Saved as the mode's integer code, the same encoding as the view's settings.
		return Integer.toString(this.getValue().getInt());
	}
	@Override
	public void   setXmlValue(String value)
	{
		// Text that is not a known mode code leaves the property untouched.
		try
		{
			this.setValue(EnumDisplayModes.fromInt(Integer.parseInt(value)));
		}
		catch (NumberFormatException e)
		{
			// not a number: keep the current mode
		}
		catch (IndexOutOfBoundsException e)
		{
			// unknown mode code: keep the current mode
		}
	}
	// End User facing properties from IUserConfigurableProperty
	/////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////////////////
	// Set the value held inside this object and notify clients
	// of the change unless notification is disabled.
	///////////////////////////////////////////////////////////////
	private void        setValueAndNotifyClients(EnumDisplayModes newValue)
	{
		this.displayMode = newValue;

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
		if (sourceProperty instanceof CtrvProperty_DisplayMode)
		{
			// Save the state of "isEventNotificationDisabled".
			boolean origNotificationState = this.isEventNotificationDisabled;
			// Turn OFF event notification.
			this.isEventNotificationDisabled = true;

			this.setValue(((CtrvProperty_DisplayMode) sourceProperty).getValue());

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
