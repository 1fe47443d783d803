// Stand-in for the IDE's memory server: the kinds of cache tag RAM it decodes.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * The layout of a target's cache tag RAM; ALL stands for every kind in a filter.
 */
public enum EnumCacheTagRamType
{
	ALL,
	C6X,
	C7X,
}
