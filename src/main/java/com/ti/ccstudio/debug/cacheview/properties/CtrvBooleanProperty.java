package com.ti.ccstudio.debug.cacheview.properties;

/**
 * A cache view property that is on or off, saved to XML as "true" or "false".
 */
public abstract class CtrvBooleanProperty extends CtrvValueProperty<Boolean>
{
	/// Constructor
	protected CtrvBooleanProperty(boolean defaultValue, String name, String tooltip, String description, String xmlName)
	{
		super(defaultValue, name, tooltip, description, xmlName);
	}

	///////////////////////////////////////////////////////////////
	public boolean getValue()                       { return this.value; }
	public void setValue(boolean value)             { setValueAndNotifyClients(value); }

	///////////////////////////////////////////////////////////////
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
}
