/*
 * Stand-in for the IDE's memory rendering (a tab of the memory browser): a table of the memory
 * words at an address of the simulated target, with the rendering modes the Cache view sets.
 */
package com.ti.ccstudio.debug.ui.memoryView.rendering;

import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * One rendering: rows of four 32-bit words as the CPU reads them (cached values where the target
 * caches them). With memory analysis on, words whose cached value differs from the mapped memory
 * are shown in red.
 */
public class MemoryRendering
{
	/**
	 * Number of rows shown.
	 */
	private static final int NUM_ROWS = 32;

	/**
	 * Number of words in a row.
	 */
	private static final int WORDS_PER_ROW = 4;

	/**
	 * @param tabFolder - the memory browser's tab folder, the parent of the rendering's control
	 */
	public MemoryRendering(CTabFolder tabFolder)
	{
		table = new Table(tabFolder, SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText("Address");
		column.setWidth(120);
		for (int i = 0; i < WORDS_PER_ROW; i++)
		{
			column = new TableColumn(table, SWT.LEFT);
			column.setText("+" + Integer.toHexString(4 * i).toUpperCase());
			column.setWidth(100);
		}
	}

	/**
	 * The rendering's control; its parent is the memory browser's tab folder.
	 */
	public Control getControl()
	{
		return table;
	}

	/**
	 * Shows the words at an address, read from the target of a memory server.
	 */
	public void showMemory(MemoryServer memoryServer, long startAdrs)
	{
		long[] words = memoryServer.getTargetHdlr().readMemory(startAdrs, NUM_ROWS * WORDS_PER_ROW);
		long[] mappedWords = memoryServer.getTargetHdlr().readMappedMemory(startAdrs, NUM_ROWS * WORDS_PER_ROW);
		table.removeAll();
		for (int row = 0; row < NUM_ROWS; row++)
		{
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, String.format("0x%08X", startAdrs + 4L * WORDS_PER_ROW * row));
			for (int i = 0; i < WORDS_PER_ROW; i++)
			{
				int index = row * WORDS_PER_ROW + i;
				item.setText(i + 1, String.format("%08X", words[index]));
				if (isMemoryAnalysisEnabled && words[index] != mappedWords[index])
				{
					item.setForeground(i + 1, table.getDisplay().getSystemColor(SWT.COLOR_RED));
				}
			}
		}
	}

	/**
	 * Shows an error (an expression that could not be evaluated) instead of the words.
	 */
	public void showError(String message)
	{
		table.removeAll();
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(0, "Error:");
		item.setText(1, String.valueOf(message));
	}

	/**
	 * The simulated target has no MMU, so there is no virtual/physical choice.
	 */
	public boolean isVirtualMemorySupported()
	{
		return false;
	}

	public EnumMemoryViews getVirtualPhysicalView()
	{
		return virtualPhysicalView;
	}

	public void setVirtualPhysicalView(EnumMemoryViews value, boolean forceRefresh)
	{
		virtualPhysicalView = value;
	}

	public void enableBackgroundCacheColorMode(boolean value)
	{
		isBackgroundCacheColorModeEnabled = value;
	}

	public void enableCacheBoundaryMarkerMode(boolean value)
	{
		isCacheBoundaryMarkerModeEnabled = value;
	}

	/**
	 * Takes effect with the next words shown.
	 */
	public void enableMemoryAnalysis(boolean value)
	{
		isMemoryAnalysisEnabled = value;
	}

	private Table table;

	private EnumMemoryViews virtualPhysicalView = EnumMemoryViews.CPU_MEMORY_VIEW;

	private boolean isBackgroundCacheColorModeEnabled = false;

	private boolean isCacheBoundaryMarkerModeEnabled = false;

	private boolean isMemoryAnalysisEnabled = false;
}
