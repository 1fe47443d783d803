// Stand-in for the IDE's memory server: the levels of the target's memory hierarchy.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * A level of the memory hierarchy; NONE for mapped memory outside any cache.
 */
public enum EnumMemoryLevelIndex
{
	NONE,
	L1,
	L1D,
	L1P,
	L2,
	L2_SHARED,
	L3,
	L3_SHARED,
}
