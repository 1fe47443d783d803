package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether the cache lines of one memory level are shown. The level may be missing
 * on the target; the filter dialog offers a checkbox for it only when it is supported.
 */
public abstract class CtrvMemoryLevelProperty extends CtrvBooleanProperty
{
	/// Constructor
	protected CtrvMemoryLevelProperty(String name, String tooltip, String description, String xmlName)
	{
		super(true, name, tooltip, description, xmlName);
	}

	@Override
	public boolean isDefaultValue()
	{
		// A level the target lacks is forced to false by the dashboard and the filter dialog,
		// so it counts as default; otherwise every device without it would look filtered.
		if (! this.isMemoryLevelSupported)
			return true;
		return super.isDefaultValue();
	}

	/**
	 * Whether the target has this cache level.
	 */
	///////////////////////////////////////////////////////////////
	public boolean isMemoryLevelSupported()              { return this.isMemoryLevelSupported; }
	public void setIsMemoryLevelSupported(boolean value) { this.isMemoryLevelSupported = value; }
	// Storage for property value. False until the view has built its dashboard.
	private boolean isMemoryLevelSupported = false;
}
