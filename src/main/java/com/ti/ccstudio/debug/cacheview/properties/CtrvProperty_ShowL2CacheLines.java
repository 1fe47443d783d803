/*
 * Filter setting for the L2 level's cache lines, saved to XML as ShowL2CacheLines.
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L2 cache lines are shown.
 */
public class CtrvProperty_ShowL2CacheLines extends CtrvMemoryLevelProperty
{
	/// Constructor
	public CtrvProperty_ShowL2CacheLines()
	{
		// The base class makes true the default, and an unsupported level always counts as
		// default.
		super(	"Show L2 Cache Lines",
				"When checked, L2 cache lines are included in the Cache View display.",
				"When enabled, L2 cache lines are included in the Cache View display.",
				"ShowL2CacheLines"	);
	}
}
