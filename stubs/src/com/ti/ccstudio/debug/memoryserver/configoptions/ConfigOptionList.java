// Stand-in for the IDE's memory server: a configuration option that is a list of options.
package com.ti.ccstudio.debug.memoryserver.configoptions;

import java.util.Iterator;
import java.util.List;

/**
 * A list of options that is itself an option.
 */
public class ConfigOptionList extends ConfigOption implements IConfigOptionList
{
	ConfigOptionList(String name, List<IConfigOption> options)
	{
		super(name, EnumConfigOptionType.CONFIG_OPTION_LIST, null, null);
		this.options = options;
	}

	@Override
	public Iterator<IConfigOption> iterator()
	{
		return options.iterator();
	}

	private final List<IConfigOption> options;
}
