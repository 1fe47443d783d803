package com.ti.ccstudio.debug.cacheview.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: the memory difference analysis marks the lines whose cached words differ from memory.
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
}
