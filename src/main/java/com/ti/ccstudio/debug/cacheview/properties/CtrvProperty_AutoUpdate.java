package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether the view is refreshed automatically each time the target halts.
 */
public class CtrvProperty_AutoUpdate extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_AutoUpdate()
	{
		super(	true,
				"Auto Update",
				"Refresh the view each time the target halts.",
				"When enabled, the cache view re-reads the cache each time the target halts.",
				"AutoUpdate"	);
	}
}
