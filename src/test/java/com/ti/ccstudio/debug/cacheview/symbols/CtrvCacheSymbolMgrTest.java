/*
 * Tests CtrvListOfSymbols on hand-made symbols: sorting by name, counting the symbols in an
 * address range, and removing one through its iterator. It also tests the symbol text that
 * CtrvCacheSymbolMgr builds for cache lines read from the fixture target, with extra symbols added
 * to that target.
 */
package com.ti.ccstudio.debug.cacheview.symbols;

import static com.ti.ccstudio.debug.cacheview.CacheViewFixture.big;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolType;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The target's symbols and the cache lines they lie in (job 9 and the Symbols column).
 */
class CtrvCacheSymbolMgrTest
{
	@TempDir
	Path folder;

	/**
	 * The end address is inclusive: start + size - 1. So samples at 0x80000000 with size 0x20 ends
	 * at 0x8000001F.
	 */
	private static CtrvSymbolInfo symbol(String name, long start, long size)
	{
		return new CtrvSymbolInfo(name, true, false, big(start), big(start + size - 1), BigInteger.ZERO,
				EnumSymbolType.Global, EnumSymbolSortOptions.SORT_BY_ADDRESS);
	}

	@Test
	void theListSortsByNameCountsARangeAndRemovesWhileIterating()
	{
		CtrvSymbolInfo samples = symbol("samples", 0x80000000L, 0x20);
		CtrvSymbolInfo gain = symbol("gain", 0x80000020L, 0x20);
		CtrvSymbolInfo coeffs = symbol("coeffs", 0x80000040L, 0x40);
		CtrvListOfSymbols list = new CtrvListOfSymbols();
		list.add(coeffs);
		list.add(samples);
		list.add(gain);
		// After sort, switching the order to name gives coeffs, gain, samples.
		list.sort();

		list.setSortBy(EnumSymbolSortOptions.SORT_BY_NAME);
		assertEquals(List.of(coeffs, gain, samples), List.of(list.get(0), list.get(1), list.get(2)));

		ArrayList<CtrvSymbolInfo> found = new ArrayList<CtrvSymbolInfo>();
		// The range 0x80000000..0x8000003F covers samples (..0x1F) and gain (0x20..0x3F), but not
		// coeffs, which starts at 0x40. The call returns the count 2 and fills found in name
		// order.
		assertEquals(2, list.getSymbolsForAdrsRange(big(0x80000000L), big(0x8000003FL), false, found));
		assertEquals(List.of(gain, samples), found);

		List<CtrvSymbolInfo> visited = new ArrayList<CtrvSymbolInfo>();
		Iterator<CtrvSymbolInfo> cursor = list.iterator();
		while (cursor.hasNext())
		{
			CtrvSymbolInfo symbol = cursor.next();
			visited.add(symbol);
			if (symbol == coeffs)
			{
				cursor.remove();
			}
		}
		// Removing coeffs through the iterator still visits gain and samples and leaves two
		// symbols in the list.
		assertEquals(List.of(coeffs, gain, samples), visited);
		assertEquals(2, list.size());
	}

	@Test
	void aLineListsAOneByteSymbolAndOneThatStartsInTheLineBefore() throws Exception
	{
		// flag starts and ends at 0x80000080; buf runs from 0x800000F0 into the line at 0x80000100.
		try (CacheViewFixture fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET
				+ "sym    flag    data 0x80000080 1\n"
				+ "sym    buf     data 0x800000F0 0x20\n"))
		{
			fixture.read();
			CtrvCacheSymbolMgr symbolMgr = fixture.context.getDspTaskItem().getCacheSymbolMgr();

			assertEquals("flag (0x80000080)", symbolMgr.getSymbolStringForCacheLine(fixture.line("L1D", 2, 0), false));
			// buf ends at 0x800000F0 + 0x20 - 1 = 0x8000010F, so the line's text gives its end and
			// the line it runs into.
			assertEquals("buf (+ 1 Line, End: 0x8000010F)",
					symbolMgr.getSymbolStringForCacheLine(fixture.line("L1D", 0, 1), false));
		}
	}
}
