// Stand-in for the IDE's memory server: the fields of a cache line that changed since the previous read.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * A field of a CacheLineDescriptor that differs from the previous read of the same set and way.
 */
public enum EnumCacheLineDescriptorChanges
{
	CACHE_SET_ID,
	DIRTY_BIT,
	EXCLUSIVE_BIT,
	LINE_ADRS,
	LRU_WAY,
	MODIFIED_BIT,
	SECURE_BIT,
	SHARED_BIT,
	TABLE_BASE_BIT,
	VALID_BIT,
	VICTIM_BIT,
	WAY_NUMBER,
}
