package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;

/**
 * Whether cache lines whose values differ from mapped memory are highlighted.
 */
public class CtrvProperty_HighlightMemoryDifferences extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_HighlightMemoryDifferences(CtrvDspTaskItem hostDspTaskItem)
	{
		super(	false,
				"Highlight Memory Differences",
				"Highlight cache lines whose values differ from mapped memory.",
				"When enabled, cache lines that hold one or more values that differ from the "
				+ "values in mapped memory are highlighted.",
				"HighlightMemoryDifferences"	);
		this.dspTaskItem    = hostDspTaskItem;
	}

	// Reference to owner object.
	private CtrvDspTaskItem dspTaskItem = null;
}
