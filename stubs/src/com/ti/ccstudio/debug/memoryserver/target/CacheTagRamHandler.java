// Stand-in for the IDE's memory server: the tag RAM decoder of one cache of the simulated target.
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLineDescriptorChanges;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.interfaces.ICacheTagRamHandler2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Decodes one cache of a SimulatedTarget into one CacheLineDescriptor per set
 * and way, in set and way order. Each load() compares the lines with the
 * previous load to give their changes.
 */
public class CacheTagRamHandler implements ICacheTagRamHandler2
{
	public CacheTagRamHandler(SimulatedTarget.Cache cache, SimulatedTarget target)
	{
		this.cache = cache;
		this.numSets = (int) (cache.size() / cache.lineSize() / cache.ways());
		load(target);
	}

	/**
	 * Decode the cache's lines from a new read of the target file. A line that
	 * the file does not name is invalid and tagged with its set's lowest address.
	 */
	public synchronized void load(SimulatedTarget target)
	{
		ArrayList<CacheLineDescriptor> previous = this.lines;
		ArrayList<CacheLineDescriptor> result = new ArrayList<CacheLineDescriptor>(numSets * cache.ways());
		int numValid = 0;

		for (int set = 0; set < numSets; set++)
		{
			short lruWay = -1;
			for (int way = 0; way < cache.ways(); way++)
			{
				SimulatedTarget.Line line = target.getLine(cache.name(), set, way);
				if ((line != null) && line.flags().contains("lru"))
					lruWay = (short) way;
			}
			for (int way = 0; way < cache.ways(); way++)
			{
				SimulatedTarget.Line line = target.getLine(cache.name(), set, way);
				long lineAdrs = (line != null) ? line.adrs() : (long) set * cache.lineSize();
				Set<String> flags = (line != null) ? line.flags() : Collections.<String>emptySet();
				CacheLineDescriptor descriptor = new CacheLineDescriptor(set, way, lineAdrs, flags, lruWay,
						(previous == null) ? null : previous.get(result.size()));
				if (flags.contains("valid"))
					numValid++;
				result.add(descriptor);
			}
		}
		this.tagRamType = target.getTagRamType();
		this.numValidLines = numValid;
		this.lines = result;
	}

	@Override
	public int getNumCacheLinesRead()							{ return lines.size(); }

	@Override
	public EnumCacheTagRamType getCacheTagRamType()				{ return tagRamType; }

	@Override
	public ArrayList<CacheLineDescriptor> getListCacheLineDescriptors()	{ return lines; }

	@Override
	public CacheLineDescriptor getCacheLineContainingAdrs(long adrs, boolean usePreviousLineAdrs)
	{
		ArrayList<CacheLineDescriptor> current = this.lines;
		int set = (int) Long.remainderUnsigned(Long.divideUnsigned(adrs, cache.lineSize()), numSets);

		for (int way = 0; way < cache.ways(); way++)
		{
			CacheLineDescriptor line = current.get(set * cache.ways() + way);
			long lineAdrs = usePreviousLineAdrs ? line.getPreviousLineAdrs() : line.getLineAdrs();
			// The previous valid bit is the inverse of the current one when it changed.
			boolean isValid = (line.getValidBit() != 0)
					!= (usePreviousLineAdrs && line.getChanges().contains(EnumCacheLineDescriptorChanges.VALID_BIT));
			if (isValid && (Long.compareUnsigned(adrs - lineAdrs, cache.lineSize()) < 0))
				return line;
		}
		return null;
	}

	@Override
	public int getNumValidCacheLines()							{ return numValidLines; }

	@Override
	public int getNumWaysInCache()								{ return cache.ways(); }

	@Override
	public boolean isCacheDirtyBitAccessible()					{ return cache.features().contains("dirty"); }

	@Override
	public boolean isPhysicallyTagged()							{ return cache.features().contains("physical"); }

	@Override
	public boolean isLruSupported()								{ return cache.features().contains("lru"); }

	@Override
	public boolean isVictimSupported()							{ return cache.features().contains("victim"); }

	@Override
	public boolean isCacheSharedBitAccessible()					{ return cache.features().contains("shared"); }

	@Override
	public boolean isCacheExclusiveBitAccessible()				{ return cache.features().contains("exclusive"); }

	@Override
	public boolean isCacheModifiedBitAccessible()				{ return cache.features().contains("modified"); }

	@Override
	public boolean isCacheSecureBitAccessible()					{ return cache.features().contains("secure"); }

	@Override
	public boolean isCacheTableBaseBitAccessible()				{ return cache.features().contains("tablebase"); }

	private final SimulatedTarget.Cache cache;
	private final int numSets;
	/// The lines of the last load; replaced as a whole, so readers see one load.
	private volatile ArrayList<CacheLineDescriptor> lines = null;
	private volatile int numValidLines = 0;
	private volatile EnumCacheTagRamType tagRamType;
}
