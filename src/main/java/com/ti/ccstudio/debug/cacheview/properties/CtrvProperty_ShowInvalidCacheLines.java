/*
 * On/off setting for showing invalid cache lines, saved to XML as "true" or "false".
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether invalid cache lines are shown.
 */
public class CtrvProperty_ShowInvalidCacheLines extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_ShowInvalidCacheLines()
	{
		// Starts false, so invalid lines stay hidden until the user turns this on.
		super(	false,
				"Show Invalid Cache Lines",
				"When checked, invalid cache lines are included in the Cache View display.",
				"When enabled, invalid cache lines are included in the Cache View display.",
				"ShowInvalidCacheLines"	);
	}
}
