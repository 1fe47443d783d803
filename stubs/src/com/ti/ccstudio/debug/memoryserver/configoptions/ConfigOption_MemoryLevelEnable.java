// Stand-in for the IDE's memory server: the configuration option that shows one cache.
package com.ti.ccstudio.debug.memoryserver.configoptions;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

/**
 * The option of one cache of the target, named after the cache.
 */
public class ConfigOption_MemoryLevelEnable extends ConfigOption implements IConfigOption_MemoryLevelEnable
{
	ConfigOption_MemoryLevelEnable(MemoryTypeDescriptor memType)
	{
		super(memType.getName(), EnumConfigOptionType.MEMORY_LEVEL_ENABLE, null, null);
		this.memType = memType;
	}

	@Override
	public boolean isCache()								{ return true; }

	@Override
	public MemoryTypeDescriptor getMemoryTypeDescriptor()	{ return memType; }

	@Override
	public EnumMemoryLevelIndex getMemoryLevelIndex()		{ return memType.getMemoryLevelIndex(); }

	/**
	 * Give the option back to the memory server. It holds nothing to free, so this
	 * may be called any number of times and the option stays usable.
	 */
	public void release()
	{
	}

	private final MemoryTypeDescriptor memType;
}
