package com.ti.ccstudio.debug.cacheview.virtualgrid;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableColumnTag;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableContentProvider;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * <p>
 * <code>ViewerSorter</code> is an implementation of the underlying View's
 * <code>org.eclipse.jface.viewers.StructuredViewer</code> sorting
 * capability. The developer creates this class and initializes it in their
 * <code>ContentViewer</code> implementation.
 * 
 */
public class CtrvViewerSorter extends ViewerComparator implements Comparator<CtrvCacheLineHdlr>, IElementComparer {

	/**
     * Callback event whenever a refresh is required.
     */
    public CtrvRefreshRequiredEvent onRefreshRequiredEvent = null;
	
	/**
	 * The view this element is being attached to
	 */
	private TableViewer viewer;

	/**
	 * The <code>SortInfo</code> objects for the columns, the active one first.
	 */
	protected CtrvSortInfo[] sortInfos = null;

	/**
	 * This is an inner class, so instances exist only through a sorter.
	 */
	public class CtrvSortInfo {

		/**
		 * The index of the <code>TableColumn</code> to sort data on
		 */
		public int columnIndex;
		public boolean descending;
		public CtrvTableColumnTag tag;
	}

	/**
	 * Default constructor. This method requires an array of TableColumns
	 * obtained from the designer. This class listens to column header
	 * selection events on the table in order to initiate a column sort.
	 * 
	 * @param aViewer
	 * @param aColumns
	 */
	public CtrvViewerSorter(TableViewer aViewer, TableColumn[] aColumns) {
		this.viewer = aViewer;
		// There is one entry per column. Index 0 is always the active sort, and it starts as
		// column 0, ascending.
		this.sortInfos = new CtrvSortInfo[aColumns.length];
		for (int i = 0; i < aColumns.length; i++) {
			this.sortInfos[i] = new CtrvSortInfo();
			this.sortInfos[i].columnIndex = i;
			this.sortInfos[i].descending = false;
			// Every column's data must be a CtrvTableColumnTag. findSortInfo calls getSortOption
			// on each tag.
			this.sortInfos[i].tag = (CtrvTableColumnTag) aColumns[i]
					.getData();

			createSelectionListener(aColumns[i], this.sortInfos[i]);
		}

		this.onRefreshRequiredEvent = new CtrvRefreshRequiredEvent(this);
	}

	/**
	 * @param sortOption
	 * @return SortInfo
	 */
	public CtrvSortInfo findSortInfo(EnumSortOptions sortOption) {
		// Returns the first column with the option, or null if none has it. sortUsing(null) leaves
		// the order unchanged and only refreshes.
		CtrvSortInfo result = null;
		for (int index = 0; index < this.sortInfos.length; index++) {
			CtrvSortInfo info = this.sortInfos[index];
			if (info.tag.getSortOption() == sortOption) {
				result = info;
				break;
			}
		}
		return result;
	}

	/**
	 * @return SortInfo
	 */

	public CtrvSortInfo getActiveSortInfo() {
		return this.sortInfos[0];
	}

	/**
	 * @param sortOption
	 */
	public void setActiveSortInfo(EnumSortOptions sortOption) {
		CtrvSortInfo sI = findSortInfo(sortOption);
		sortUsing(sI);
	}

