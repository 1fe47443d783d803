/*
 * Filter setting for L1D cache lines, saved to XML under the ShowL1DCacheLines element.
 */
package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether L1D cache lines are shown.
 */
public class CtrvProperty_ShowL1DCacheLines extends CtrvMemoryLevelProperty
{
	/// Constructor
	public CtrvProperty_ShowL1DCacheLines()
	{
		// Defaults to true through the base class, and counts as default whenever the target lacks
		// this level.
		super(	"Show L1D Cache Lines",
				"When checked, L1D cache lines are included in the Cache View display.",
				"When enabled, L1D cache lines are included in the Cache View display.",
				"ShowL1DCacheLines"	);
	}
}
