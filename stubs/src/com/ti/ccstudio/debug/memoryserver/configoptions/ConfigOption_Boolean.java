// Stand-in for the IDE's memory server: an on/off client configuration option.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * An on/off option; memory analysis tags one with each analyzer.
 */
public class ConfigOption_Boolean extends ConfigOption
{
	ConfigOption_Boolean(String name, IConfigOptionList nestedList, Object tagObject)
	{
		super(name, EnumConfigOptionType.BOOLEAN, nestedList, tagObject);
	}
}
