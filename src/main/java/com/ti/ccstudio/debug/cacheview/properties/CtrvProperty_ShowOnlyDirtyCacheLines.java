/*
 * Setting for showing only dirty cache lines, saved to XML under ShowOnlyDirtyCacheLines as "true"
 * or "false".
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether only dirty cache lines are shown.
 */
public class CtrvProperty_ShowOnlyDirtyCacheLines extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_ShowOnlyDirtyCacheLines()
	{
		// Starts false, so the dirty-only filter is off by default.
		super(	false,
				"Show Only Dirty Cache Lines",
				"When checked, only cache lines that are marked as dirty are shown.",
				"When enabled, only cache lines that are marked as dirty are shown.",
				"ShowOnlyDirtyCacheLines"	);
	}
}
