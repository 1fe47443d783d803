package com.ti.ccstudio.debug.cacheview.models;

import static com.ti.ccstudio.debug.cacheview.CacheViewFixture.big;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: the memory difference analysis marks the lines whose cached words differ from memory.
 * Job 9: the row-per-symbol read gives one line handler for each symbol in each cache line.
 * The core's list of line handlers, walked with its cursor.
 */
class CtrvCoreHdlrTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;

	@AfterEach
	void close()
	{
		fixture.close();
	}

	@Test
	void highlightMarksOnlyTheLinesWhoseCachedWordsDiffer() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.isShowCacheLineDetails = true;
		fixture.context.getProperties().setHighlightMemoryDifferences(true);

		fixture.read();

		// 0x80000044 is cached with another value. Its line is read as part of one region with
		// the lines at 0x80000000 and 0x80000080.
		List<Long> marked = new ArrayList<Long>();
		for (CtrvCacheLineHdlr row : fixture.rows())
		{
			if (row.isCacheDifferentThanMappedMemory())
			{
				marked.add(row.getAdrs().longValue());
			}
		}
		assertEquals(List.of(0x80000040L), marked);
		// Highlighting keeps every line on display.
		assertEquals(10, fixture.rows().size());
		assertEquals("Cached content differs from mapped memory",
				fixture.line("L1D", 1, 1).getDisplayText_MemoryDifferencesTestResult());
	}

	@Test
	void rowPerSymbolReadKeepsOneLineForEachSymbolInTheDisplayWindow() throws Exception
	{
		// coeffs spans the L1D lines at 0x80000000 and 0x80000040; only the second is in the window.
		fixture = new CacheViewFixture(folder,
				CacheViewFixture.TARGET.replace("coeffs  data 0x80000000 0x20", "coeffs  data 0x80000000 0x60"));
		fixture.read();
		CtrvCoreHdlr coreHdlr = fixture.context.getCoreHdlr();
		fixture.context.getProperties().setMinAdrsToDisplay(big(0x80000040L));
		coreHdlr.getListOfCacheLineHdlrs().clear();

		coreHdlr.readCacheTagRam_RowPerSymbol();

		List<String> lines = new ArrayList<String>();
		for (CtrvCacheLineHdlr hdlr : coreHdlr.getListOfCacheLineHdlrs())
		{
			lines.add(hdlr.getDisplayText_CacheName() + " " + Long.toHexString(hdlr.getAdrs().longValue()) + " "
					+ hdlr.getListOfSymbols().get(0).getSymbolInfo().getName());
		}
		Collections.sort(lines);
		assertEquals(List.of("L1D 80000040 coeffs", "L1D 80000040 samples"), lines);
	}

	@Test
	void removingAtTheCursorKeepsTheFollowingLineNext() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.read();
		CtrvCacheLineHdlrList list = fixture.context.getCoreHdlr().getListOfCacheLineHdlrs();
		CtrvCacheLineHdlr third = list.get(2);

		list.reset();
		list.next();
		list.next();
		list.remove();

		assertSame(third, list.next());
	}
}
