// Stand-in for the IDE's memory server: the kinds of client configuration options.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * The kind of a configuration option.
 */
public enum EnumConfigOptionType
{
	BOOLEAN,
	CONFIG_OPTION_LIST,
	LIST_OF_STRINGS,
	MEMORY_LEVEL_ENABLE,
}
