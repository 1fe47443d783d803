package com.ti.ccstudio.debug.cacheview.ui;

import static com.ti.ccstudio.debug.cacheview.CacheViewFixture.big;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_StartAdrs;
import com.ti.ccstudio.debug.cacheview.properties.IPropertyValidationErrorEventHandler;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rows the table shows: summary and detail rows (job 3), one row per symbol (job 9), and the
 * row that holds an address entered in the address bar (job 7).
 */
class CtrvTableContentProviderTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;

	@BeforeEach
	void open() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
	}

	@AfterEach
	void close()
	{
		fixture.close();
	}

	@Test
	void summaryMergesContiguousValidLinesOfACacheAndDetailShowsEachLine()
	{
		// Summary is the default.
		fixture.read();

		assertEquals(List.of(0x00800000L, 0x00800000L, 0x008000C0L, 0x0C000080L, 0x80000000L, 0x80000100L),
				fixture.rowAdrs());
		assertEquals(6, fixture.viewer.getTable().getItemCount());
		// The three contiguous L1D lines, from three sets, with one dirty line among them.
		CtrvCacheLineHdlr l1d = fixture.rows().get(4);
		assertEquals(3, l1d.getNumCacheLinesInSummary());
		assertEquals(big(0x800000BFL), l1d.getEndAdrs());
		assertEquals("L1D", fixture.cellText(4, "Cache"));
		assertEquals("0x800000BF", fixture.cellText(4, "Line End Adrs"));
		assertEquals("...", fixture.cellText(4, "Set"));
		assertEquals("D", fixture.cellText(4, "Dirty"));
		// L1P 0x00800000..0x0080005F in one row.
		assertEquals(big(0x0080005FL), fixture.rows().get(0).getEndAdrs());

		fixture.isShowCacheLineDetails = true;
		fixture.show();

		assertEquals(List.of(0x00800000L, 0x00800000L, 0x00800020L, 0x00800040L, 0x008000C0L, 0x0C000080L,
				0x80000000L, 0x80000040L, 0x80000080L, 0x80000100L), fixture.rowAdrs());
		assertEquals(10, fixture.viewer.getTable().getItemCount());
		assertEquals("0x80000040", fixture.cellText(7, "Line Start Adrs"));
		assertEquals("1", fixture.cellText(7, "Set"));
		assertEquals("1", fixture.cellText(7, "Way"));
		assertEquals("V", fixture.cellText(7, "Valid"));
		assertEquals("L", fixture.cellText(7, "LRU Way"));
		assertEquals("-", fixture.cellText(6, "Dirty"));
	}

	@Test
	void rowPerSymbolModeGivesEachSymbolOfALineItsOwnRow()
	{
		fixture.isShowCacheLineDetails = true;
		fixture.context.getProperties().setDisplayMode(EnumDisplayModes.ROW_PER_SYMBOL);

		fixture.read();

		// The L1D line at 0x80000000 holds coeffs and gain: two rows. Every other line: one.
		assertEquals(11, fixture.rows().size());
		List<String> symbolsAt80000000 = new ArrayList<String>();
		for (CtrvCacheLineHdlr row : fixture.rows())
		{
			if (row.getAdrs().equals(big(0x80000000L)))
			{
				assertEquals(1, row.getListOfSymbols().size());
				symbolsAt80000000.add(row.getListOfSymbols().get(0).getSymbolInfo().getName());
			}
		}
		symbolsAt80000000.sort(null);
		assertEquals(List.of("coeffs", "gain"), symbolsAt80000000);
	}

	@Test
	void addressBarFindsTheRowHoldingAnEvaluatedAddress()
	{
		fixture.read();
		CtrvProperty_StartAdrs startAdrs = fixture.context.getProperties().getStartAdrsObj();
		List<String> errors = new ArrayList<String>();
		IPropertyValidationErrorEventHandler errorHandler = (sender, errorMsg) -> errors.add(errorMsg);
		startAdrs.getOnPropertyValidationErrorEvent().addListener(errorHandler);

		// As CtrvAction_SetStartAdrs and CtrvView.setStartAdrs do.
		startAdrs.setUserEnteredText("samples + 0x10");
		assertEquals(big(0x80000050L), startAdrs.getValue());
		fixture.context.setStartAdrs(startAdrs.getValue());
		assertEquals(4, fixture.contentProvider.getIndex(fixture.context.getStartAdrs(), null));

		// Not in any displayed line.
		assertEquals(-1, fixture.contentProvider.getIndex(big(0x80000200L), null));

		// An unknown name is reported and leaves the address as it was.
		startAdrs.setUserEnteredText("nosuchsymbol");
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains("nosuchsymbol"), errors.get(0));
		assertEquals(big(0x80000050L), startAdrs.getValue());
	}

}
