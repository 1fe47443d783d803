// Stand-in for the IDE's memory server: the configuration option that shows one memory level.
package com.ti.ccstudio.debug.memoryserver.configoptions;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

/**
 * An option for one level of the memory hierarchy.
 */
public interface IConfigOption_MemoryLevelEnable extends IConfigOption
{
	boolean isCache();

	/**
	 * Get the level's descriptor, or null if it has none.
	 */
	MemoryTypeDescriptor getMemoryTypeDescriptor();

	EnumMemoryLevelIndex getMemoryLevelIndex();
}
