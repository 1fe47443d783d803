package com.ti.ccstudio.debug.cacheview.virtualgrid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperties;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The filter settings of the Filter dialog and the dashboard (jobs 5 and 6), on the detail rows.
 */
class CtrvViewerFilterTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;
	private CtrvProperties properties;

	@BeforeEach
	void open() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.isShowCacheLineDetails = true;
		properties = fixture.context.getProperties();
	}

	@AfterEach
	void close()
	{
		fixture.close();
	}

	@Test
	void invalidLinesAreHiddenUnlessAskedFor()
	{
		fixture.read();
		assertEquals(10, fixture.rows().size());

		properties.setShowInvalidCacheLines(true);
		fixture.show();
		assertEquals(24, fixture.rows().size());
	}

	@Test
	void onlyDirtyLines()
	{
		properties.setShowOnlyDirtyCacheLines(true);
		fixture.read();

		assertEquals(List.of(0x0C000080L, 0x80000040L, 0x80000080L), fixture.rowAdrs());
	}

	@Test
	void addressRangeFromEvaluatedExpressions()
	{
		fixture.read();

		// As the Filter dialog's OK does: evaluate the text of both fields.
		properties.getMinAdrsToDisplayObj().setUserEnteredText("gain");
		properties.getMinAdrsToDisplayObj().evaluateUserEnteredText();
		properties.getMaxAdrsToDisplayObj().setUserEnteredText("samples + 0x40");
		properties.getMaxAdrsToDisplayObj().evaluateUserEnteredText();
		fixture.show();

		// A line is kept if it ends at or above the minimum and starts at or below the maximum.
		assertEquals(List.of(0x80000000L, 0x80000040L, 0x80000080L), fixture.rowAdrs());
	}

	@Test
	void hiddenCacheLevels()
	{
		fixture.read();

		properties.setShowL1DCacheLines(false);
		properties.setShowL2CacheLines(false);
		fixture.show();

		for (CtrvCacheLineHdlr row : fixture.rows())
		{
			assertEquals(EnumMemoryLevelIndex.L1P, row.getMemoryLevelIndex());
		}
		assertEquals(4, fixture.rows().size());
	}

	@Test
	void onlyLinesWhoseCacheDiffersFromMemory()
	{
		properties.setShowOnlyMemoryDifferences(true);
		fixture.read();

		assertEquals(List.of(0x80000040L), fixture.rowAdrs());
	}

	@Test
	void onlyLinesChangedSinceTheLastHalt() throws Exception
	{
		fixture.read();
		AtomicBoolean isRefreshRequired = new AtomicBoolean();
		ICtrvRefreshRequiredEventHandler refreshHandler = sender -> isRefreshRequired.set(true);
		fixture.context.onRefreshRequiredEvent.addListener(refreshHandler);

		// The target runs and halts again: L1P set 6 is evicted, L1D set 3 way 0 is filled and
		// L1D set 0 way 1 holds another address.
		fixture.rewriteTarget(CacheViewFixture.TARGET
				.replace("line   L1P 6 0 0x008000C0 valid", "line   L1P 6 0 0x008000C0")
				.replace("line   L1D 3 0 0x800000C0 lru", "line   L1D 3 0 0x800000C0 valid lru")
				.replace("line   L1D 0 1 0x80000100 valid lru", "line   L1D 0 1 0x80000200 valid lru"));
		// With Auto Update on (the default) the halt asks the view to read the cache again.
		fixture.waitFor("the refresh after the halt", isRefreshRequired::get);

		properties.setShowOnlyChangedCacheLines(true);
		fixture.read();

		// The evicted line is still shown, because it was valid before.
		assertEquals(List.of(0x800000C0L, 0x80000200L, 0L), fixture.rowAdrs());
		assertEquals("0x008000C0", fixture.rows().get(2).getDisplayText_PreviousLineAdrs());
	}
}
