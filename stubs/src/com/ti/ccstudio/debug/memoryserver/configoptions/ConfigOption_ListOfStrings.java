// Stand-in for the IDE's memory server: a configuration option that chooses among named entries.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * An option whose entries are its nested options.
 */
class ConfigOption_ListOfStrings extends ConfigOption implements IConfigOption_ListOfStrings
{
	ConfigOption_ListOfStrings(String name, IConfigOptionList entries)
	{
		super(name, EnumConfigOptionType.LIST_OF_STRINGS, entries, null);
	}
}
