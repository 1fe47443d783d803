/*
 * Checks that CtrvAdrsRegionMergeList joins one-line regions that touch end to start into single
 * regions in address order, and that the list's own cursor keeps its place when a region is
 * removed. Every region comes from the region helper, which takes it from a CtrvAdrsRegionCreator
 * and gives it one start, one length and one cache line. The first test adds regions out of order
 * and then calls mergeAdjacentRegions. The second walks the list with hasNext, next and remove.
 */
package com.ti.ccstudio.debug.cacheview.adrsregions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The merge of valid cache lines into contiguous regions, one memory read each, that the memory
 * difference analysis rests on.
 */
class CtrvAdrsRegionMergeListTest
{
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own creator.
	 */
	private final CtrvAdrsRegionCreator creator = new CtrvAdrsRegionCreator();

	/** A region of one line, as CtrvAdrsRegion.config() makes it. */
	private CtrvAdrsRegion region(long start, long length, CtrvCacheLineHdlr line)
	{
		CtrvAdrsRegion region = (CtrvAdrsRegion) creator.createObject();
		// The factory is an empty lambda because these tests need none of its effects.
		region.setFactory(obj -> { });
		region.setStartAdrs(BigInteger.valueOf(start));
		region.setLengthInMAUs(BigInteger.valueOf(length));
		region.getListOfCacheLinesInThisRegion().add(line);
		return region;
	}

	@Test
	void adjacentRegionsMergeInAddressOrderAndKeepAllTheirLines()
	{
		CtrvCacheLineHdlr a = new CtrvCacheLineHdlr(1);
		CtrvCacheLineHdlr b = new CtrvCacheLineHdlr(2);
		CtrvCacheLineHdlr c = new CtrvCacheLineHdlr(3);
		CtrvCacheLineHdlr d = new CtrvCacheLineHdlr(4);
		CtrvCacheLineHdlr e = new CtrvCacheLineHdlr(5);

		CtrvAdrsRegionMergeList list = new CtrvAdrsRegionMergeList();
		// Added out of order, as the cache lines come from several ways and levels.
		list.add(region(0x1080, 0x40, c));
		list.add(region(0x2000, 0x40, d));
		list.add(region(0x1000, 0x40, a));
		// Starts inside 0x2000..0x203F: overlaps, so it is not adjacent.
		list.add(region(0x2020, 0x40, e));
		list.add(region(0x1040, 0x40, b));

		// a ends at 0x1000 + 0x40 = 0x1040, where b starts, and b ends at 0x1080, where c starts,
		// so a, b and c become one region of length 0xC0. d ends at 0x2040, but e starts at
		// 0x2020, so e stays on its own.
		list.mergeAdjacentRegions();

		assertEquals(3, list.size());

		CtrvAdrsRegion first = list.get(0);
		assertEquals(BigInteger.valueOf(0x1000), first.getStartAdrs());
		assertEquals(BigInteger.valueOf(0xC0), first.getLengthInMAUs());
		assertEquals(List.of(a, b, c), first.getListOfCacheLinesInThisRegion());

		assertEquals(BigInteger.valueOf(0x2000), list.get(1).getStartAdrs());
		assertEquals(BigInteger.valueOf(0x40), list.get(1).getLengthInMAUs());
		assertEquals(List.of(d), list.get(1).getListOfCacheLinesInThisRegion());

		assertEquals(BigInteger.valueOf(0x2020), list.get(2).getStartAdrs());
		assertEquals(List.of(e), list.get(2).getListOfCacheLinesInThisRegion());
	}

	@Test
	void removingARegionWhileIteratingStillVisitsTheOneThatFollowed()
	{
		CtrvAdrsRegion a = region(0x1000, 0x40, new CtrvCacheLineHdlr(1));
		CtrvAdrsRegion b = region(0x2000, 0x40, new CtrvCacheLineHdlr(2));
		CtrvAdrsRegion c = region(0x3000, 0x40, new CtrvCacheLineHdlr(3));
		CtrvAdrsRegionMergeList list = new CtrvAdrsRegionMergeList();
		list.add(a);
		list.add(b);
		list.add(c);

		List<CtrvAdrsRegion> visited = new ArrayList<CtrvAdrsRegion>();
		// The list is its own iterator, so the loop checks that remove drops the region last
		// returned by next without skipping b.
		while (list.hasNext())
		{
			CtrvAdrsRegion region = list.next();
			visited.add(region);
			if (region == a)
			{
				list.remove();
			}
		}

		assertEquals(List.of(a, b, c), visited);
		// After the walk, the list holds only the regions that were not removed.
		assertEquals(List.of(b, c), list.getList());
	}
}
