// Stand-in for the IDE's memory server: the cache levels a target can have.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * A cache level of the target, as asked for in getMemoryTypeDescriptorForCache().
 */
public enum EnumCacheLevel
{
	L1,
	L1D,
	L1P,
	L2,
	L3,
	;

	/**
	 * Get the cache level of a memory level; the shared levels map to their plain level.
	 *
	 * @param index
	 * 		A memory level.
	 * @return The cache level, or null for NONE.
	 */
	public static EnumCacheLevel fromEnumMemoryLevelIndex(EnumMemoryLevelIndex index)
	{
		switch (index)
		{
			case L1:		return L1;
			case L1D:		return L1D;
			case L1P:		return L1P;
			case L2:
			case L2_SHARED:	return L2;
			case L3:
			case L3_SHARED:	return L3;
			default:		return null;
		}
	}
}
