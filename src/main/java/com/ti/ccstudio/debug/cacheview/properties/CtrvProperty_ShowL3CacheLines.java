/*
 * Filter setting for the L3 level's cache lines, saved to XML as ShowL3CacheLines.
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L3 cache lines are shown.
 */
public class CtrvProperty_ShowL3CacheLines extends CtrvMemoryLevelProperty
{
	/// Constructor
	public CtrvProperty_ShowL3CacheLines()
	{
		// The base class makes true the default, and an unsupported level always counts as
		// default.
		super(	"Show L3 Cache Lines",
				"When checked, L3 cache lines are included in the Cache View display.",
				"When enabled, L3 cache lines are included in the Cache View display.",
				"ShowL3CacheLines"	);
	}
}