	/**
	 * Externalize a selection listener for the specified column so that a
	 * column header click event can cause the receiving table to sort.
	 * 
	 * @param aColumn
	 * @param aSortInfo
	 */
	private void createSelectionListener(final TableColumn aColumn,
			final CtrvSortInfo aSortInfo) {
		aColumn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent aSE) {

				if (aSE.getSource() instanceof TableColumn) {
					TableColumn tblCol = (TableColumn) aSE.getSource();
					// Read before setSortColumn replaces it. The toggle and pack logic below
					// compare against the previous column.
					TableColumn lastColSel = CtrvViewerSorter.this.viewer
							.getTable().getSortColumn();

					// first off, find the correct SortInfo
					CtrvTableColumnTag tag = (CtrvTableColumnTag) tblCol.getData();
					EnumSortOptions sortOption = tag.getSortOption();
					CtrvSortInfo sI = findSortInfo(sortOption);

					// then, inform the Table about our new sort column
					CtrvViewerSorter.this.viewer.getTable()
							.setSortColumn(tblCol);

					// Clicking the active column flips its direction. Clicking another column
					// moves it to the head, ascending.
					sortUsing(sI);

					// The arrow is DOWN for ascending and UP for descending, matching
					// sI.descending after sortUsing.
					int dir = SWT.DOWN;
					if (tblCol == lastColSel) {
						if (sI.descending) {
							dir = SWT.UP;
						}
						CtrvViewerSorter.this.viewer.getTable()
								.setSortDirection(dir);

					} else {
						CtrvViewerSorter.this.viewer.getTable()
								.setSortDirection(dir);								

						// Pack the column to use widest entry in the column. (Skip the name columns.) 
						if (!((sortOption == EnumSortOptions.SYMBOL_NAME) || (sortOption == EnumSortOptions.CACHE_NAME))) {
							tblCol.pack();
						}

						// Pack the previous column, if the table had one, to use widest entry in the column  
						if (lastColSel != null) {
							CtrvTableColumnTag lastColTag = (CtrvTableColumnTag) lastColSel.getData();
							if ((lastColTag.getSortOption() != EnumSortOptions.SYMBOL_NAME) 
									&& (lastColTag.getSortOption() != EnumSortOptions.CACHE_NAME)) {
								lastColSel.pack();
							}
						}
					}

					// Restore the selected entry location.
					CtrvTableContentProvider contentProvider = (CtrvTableContentProvider) CtrvViewerSorter.this.viewer.getContentProvider();
					// The selection is captured before sorting so the same line can be found again
					// afterwards.
					TableItem[] items = CtrvViewerSorter.this.viewer.getTable().getSelection();
					CtrvCacheLineHdlr highlightedHdlr = null;
					BigInteger topAdrs = BigInteger.ZERO;
					MemoryTypeDescriptor topMemTypeDescriptor = null;
					if ((items != null) && (items.length > 0)) {
						// Get the first selected item
						TableItem item = items[0];
						highlightedHdlr = (CtrvCacheLineHdlr) item.getData();
						if (highlightedHdlr != null) {	
							topAdrs = highlightedHdlr.getAdrs();
							topMemTypeDescriptor = highlightedHdlr.getMemType();
						}
					}
					
					// Tell each cache line handler how to sort itself, then sort the whole list
					for (CtrvCacheLineHdlr hdlr : contentProvider.getDisplayList()) {
						// Handlers order themselves through compareTo, so each one needs the key
						// and direction before the display list is sorted.
						hdlr.setSortBy(sI.tag.getSortOption());
						hdlr.setIsSortDescending(sI.descending);
					}

					// Notify any listeners that a refresh is required.
                    if (CtrvViewerSorter.this.onRefreshRequiredEvent != null) {
                    	// Listeners are notified before the display list is re-sorted.
                    	CtrvViewerSorter.this.onRefreshRequiredEvent.raise();
                    }
					
					
					contentProvider.getDisplayList().sort();

					CtrvViewerSorter.this.viewer.refresh();
										
					// Scroll the table to the last known location.
					int newIndex = contentProvider.getIndex(topAdrs, topMemTypeDescriptor);
					if (newIndex >= 0) {
						CtrvViewerSorter.this.viewer.getTable().setTopIndex(newIndex);
						CtrvViewerSorter.this.viewer.getTable().select(newIndex);
					}
				}
			}
		});
	}

	/**
	 * Makes the given SortInfo the active one. If it already is active, its
	 * sort direction is reversed; otherwise it is moved to the head of the
	 * array and sorted ascending. The viewer is refreshed afterwards.
	 * 
	 * @param aSortInfo
	 */
	protected void sortUsing(CtrvSortInfo aSortInfo) {
		// If the column requested is the one already active in the first row,
		// just change the direction
		// else, take the remove the column from the array and add it to the
		// head of the array.
		if (aSortInfo != this.sortInfos[0]) {
			// arraycopy shifts entries 0..i-1 right by one, overwriting slot i, which held
			// aSortInfo. Selecting C in [A,B,C,D] (i = 2) gives [C,A,B,D].
			for (int i = 0; i < this.sortInfos.length; i++) {
				if (aSortInfo == this.sortInfos[i]) {
					System.arraycopy(this.sortInfos, 0, this.sortInfos, 1, i);
					this.sortInfos[0] = aSortInfo;
					aSortInfo.descending = false;
					break;
				}
			}
		} else {
			// Re-selecting the active entry only flips its direction.
			aSortInfo.descending = !aSortInfo.descending;
		}
		this.viewer.refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers
	 * .Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Viewer aViewer, Object aObj1, Object aObj2) {
		int result = 0;

		CtrvCacheLineHdlr hdlr1 = null;
		CtrvCacheLineHdlr hdlr2 = null;

		// Read on every call, so a change of active column applies to the next comparison.
		EnumSortOptions sortOption = this.sortInfos[0].tag.getSortOption();
		if ((aObj1 instanceof CtrvCacheLineHdlr) && (aObj2 instanceof CtrvCacheLineHdlr)) {
			// Get the cache line handlers
			hdlr1 = (CtrvCacheLineHdlr) aObj1;
			hdlr2 = (CtrvCacheLineHdlr) aObj2;

			// Tell the cache line Handler objects how to sort themselves
			hdlr1.setSortBy(sortOption);
			// As a side effect, comparing overwrites the sort key stored in both handlers.
			hdlr2.setSortBy(sortOption);	
			
			result = hdlr1.compareTo(hdlr2);

		}

		// Pairs that are not both handlers compare as 0. Negation gives the descending order.
		if (this.sortInfos[0].descending) {
			result *= -1;
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ViewerComparator#sort(org.eclipse.jface.viewers.
	 * Viewer, java.lang.Object[])
	 */
	@Override
	public void sort(final Viewer aViewer, Object[] aContent) {
		Arrays.sort(aContent, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				int result = 0;
				try {
					// Any exception from compare is swallowed and the pair is treated as equal.
					result = CtrvViewerSorter.this.compare(aViewer, o1, o2);
				} catch (Exception e) {
					// Elements that cannot be compared are treated as equal.
				}
				return result;
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(CtrvCacheLineHdlr o1, CtrvCacheLineHdlr o2) {
		// Delegates to the viewer comparison so both paths give the same order and direction.
		return compare(this.viewer, o1, o2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IElementComparer#equals(java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public boolean equals(Object aElement1, Object aElement2) {
		boolean result = false;
		// Null elements or elements that are not handlers are never equal, not even to themselves.
		if (aElement1 != null && aElement2 != null) {
			if ((aElement1 instanceof CtrvCacheLineHdlr) && (aElement2 instanceof CtrvCacheLineHdlr)) {
				result = aElement1.equals(aElement2);
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IElementComparer#hashCode(java.lang.Object)
	 */
	@Override
	public int hashCode(Object aElement) {
		// A null element throws NullPointerException. This matches equals by using the element's
		// own hashCode.
		return aElement.hashCode();
	}
}
