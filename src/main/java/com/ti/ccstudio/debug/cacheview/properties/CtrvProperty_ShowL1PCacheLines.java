/*
 * Filter setting for L1P cache lines, saved to XML under the ShowL1PCacheLines element.
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L1P cache lines are shown.
 */
public class CtrvProperty_ShowL1PCacheLines extends CtrvMemoryLevelProperty
{
	/// Constructor
	public CtrvProperty_ShowL1PCacheLines()
	{
		// Defaults to true through the base class, and counts as default whenever the target lacks
		// this level.
		super(	"Show L1P Cache Lines",
				"When checked, L1P cache lines are included in the Cache View display.",
				"When enabled, L1P cache lines are included in the Cache View display.",
				"ShowL1PCacheLines"	);
	}
}
