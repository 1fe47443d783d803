// Stand-in for the IDE's memory server: one decoded cache line of the tag RAM.
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLineDescriptorChanges;

import java.util.EnumSet;
import java.util.Set;

/**
 * One line (set and way) of a cache as decoded from its tag RAM, with the fields
 * that changed since the previous read. Each bit is 1 or 0.
 */
public class CacheLineDescriptor
{
	/**
	 * @param set
	 * 		The set of the line.
	 * @param way
	 * 		The way of the line.
	 * @param lineAdrs
	 * 		The address of the first MAU the line holds.
	 * @param flags
	 * 		The bits that are set, by their name in the target file.
	 * @param lruWay
	 * 		The least recently used way of the set, or -1.
	 * @param previous
	 * 		The same line in the previous read, or null for the first read.
	 */
	CacheLineDescriptor(long set, int way, long lineAdrs, Set<String> flags, short lruWay, CacheLineDescriptor previous)
	{
		this.set = set;
		this.way = way;
		this.lineAdrs = lineAdrs;
		this.flags = flags;
		this.lruWay = lruWay;
		this.previousLineAdrs = (previous == null) ? lineAdrs : previous.lineAdrs;

		if (previous != null)
		{
			if (previous.lineAdrs != lineAdrs)
				changes.add(EnumCacheLineDescriptorChanges.LINE_ADRS);
			if (previous.lruWay != lruWay)
				changes.add(EnumCacheLineDescriptorChanges.LRU_WAY);
			// The *_BIT changes are named after the file's flags: VALID_BIT is "valid", TABLE_BASE_BIT "tablebase".
			for (EnumCacheLineDescriptorChanges change : EnumCacheLineDescriptorChanges.values())
			{
				String flag = change.name().replace("_BIT", "").replace("_", "").toLowerCase();
				if (change.name().endsWith("_BIT") && (previous.flags.contains(flag) != flags.contains(flag)))
					changes.add(change);
			}
		}
	}

	private Short bit(String flag)
	{
		return (short) (flags.contains(flag) ? 1 : 0);
	}

	public long getLineAdrs()				{ return lineAdrs; }

	/**
	 * Get the line address of the previous read (the current one on the first read).
	 */
	public long getPreviousLineAdrs()		{ return previousLineAdrs; }
	public long getCacheSetId()				{ return set; }
	public long getWayNumber()				{ return way; }

	/**
	 * Get the least recently used way of this line's set, or -1 if none is marked.
	 */
	public short getLruWay()				{ return lruWay; }

	/**
	 * Get 1 if this line is the least recently used one of its set.
	 */
	public Short getLruValue()				{ return bit("lru"); }
	public Short getValidBit()				{ return bit("valid"); }
	public Short getDirtyBit()				{ return bit("dirty"); }
	public Short getVictimBit()				{ return bit("victim"); }
	public Short getSharedBit()				{ return bit("shared"); }
	public Short getSecureBit()				{ return bit("secure"); }
	public Short getTableBaseBit()			{ return bit("tablebase"); }
	public Short getModifiedBit()			{ return bit("modified"); }
	public Short getExclusiveBit()			{ return bit("exclusive"); }

	/**
	 * Get the fields that changed since the previous read; empty on the first read.
	 */
	public EnumSet<EnumCacheLineDescriptorChanges> getChanges()	{ return changes; }

	private final long set;
	private final int way;
	private final long lineAdrs;
	private final long previousLineAdrs;
	private final Set<String> flags;
	private final short lruWay;
	private final EnumSet<EnumCacheLineDescriptorChanges> changes = EnumSet.noneOf(EnumCacheLineDescriptorChanges.class);
}
