/*
 * Filter setting for the L1 level's cache lines, saved to XML as ShowL1CacheLines.
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L1 cache lines are shown.
 */
public class CtrvProperty_ShowL1CacheLines extends CtrvMemoryLevelProperty
{
	/// Constructor
	public CtrvProperty_ShowL1CacheLines()
	{
		// The base class makes true the default, and an unsupported level always counts as
		// default.
		super(	"Show L1 Cache Lines",
				"When checked, L1 cache lines are included in the Cache View display.",
				"When enabled, L1 cache lines are included in the Cache View display.",
				"ShowL1CacheLines"	);
	}
}
