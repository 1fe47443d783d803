package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether only the cache lines that changed since the last update are shown.
 */
public class CtrvProperty_ShowOnlyChangedCacheLines extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_ShowOnlyChangedCacheLines()
	{
		super(	false,
				"Show Only Changed Cache Lines",
				"When checked, only cache lines that have changed since the view was last updated are shown.",
				"When enabled, only cache lines that have changed since the view was last "
				+ "updated are shown.",
				"ShowOnlyChangedCacheLines"	);
	}
}
