// Stand-in for the IDE's memory server: the views of target memory.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * Whether addresses are seen by the CPU or on the physical bus.
 */
public enum EnumMemoryViews
{
	CPU_MEMORY_VIEW,
	PHYSICAL_MEMORY_VIEW,
}
