package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;

/**
 * How the table shows its rows: one row per cache line or one row per symbol.
 */
public class CtrvProperty_DisplayMode extends CtrvValueProperty<EnumDisplayModes>
{
	/// Constructor
	public CtrvProperty_DisplayMode()
	{
		super(	EnumDisplayModes.ROW_PER_CACHE_LINE,
				"Display Mode",
				"Show one row per cache line, or one row per symbol.",
				"Selects whether the table shows one row per cache line, or one row for each "
				+ "symbol held in a cache line.",
				"DisplayMode"	);
	}

	///////////////////////////////////////////////////////////////
	public EnumDisplayModes getValue()                 { return this.value; }
	public void setValue(EnumDisplayModes value)       { setValueAndNotifyClients(value); }

	///////////////////////////////////////////////////////////////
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
}
