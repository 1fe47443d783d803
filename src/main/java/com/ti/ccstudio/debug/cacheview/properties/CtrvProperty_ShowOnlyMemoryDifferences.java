package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;

/**
 * Whether only the cache lines that differ from mapped memory are shown.
 */
public class CtrvProperty_ShowOnlyMemoryDifferences extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_ShowOnlyMemoryDifferences(CtrvDspTaskItem hostDspTaskItem)
	{
		super(	false,
				"Show Only Memory Differences",
				"When checked, only cache lines that differ from mapped memory are shown.",
				"When enabled, only cache lines that contain one or more values that differ "
				+ "from the values they are caching in mapped memory are shown.",
				"ShowOnlyMemoryDifferences"	);
		this.dspTaskItem    = hostDspTaskItem;
	}

	// Reference to owner object.
	private CtrvDspTaskItem dspTaskItem = null;
}
