// Stand-in for the IDE's memory server: a client configuration option.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * A configuration option with a name, a kind, an optional nested list and a
 * tag object that the memory server attaches.
 */
public class ConfigOption implements IConfigOption
{
	ConfigOption(String name, EnumConfigOptionType type, IConfigOptionList nestedList, Object tagObject)
	{
		this.name = name;
		this.type = type;
		this.nestedList = nestedList;
		this.tagObject = tagObject;
	}

	@Override
	public boolean isOptionEnabled()						{ return isOptionEnabled; }

	@Override
	public EnumConfigOptionType getConfigOptionType()		{ return type; }

	@Override
	public boolean hasNestedConfigOptionList()				{ return nestedList != null; }

	@Override
	public IConfigOptionList getNestedConfigOptionList()	{ return nestedList; }

	@Override
	public String getName()									{ return name; }

	/**
	 * Get the memory server's object for this option (an analyzer), or null.
	 */
	public Object getMemoryServerOwnedTagObject()			{ return tagObject; }

	/// Set by ClientConfigOptions.
	boolean isOptionEnabled = true;
	private final String name;
	private final EnumConfigOptionType type;
	private final IConfigOptionList nestedList;
	private final Object tagObject;
}
