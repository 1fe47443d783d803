/*
 * Checks column sorting of the cache view's detail rows. Each test builds its own fixture on the
 * simulated target and reads the cache. The header tests then fire a Selection event at a column
 * and dispatch. They check the row addresses, the table's sort column and direction, and the cell
 * text. The last test sets the sort option directly and calls compareTo on two lines.
 */
package com.ti.ccstudio.debug.cacheview.virtualgrid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: a click on a column header sorts by that column; a second click reverses the order.
 */
class CtrvViewerSorterTest
{
	@TempDir
	Path folder;

	/**
	 * Each test assigns this before anything else, because close dereferences it after every test.
	 */
	private CacheViewFixture fixture;

	@AfterEach
	void close()
	{
		fixture.close();
	}

	@Test
	void clickingAColumnHeaderSortsByItAndClickingAgainReverses() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.isShowCacheLineDetails = true;
		fixture.read();
		TableColumn setColumn = column("Set");

		click(setColumn);

		// By cache, then set, then way.
		List<Long> bySet = List.of(0x00800000L, 0x00800020L, 0x00800040L, 0x008000C0L,
				0x80000000L, 0x80000100L, 0x80000040L, 0x80000080L,
				0x00800000L, 0x0C000080L);
		assertEquals(bySet, fixture.rowAdrs());
		assertEquals(setColumn, fixture.viewer.getTable().getSortColumn());
		// The first click orders sets ascending, and the table shows that with SWT.DOWN as its
		// direction.
		assertEquals(SWT.DOWN, fixture.viewer.getTable().getSortDirection());
		assertEquals("0", fixture.cellText(0, "Set"));
		assertEquals("6", fixture.cellText(3, "Set"));

		click(setColumn);

		// List.of is immutable, so the reversed order is built on a copy and bySet stays as it
		// was.
		List<Long> bySetDescending = new ArrayList<Long>(bySet);
		Collections.reverse(bySetDescending);
		assertEquals(bySetDescending, fixture.rowAdrs());
		assertEquals(SWT.UP, fixture.viewer.getTable().getSortDirection());
		// Row 0 is now the last entry of bySet, 0x0C000080, whose set is 1.
		assertEquals("1", fixture.cellText(0, "Set"));

		// The next read of the cache keeps the order.
		fixture.read();
		assertEquals(bySetDescending, fixture.rowAdrs());
	}

	@Test
	void twoInvalidLinesCompareInOppositeWays() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.read();
		fixture.context.setSortBy(EnumSortOptions.LINE_ADDRESS);
		// Invalid before and now; their tags still hold the addresses 0x60 and 0x80.
		CtrvCacheLineHdlr set3 = fixture.line("L1P", 3, 0);
		CtrvCacheLineHdlr set4 = fixture.line("L1P", 4, 0);

		// Both lines are invalid, yet they order by their tag addresses, 0x60 before 0x80, in both
		// directions. signum ignores how large a value compareTo returns.
		assertEquals(-1, Integer.signum(set3.compareTo(set4)));
		assertEquals(1, Integer.signum(set4.compareTo(set3)));
	}

	@Test
	void firstHeaderClickWithNoSortColumnYetSortsByIt() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		fixture.isShowCacheLineDetails = true;
		fixture.read();
		// Clearing the sort column gives a table on which no header has been clicked yet.
		fixture.viewer.getTable().setSortColumn(null);
		TableColumn setColumn = column("Set");

		click(setColumn);

		assertEquals(setColumn, fixture.viewer.getTable().getSortColumn());
		assertEquals("6", fixture.cellText(3, "Set"));
	}

	private TableColumn column(String title)
	{
		for (TableColumn column : fixture.viewer.getTable().getColumns())
		{
			if (column.getText().equals(title))
			{
				return column;
			}
		}
		// An unknown title fails the test here rather than passing null to click.
		throw new IllegalArgumentException(title);
	}

	private void click(TableColumn column)
	{
		// Notifying the Selection listeners is what a header click does; the fixture's dispatch
		// then runs before any assertion reads the table.
		column.notifyListeners(SWT.Selection, new Event());
		fixture.dispatch();
	}
}
