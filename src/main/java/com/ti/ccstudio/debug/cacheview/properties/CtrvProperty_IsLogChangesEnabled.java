package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether the displayed cache lines are logged to the output window after each refresh.
 */
public class CtrvProperty_IsLogChangesEnabled extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_IsLogChangesEnabled()
	{
		super(	false,
				"Log Changes",
				"Write the displayed cache lines to the output window after each refresh.",
				"When enabled, the displayed cache lines are written to the output window "
				+ "each time the view is refreshed while the target is halted.",
				"IsLogChangesEnabled"	);
	}
}
