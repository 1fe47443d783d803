// Stand-in for the IDE's memory server: a client configuration option.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * A configuration option of a memory server client, possibly with a nested list.
 */
public interface IConfigOption
{
	boolean isOptionEnabled();

	EnumConfigOptionType getConfigOptionType();

	boolean hasNestedConfigOptionList();

	IConfigOptionList getNestedConfigOptionList();

	String getName();
}
