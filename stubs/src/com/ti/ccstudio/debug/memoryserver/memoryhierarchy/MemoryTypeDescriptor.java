// Stand-in for the IDE's memory server: the description of one cache of the target's memory hierarchy.
package com.ti.ccstudio.debug.memoryserver.memoryhierarchy;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.interfaces.ICacheTagRamHandler2;
import com.ti.ccstudio.debug.memoryserver.target.SimulatedTarget;

/**
 * One cache of the target (all in memory page 0): its level, kind, geometry and
 * tag RAM handler. Descriptors sort in the order of the target file.
 */
public class MemoryTypeDescriptor implements Comparable<MemoryTypeDescriptor>
{
	/**
	 * @param id
	 * 		The index of the cache in the target file.
	 */
	public MemoryTypeDescriptor(int id, SimulatedTarget.Cache cache, ICacheTagRamHandler2 cacheTagRamHandler)
	{
		this.id = id;
		this.cache = cache;
		this.cacheTagRamHandler = cacheTagRamHandler;
	}

	public ICacheTagRamHandler2 getCacheTagRamHandler()	{ return cacheTagRamHandler; }

	public boolean isCacheEnabled()					{ return true; }

	public int getNumCacheLines()					{ return (int) (cache.size() / cache.lineSize()); }

	public boolean isProgramMemory()				{ return !cache.kind().equals("data"); }

	public boolean isDataMemory()					{ return !cache.kind().equals("program"); }

	/**
	 * Get the line size in MAUs.
	 */
	public int getCacheLineSize()					{ return cache.lineSize(); }

	public long getStartAddressOfLineContainingAdrs(long adrs)
	{
		return adrs - Long.remainderUnsigned(adrs, cache.lineSize());
	}

	public short getMemoryPageNumber()				{ return 0; }

	/**
	 * Get the bit of this cache's level, 1 << level.ordinal().
	 */
	public int getMemoryLevelEnableFlags()			{ return 1 << cache.level().ordinal(); }

	public long getCacheSizeInMAUs()				{ return cache.size(); }

	public EnumMemoryLevelIndex getMemoryLevelIndex()	{ return cache.level(); }

	public String getName()							{ return cache.name(); }

	/**
	 * Get the name of the level; the same String instance on every call.
	 */
	public String getLevelName()					{ return cache.level().name(); }

	public int getId()								{ return id; }

	@Override
	public int compareTo(MemoryTypeDescriptor other)
	{
		return Integer.compare(id, other.id);
	}

	private final int id;
	private final SimulatedTarget.Cache cache;
	private final ICacheTagRamHandler2 cacheTagRamHandler;
}
