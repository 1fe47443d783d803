// Stand-in for the IDE's memory server: the decoder of one cache's tag RAM.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.target.CacheLineDescriptor;

import java.util.ArrayList;

/**
 * Decodes the tag RAM of one cache into one CacheLineDescriptor per set and way.
 */
public interface ICacheTagRamHandler2
{
	int getNumCacheLinesRead();

	EnumCacheTagRamType getCacheTagRamType();

	/**
	 * Get the lines of the last read, in set and way order.
	 */
	ArrayList<CacheLineDescriptor> getListCacheLineDescriptors();

	/**
	 * Get the valid line that holds an address.
	 *
	 * @param adrs
	 * 		The address.
	 * @param usePreviousLineAdrs
	 * 		Look at the line addresses and valid bits of the previous read instead.
	 * @return The line, or null if no valid line holds the address.
	 */
	CacheLineDescriptor getCacheLineContainingAdrs(long adrs, boolean usePreviousLineAdrs);

	int getNumValidCacheLines();

	int getNumWaysInCache();

	boolean isCacheDirtyBitAccessible();

	boolean isPhysicallyTagged();

	boolean isLruSupported();

	boolean isVictimSupported();

	boolean isCacheSharedBitAccessible();

	boolean isCacheExclusiveBitAccessible();

	boolean isCacheModifiedBitAccessible();

	boolean isCacheSecureBitAccessible();

	boolean isCacheTableBaseBitAccessible();
}
