package com.ti.ccstudio.debug.cacheview;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvCacheInfoReadyToDisplayEventHandler;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvDebugContext;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableContentProvider;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableLabelProvider;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerFilter;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerSorter;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The parts below the Cache view joined as CtrvView joins them (createPartControl, setDebugContext,
 * readCacheInfo, refreshDisplay), on a simulated target file written into a temporary folder.
 * Create and use it on the thread that runs the tests: it is SWT's UI thread.
 */
public class CacheViewFixture implements AutoCloseable
{
	/**
	 * A small C6X core. 32-bit bus. 24 cache lines, 10 of them valid:
	 * L1P 8 sets x 1 way (32 MAU lines), L1D 4 sets x 2 ways (64), L2 4 sets x 2 ways (128).
	 * In L1D the lines at 0x80000000, 0x80000040 and 0x80000080 are contiguous; only the word at
	 * 0x80000044 is cached with a value that differs from memory.
	 */
	public static final String TARGET = String.join("\n",
			"name   T0",
			"core   1",
			"state  halted",
			"pc     0x00800040",
			"bus    32",
			"tagram C6X",
			"cache  L1P L1P program 256  32  1",
			"cache  L1D L1D data    512  64  2 dirty lru",
			"cache  L2  L2  unified 1024 128 2 dirty lru",
			"line   L1P 0 0 0x00800000 valid",
			"line   L1P 1 0 0x00800020 valid",
			"line   L1P 2 0 0x00800040 valid",
			"line   L1P 6 0 0x008000C0 valid",
			"line   L1D 0 0 0x80000000 valid",
			"line   L1D 0 1 0x80000100 valid lru",
			"line   L1D 1 1 0x80000040 valid dirty lru",
			"line   L1D 2 0 0x80000080 valid dirty",
			"line   L1D 3 0 0x800000C0 lru",
			"line   L2  0 0 0x00800000 valid",
			"line   L2  1 0 0x0C000080 valid dirty lru",
			"mem    0x80000040 0000000A 0000000B 0000000C 0000000D",
			"cached 0x80000044 0000BEEF",
			"sym    coeffs  data 0x80000000 0x20",
			"sym    gain    data 0x80000020 0x20",
			"sym    samples data 0x80000040 0x40",
			"sym    main    code 0x00800000 0x40",
			"");

	public final Display display;
	public final Shell shell;
	public final TableViewer viewer;
	public final CtrvTableContentProvider contentProvider;
	public final CtrvViewerSorter sorter;
	public final CtrvViewerFilter filter;
	public final MemoryServer server;
	public final CtrvDebugContext context;
	public final File targetFile;

	/** Number of cache-info-ready events the content provider passed on. */
	public final AtomicInteger numReadyEvents = new AtomicInteger();

	/** Show one row per cache line (true) or the summary rows (false, the view's default). */
	public boolean isShowCacheLineDetails = false;

	public CacheViewFixture(Path folder, String targetText) throws IOException
	{
		targetFile = folder.resolve("target.txt").toFile();
		Files.writeString(targetFile.toPath(), targetText);

		display = Display.getDefault();
		shell = new Shell(display);

		// CtrvView.createPartControl
		viewer = new TableViewer(shell, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION);
		CtrvTableLabelProvider labelProvider = new CtrvTableLabelProvider();
		viewer.setLabelProvider(labelProvider);
		labelProvider.initCacheLineEntryHeaders(viewer);
		contentProvider = new CtrvTableContentProvider(viewer);
		viewer.setContentProvider(contentProvider);
		ICtrvCacheInfoReadyToDisplayEventHandler readyHandler = sender -> numReadyEvents.incrementAndGet();
		contentProvider.onCacheInfoReadyToDisplayEvent.addListener(readyHandler);
		sorter = new CtrvViewerSorter(viewer, viewer.getTable().getColumns());
		sorter.setActiveSortInfo(EnumSortOptions.LINE_ADDRESS);
		filter = new CtrvViewerFilter();

		// CtrvView.contextActivated and setDebugContext
		server = new MemoryServer(targetFile);
		context = new CtrvDebugContext(server, viewer);
		viewer.setInput(context);
		dispatch();
	}

	/**
	 * CtrvView.readCacheInfo: read the cache in a background job, then, on the cache-info-ready
	 * event, load the symbols and refresh the display (handleCacheInfoReadyToDisplayEvent).
	 */
	public void read()
	{
		int before = numReadyEvents.get();
		Thread job = new Thread(() -> contentProvider.refreshCacheInfo(null), "readCacheInfo");
		job.start();
		waitFor("the cache read", () -> !job.isAlive());
		assertTrue(numReadyEvents.get() > before, "no cache-info-ready event");
		if (context.getProperties().showSymbols())
		{
			context.loadSymbols();
		}
		show();
	}

	/** CtrvView.refreshDisplay: filter, sort and show the display list. */
	public void show()
	{
		contentProvider.setIsShowSummaryEnabled(!isShowCacheLineDetails);
		contentProvider.updateDisplayList(filter);
		contentProvider.sort(sorter);
		viewer.setItemCount(contentProvider.getDisplayList().size());
		viewer.refresh(true);
		dispatch();
	}

	/** The rows of the display list, in display order. */
	public List<CtrvCacheLineHdlr> rows()
	{
		List<CtrvCacheLineHdlr> result = new ArrayList<CtrvCacheLineHdlr>();
		for (CtrvCacheLineHdlr hdlr : contentProvider.getDisplayList())
		{
			result.add(hdlr);
		}
		return result;
	}

	/** The line start addresses of the rows, in display order. */
	public List<Long> rowAdrs()
	{
		List<Long> result = new ArrayList<Long>();
		for (CtrvCacheLineHdlr hdlr : rows())
		{
			result.add(hdlr.getAdrs().longValue());
		}
		return result;
	}

	/** The text of a table cell, as the label provider gives it. */
	public String cellText(int row, String columnTitle)
	{
		TableColumn[] columns = viewer.getTable().getColumns();
		for (int index = 0; index < columns.length; index++)
		{
			if (columns[index].getText().equals(columnTitle))
			{
				return viewer.getTable().getItem(row).getText(index);
			}
		}
		throw new IllegalArgumentException("no column " + columnTitle);
	}

	/** The cache line of the context's full list that a cache, set and way name. */
	public CtrvCacheLineHdlr line(String cache, long set, int way)
	{
		for (CtrvCacheLineHdlr hdlr : context.getDisplayList())
		{
			if (hdlr.getDisplayText_CacheName().equals(cache) && hdlr.getSetId() == set && hdlr.getWayNumber() == way)
			{
				return hdlr;
			}
		}
		throw new IllegalArgumentException("no line " + cache + " " + set + " " + way);
	}

	/** Rewrite the target file, as a user edits it, so that the memory server sees a change. */
	public void rewriteTarget(String targetText) throws IOException
	{
		long stamp = targetFile.lastModified();
		Files.writeString(targetFile.toPath(), targetText);
		targetFile.setLastModified(stamp + 2000);
	}

	/** Run the UI thread's event loop until the condition holds; fail after 10 s. */
	public void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			if (!display.readAndDispatch())
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
		dispatch();
	}

	/** Run the pending UI runnables. */
	public void dispatch()
	{
		while (display.readAndDispatch())
		{
		}
	}

	public static BigInteger big(long value)
	{
		return BigInteger.valueOf(value);
	}

	@Override
	public void close()
	{
		context.dispose();
		server.dispose();
		contentProvider.dispose();
		shell.dispose();
		dispatch();
	}
}
