// Stand-in for the IDE's memory server: which memory levels a client offers to show.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * Whether the memory level options cover the caches only or also the memory levels.
 */
public enum EnumMemoryLevelVisibilityMode
{
	CACHE_LEVEL_VISIBILITY,
	CACHE_AND_MEMORY_LEVEL_VISIBILITY,
}
