package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvCacheInfoReadyToDisplayEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvCacheInfoReadyToDisplayEventHandler;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrCreator;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrFactory;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrList;
import com.ti.ccstudio.debug.cacheview.models.CtrvDebugContext;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolDisplayHdlr;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerFilter;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerSorter;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

import java.math.BigInteger;
import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Content provider class for the cache view table.
 */
public class CtrvTableContentProvider implements IStructuredContentProvider,
		ICtrvCacheInfoReadyToDisplayEventHandler {

	/**
	 * Internal list of cache line handlers for display.
	 */
	private CtrvCacheLineHdlrList localDisplayList;

	/**
	 * Flag to indicate that local display list is being used.
	 */
	private boolean useLocalDisplayList = false;

	/**
	 * Factory of cache line handlers (for local display, which may contain summarized items)
	 */
	private CtrvCacheLineHdlrFactory cacheLineHdlrFactory = null;

	/**
	 * Creator of cache line handlers for factory (will set TI-style-hex formatting)
	 */
	private CtrvCacheLineHdlrCreator cacheLineHdlrCreator = null;

	/**
	 * The table viewer.
	 */
	private TableViewer tableViewer;

	/**
	 * Flag to indicate if view is in TI Hex Format.
	 */
	private boolean isTIFormatHex = true;

	/**
	 * Flag to indicate if the display is showing summary info.
	 */
	private boolean isShowSummaryEnabled = false;

	/**
	 * Internal list of summarized cache line handlers for display.
	 */
	private CtrvCacheLineHdlrList summaryDisplayList;

	/**
	 * Debug context, for associating with a particular core.
	 */
	private CtrvDebugContext debugContext = null;

	/**
	 * Number of items in the cache line display list.
	 */
	private int tableItemCount = 0;

	/**
	 * signal sent when cache info is ready for display.
	 */
	public CtrvCacheInfoReadyToDisplayEvent onCacheInfoReadyToDisplayEvent = null;

	/**
	 * flag to indicate the table content provider has been disposed.
	 */
	private volatile boolean isDisposed = false;

	/**
	 * Constructor for a new Cache View table content provider instance.
	 */
	public CtrvTableContentProvider(TableViewer viewer) {

		//------------------------------------------
		// Create CtrvTableContentProvider instance
		//------------------------------------------

		tableViewer = viewer;

		localDisplayList = null;

		onCacheInfoReadyToDisplayEvent = new CtrvCacheInfoReadyToDisplayEvent(this);

		cacheLineHdlrCreator = new CtrvCacheLineHdlrCreator(true);
		cacheLineHdlrFactory = new CtrvCacheLineHdlrFactory(
				"CtrvTableContentProvider - Summary CacheLineHdlr factory", cacheLineHdlrCreator);
	}

	/**
	 * Indicate whether adrsVal should be in TI Hex Format
	 * 
	 * @param value
	 *            true if adrsVal is to be formatted in TI style, e.g. 0x4000_0000 instead of
	 *            0x40000000
	 */
	public void setIsTIFormatHex(boolean value) {
		isTIFormatHex = value;
		// Handlers created later take the format from the creator. Existing local handlers are
		// updated here, and the event asks listeners to redisplay.
		cacheLineHdlrCreator.setIsTIStyleHexFormatEnabled(value);
		if (localDisplayList != null) {
			for (CtrvCacheLineHdlr cacheLineHdlr : localDisplayList) {
				cacheLineHdlr.setIsTIStyleHexFormatEnabled(value);
			}
		}
		this.onCacheInfoReadyToDisplayEvent.raise();
	}

	/**
	 * Returns true if adrsVal should be in TI Hex Format, false otherwise
	 */
	public boolean isTIFormatHex() {
		return isTIFormatHex;
	}

	public boolean isShowSummaryEnabled() {
		return isShowSummaryEnabled;
	}

	public void setIsShowSummaryEnabled(boolean value) {
		// This does not rebuild anything, but getDisplayList switches to the summary list at once
		// when a local list is in use.
		isShowSummaryEnabled = value;
	}

	/**
	 * Returns a list of cache lines (from the debug context, the local list or the summary list)
	 */
	public CtrvCacheLineHdlrList getDisplayList() {
		CtrvCacheLineHdlrList result = localDisplayList;

		// Until updateDisplayList or filter sets useLocalDisplayList, the context's own list is
		// shown. After that, the summary list is shown when summary is enabled, otherwise the
		// local list. Before any input this returns null.
		if (!useLocalDisplayList && debugContext != null) {
			result = this.debugContext.getDisplayList();
		} else if (isShowSummaryEnabled) {
			result = summaryDisplayList;
		}
		return result;
	}

	/**
	 * Returns the debug context (which contains the cache list)
	 */
	public CtrvDebugContext getDebugContext() {
		return debugContext;
	}

	/**
	 * Get the display mode for the table
	 */
	public EnumDisplayModes getDisplayMode() {
		EnumDisplayModes result = EnumDisplayModes.ROW_PER_CACHE_LINE;

		if (debugContext != null) {
			result = debugContext.getProperties().getDisplayMode();
		}

		return result;
	}

	/**
	 * Set the display mode for the table.
	 * 
	 * @param value
	 *            the new display mode
	 */
	public void setDisplayMode(EnumDisplayModes value) {
		// Without a debug context the new mode is ignored and getDisplayMode keeps returning
		// ROW_PER_CACHE_LINE.
		if (debugContext != null) {
			debugContext.getProperties().setDisplayMode(value);
		}
	}

	/**
	 * Notifies this content provider that the input to the viewer has been changed.
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The count is reset on every input change. Only a newly set debug context replaces it
		// with the display list size.
		this.tableItemCount = 0;

		if (newInput != null && newInput instanceof CtrvDebugContext) {
			// This is an identity check: setting the same context again keeps its listener and its
			// lists.
			if (debugContext != newInput) {

				// remove from old target
				if (debugContext != null) {
					// Without this, events from the previous context would still be forwarded by
					// this provider.
					debugContext.onCacheInfoReadyToDisplayEvent.removeListener(this);
				}

				// set to the new target
				debugContext = (CtrvDebugContext) newInput;
				debugContext.onCacheInfoReadyToDisplayEvent.addListener(this);
				if (localDisplayList != null)
					localDisplayList.clear();
				localDisplayList = new CtrvCacheLineHdlrList(debugContext.getDspTaskItem(),
						debugContext.getCoreHdlr());

				if (summaryDisplayList != null)
					summaryDisplayList.clear();
				summaryDisplayList = new CtrvCacheLineHdlrList(debugContext.getDspTaskItem(),
						debugContext.getCoreHdlr());

				// The size comes from whichever list getDisplayList picks. It is the new context's
				// list unless a local list is already in use.
				tableItemCount = getDisplayList().size();
			}
		}

		// setItemCount runs later on the UI thread. It reads tableItemCount and checks isDisposed
		// only when it runs, so it sees values set after this call.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed) {
					TableViewer viewer = tableViewer;
					if (viewer != null)
						viewer.setItemCount(tableItemCount);
				}
			}
		});
	}

	/**
	 * Refresh the cache line information.
	 * 
	 * @param monitor
	 *            progress monitor
	 */
	public void refreshCacheInfo(IProgressMonitor monitor) {
		if (debugContext != null) {
			debugContext.refreshCacheInfo(monitor);
		}
	}

	/**
	 * Fill in the display list with the filter applied.
	 * 
	 * @param viewFilter
	 *            The filter to apply to the display list
	 */
	public synchronized void updateDisplayList(CtrvViewerFilter viewFilter) {

		// Nothing changes until the context reports cache info ready; the existing lists are kept
		// as they are.
		if (debugContext != null && debugContext.isCacheInfoReady()) {

			if (CtrvTrace.IsTraceInfoEnabled && debugContext != null) {
				CtrvTrace.logInfo(
						"updating display list (isRunning = " + debugContext.isRunning() +
								", isCacheInfoReady = true)",
						"CtrvTableContentProvider.updateDisplayList", debugContext.getTargetInfo());
			}

			if (localDisplayList != null) {
				localDisplayList.clear();
			}

			if (summaryDisplayList != null) {
				summaryDisplayList.clear();
			}

			useLocalDisplayList = true;

			CtrvCacheLineHdlr cacheLineHdlrNew, cacheLineHdlr = null;
			EnumDisplayModes displayMode = getDisplayMode();

			// Summary always builds one row per cache line, but the context's display mode
			// property is not changed.
			if (this.isShowSummaryEnabled) {

				// during summary, set to display by cache line, and perform filtering
				// (based on sorted, unfiltered list)

				displayMode = EnumDisplayModes.ROW_PER_CACHE_LINE;

			}

			switch (displayMode) {
				case ROW_PER_CACHE_LINE:
					for (int index = 0; index < debugContext.getDisplayList().size(); index++) {
						cacheLineHdlr = debugContext.getDisplayList().get(index);
						if (viewFilter.select(this.tableViewer, null, cacheLineHdlr)) {
							cacheLineHdlrNew =
									(CtrvCacheLineHdlr) cacheLineHdlrFactory.createInstance();
							// Each kept line becomes a new handler from this provider's factory,
							// configured from the context's line.
							cacheLineHdlrNew.config(cacheLineHdlr, true, true);
							localDisplayList.add(cacheLineHdlrNew);
						}
					}

					// Only the per-cache-line result is sorted here; per-symbol rows keep the
					// context's order.
					localDisplayList.sort();

					break;
				case ROW_PER_SYMBOL:

					for (int index = 0; index < debugContext.getDisplayList().size(); index++) {
						cacheLineHdlr = debugContext.getDisplayList().get(index);
						if (viewFilter.select(this.tableViewer, null, cacheLineHdlr)) {
							// Each non-null symbol gives its own row, and a line with no symbols
							// still gives one row. For example, three symbols give three rows.
							if (cacheLineHdlr.getListOfSymbols().size() != 0) {
								CtrvSymbolDisplayHdlr sym = null;
								for (int symindex = 0; symindex <
										cacheLineHdlr.getListOfSymbols().size(); symindex++) {
									sym =
											cacheLineHdlr.getListOfSymbols().get(symindex);
									if (sym != null) {
										cacheLineHdlrNew =
												(CtrvCacheLineHdlr) cacheLineHdlrFactory.createInstance();
										cacheLineHdlrNew.config(cacheLineHdlr, false, false);
										cacheLineHdlrNew.addSymbol(sym, false, false);
										localDisplayList.add(cacheLineHdlrNew);
									}
								}
							} else {
								cacheLineHdlrNew =
										(CtrvCacheLineHdlr) cacheLineHdlrFactory.createInstance();
								cacheLineHdlrNew.config(cacheLineHdlr, false, false);
								localDisplayList.add(cacheLineHdlrNew);
							}

						}
					}

					break;

				default:
					break;
			}

			// The summary is built from the filtered local list, so it only covers lines that
			// passed the filter.
			if (isShowSummaryEnabled) {
				summarize(localDisplayList);
			}

			if (CtrvTrace.IsTraceInfoEnabled) {
				CtrvTrace.logInfo("display mode = " + getDisplayMode() +
						", isShowSummaryEnabled = " + Boolean.toString(isShowSummaryEnabled) +
						", localDisplayList.size() = " + Integer.toString(localDisplayList.size()) +
						", summaryDisplayList.size() = " + Integer.toString(summaryDisplayList.size()),
						"CtrvTableContentProvider.updateDisplayList", null);
			}
		}
	}

	/**
	 * Sort the display list according to the specified sort options.
	 * 
	 * @param viewSorter
	 *            viewer sorter used to sort the table contents.
	 */
	public void sort(CtrvViewerSorter viewSorter) {

		CtrvViewerSorter.CtrvSortInfo sortInfo = viewSorter.getActiveSortInfo();

		if (getDisplayList() == null)
			return;

		// The sort key and direction live on each handler and the list's sort reads them, so they
		// must be set first.
		for (CtrvCacheLineHdlr cacheLineHdlr : getDisplayList()) {
			cacheLineHdlr.setSortBy(sortInfo.tag.getSortOption());
			cacheLineHdlr.setIsSortDescending(sortInfo.descending);
		}

		// invoke the CtrvCacheLineHdlrList sort method

		getDisplayList().sort();

		if (CtrvTrace.IsTraceInfoEnabled && debugContext != null) {
			int numSorted = getDisplayList().size();
			CtrvTrace.logInfo("Sorted " + numSorted + " cache lines [" +
					sortInfo.tag.getSortOption().toString() + "]",
					"CtrvTableContentProvider.sort", debugContext.getTargetInfo());
		}
	}

	/**
	 * Filter the display with the current filter selections.
	 * 
	 * @param viewFilter
	 *            viewer filter used to filter the table contents.
	 */
	public void filter(CtrvViewerFilter viewFilter) {

		// Unlike updateDisplayList, this adds the context's own handlers, not new ones, so later
		// sort settings also change those entries. It needs a debug context and local list set by
		// inputChanged.
		localDisplayList.clear();
		useLocalDisplayList = true;

		for (CtrvCacheLineHdlr cacheLineHdlr : debugContext.getDisplayList()) {

			if (viewFilter.select(this.tableViewer, null, cacheLineHdlr)) {
				localDisplayList.add(cacheLineHdlr);
			}

		}

		if (CtrvTrace.IsTraceInfoEnabled && debugContext != null) {
			int numFiltered = debugContext.getDisplayList().size() - localDisplayList.size();
			CtrvTrace.logInfo("Removed " + numFiltered +
					" cache lines from display list (was " +
					debugContext.getDisplayList().size() + ")",
					"CtrvTableContentProvider.filter", debugContext.getTargetInfo());
		}

		// An empty filter result leaves the summary list as it was before.
		if (localDisplayList.size() > 0 && isShowSummaryEnabled) {
			summarize(localDisplayList);
		}

	}

	/**
	 * Release and clear the summary display list, then fill it in with a summarized version of
	 * the given display list contents.
	 */
	private void summarize(CtrvCacheLineHdlrList displayList) {
		CtrvCacheLineHdlrList localSummaryList = summaryDisplayList;
		EnumSortOptions originalSortOption = EnumSortOptions.LINE_ADDRESS;
		boolean isOriginalSortDirDescending = true;

		if (localSummaryList != null) {
			for (int i = 0; i < localSummaryList.size(); i++) {
				CtrvCacheLineHdlr cacheLineHdlr = localSummaryList.get(i);
				// Old summary handlers came from this provider's factory and are released before
				// the list is emptied.
				cacheLineHdlr.release();
			}

			localSummaryList.clear();

			if (displayList.size() > 0) {

				// remember the current sort settings so they can be restored on the summary
				originalSortOption = displayList.get(0).sortBy();
				isOriginalSortDirDescending = displayList.get(0).isSortDescending();

				for (int i = 0; i < displayList.size(); i++) {

					CtrvCacheLineHdlr cacheLineHdlr = displayList.get(i);
					cacheLineHdlr.setSortBy(EnumSortOptions.CACHE_NAME);
					cacheLineHdlr.setIsSortDescending(false);
				}

				// sort by cache name so that continuing lines are adjacent

				displayList.sort();
			}

			CtrvCacheLineHdlr cacheLineHdlrNew = null;
			CtrvCacheLineHdlr mergeLocation = null;

			for (int index = 0; index < displayList.size(); index++) {
				CtrvCacheLineHdlr cacheLineHdlr = displayList.get(index);

				// Invalid lines never appear in the summary.
				if (cacheLineHdlr.isValid()) {

					// Merging only compares with the last merge location, so it relies on the
					// cache-name sort making continuing lines adjacent. For example, with A, A2
					// continuing A, then B, the result is two summary rows.
					if ((mergeLocation != null) && cacheLineHdlr.isContinuationOf(mergeLocation)) {
						// append to merge location
						mergeLocation.addContributionsFrom(cacheLineHdlr);
					} else {
						// initialize new line at mergeLocation
						mergeLocation = (CtrvCacheLineHdlr) cacheLineHdlrFactory.createInstance();

						// A new summary row starts from the first line of its run and is flagged
						// as a summary.
						mergeLocation.clearSymbols(true);
						mergeLocation.config(cacheLineHdlr, true, false);
						mergeLocation.setIsASummary(true);
						localSummaryList.add(mergeLocation);

					}

					if (mergeLocation.getMemType() == null) {
						CtrvTrace.logWarning("Found cache line with no memType",
								"CtrvTableContentProvider.summarize", null);
					}
				}
			}

			// Only the summary gets the original sort back; the display list stays sorted by cache
			// name.
			for (int i = 0; i < localSummaryList.size(); i++) {
				cacheLineHdlrNew = localSummaryList.get(i);
				cacheLineHdlrNew.setSortBy(originalSortOption);
				cacheLineHdlrNew.setIsSortDescending(isOriginalSortDirDescending);
			}

			// sort the summary with the original sort settings
			localSummaryList.sort();

			if (CtrvTrace.IsTraceInfoEnabled && debugContext != null) {
				int numFiltered = localDisplayList.size() - localSummaryList.size();
				CtrvTrace.logInfo("Summarized display list length = " +
						localSummaryList.size() + "(" + numFiltered + " removed by filter)",
						"CtrvTableContentProvider.summarize", debugContext.getTargetInfo());
			}

			if (summaryDisplayList != localSummaryList) {
				// the summary list was replaced meanwhile, so clean up the one built here
				localSummaryList.clear();
			}
		} else {
			if (CtrvTrace.IsTraceInfoEnabled && debugContext != null) {
				CtrvTrace.logInfo("summaryDisplayList == null, no summary display for " +
						debugContext.getName(), "CtrvTableContentProvider.summarize",
						debugContext.getTargetInfo());
			}
		}
	}

	/**
	 * Returns the list of elements corresponding to the input element.
	 * 
	 * @param inputElement
	 *            The input element.
	 * @return An array of elements that are in this content provider
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		// The input element is ignored; the result is an array copy of the current display list.
		Object[] result = getDisplayList().toArray();
		return result;
	}

	/**
	 * Returns the index of the display list entry containing the address (and matching the
	 * memory type, if given), or -1 if there is none.
	 */
	public int getIndex(BigInteger startAdrs, MemoryTypeDescriptor memType) {

		int result = 0;

		boolean found = false;
		CtrvCacheLineHdlr viewerItem = null;

		// This finds the first matching entry by scanning in display order. A null memType accepts
		// any memory type.
		while ((result < getDisplayList().size()) && !found) {
			viewerItem = getDisplayList().get(result);
			found = viewerItem.isAdrsInCacheLine(startAdrs);

			if (found)
			{
				if ((memType == null) || (viewerItem.getMemType().compareTo(memType) == 0)) {
					found = true;
				} else {
					found = false;
				}
			}

			if (!found) {
				result++;
			}
		}

		if (!found) {
			result = -1;
		}

		return result;
	}

	/**
	 * Handle the cache info ready to display event.
	 * 
	 * @param sourceObj
	 *            Object that raised the event
	 */
	@Override
	public void handleCacheInfoReadyToDisplayEvent(EventObject sourceObj) {
		// This re-raises the context's event for this provider's listeners. After dispose the
		// field is null and events are dropped.
		if (onCacheInfoReadyToDisplayEvent != null) {
			onCacheInfoReadyToDisplayEvent.raise();
		}
	}

	/**
	 * Return true if provider has been disposed.
	 */
	public boolean isDisposed() {
		return isDisposed;
	}

	/**
	 * Dispose any resources allocated.
	 */
	public synchronized void dispose() {
		// A second call does nothing. isDisposed is volatile so the pending UI runnable sees it.
		if (!isDisposed) {

			if (onCacheInfoReadyToDisplayEvent != null &&
					!onCacheInfoReadyToDisplayEvent.isDisposed()) {
				onCacheInfoReadyToDisplayEvent.dispose();
			}

			onCacheInfoReadyToDisplayEvent = null;

			// The context no longer calls or holds this provider. A disposed context has no event.
			if (debugContext != null && debugContext.onCacheInfoReadyToDisplayEvent != null) {
				debugContext.onCacheInfoReadyToDisplayEvent.removeListener(this);
			}

			isDisposed = true;
		}
	}

	public void setIsShowTagRamDetailsEnabled(boolean value) {
		// intentionally empty

	}

}
