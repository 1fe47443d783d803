package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Collection of cache line handlers.
 * 
 * Removing a handler with removeAndRelease or clearing this collection
 * releases the affected CtrvCacheLineHdlr instances.
 */
public class CtrvCacheLineHdlrList implements Iterable<CtrvCacheLineHdlr> {

	/**
	 * Returns the cache line handler at the given index in the list
	 * @param itemIndex index of the item in the list to return
	 * @return CtrvCacheLineHdlr object 
	 * @throws IndexOutOfBoundsException itemIndex is not in range of the 
	 * internal list
	 */
	public CtrvCacheLineHdlr get(int itemIndex) {
		if (itemIndex <= list.size() && itemIndex >= 0) {
			return list.get(itemIndex);
		} else {
			throw new IndexOutOfBoundsException();
		}
	} 
	
	/** Get the number of cache lines in this collection */
	public int size() { return list.size(); }
	/** Get or set the sort by option for this list */
	public EnumSortOptions sortBy() {return sortBy;}
	public void setSortBy(EnumSortOptions value) {
		// Setting the same option again does nothing and skips the re-sort.
		if (sortBy != value) {
			sortBy = value;
			//Notify each CtrvCacheLineHdlr in the list to update it's sort by
			for (CtrvCacheLineHdlr hdlr : list) {
				// Every handler is switched before sorting so all of them carry the same option
				// when compared.
				hdlr.setSortBy(value);
			}
			//Now sort the list
			sort();
		}
	}
	
	/** Get or set the GridRowNumber of the first grid row starting from which 
	 * this list was added to the grid */
	public int getFirstGridRowNumberInList() {return firstGridRowNumberInList;}
	public void setFirstGridRowNumberInList(int value) {
		firstGridRowNumberInList = value;
	}
	
	/** Get or set the number of valid lines in this list */
	public int getNumValidCacheLines() { return numValidCacheLines; }
	public void setNumValidCacheLines(int value) {numValidCacheLines = value;}
	/** Get or set the number of dirty lines in this list */
	public int getNumDirtyCacheLines() { return numDirtyCacheLines; }
	public void setNumDirtyCacheLines(int value) { numDirtyCacheLines = value; }
	
	/** 
	 * Returns the number of cache lines in this list that are displayable
	 * @return number of items whose handler reports itself as displayable
	 */
	public int getNumDisplayableCacheLines() {
		int numDisplayableCacheLines = 0;
		for (CtrvCacheLineHdlr hdlr : list) {
			if (hdlr.isDisplayable()) { numDisplayableCacheLines++; }
		}
		return numDisplayableCacheLines;
	}
	
	/** sortBy this list */
	private EnumSortOptions sortBy = EnumSortOptions.LINE_ADDRESS;
	/** The number of valid lines in this list */
	private int numValidCacheLines = 0;
	/** The number of dirty lines in this list */
	private int numDirtyCacheLines = 0;
	/** The number of cache lines in this list with address 0x0 */
	private int numAdrs0Lines = 0; //note this field is not currently public
	/** Track GridRowNumber of the first grid row from which the items of
	 * this list were added as rows to the grid. */
	private int firstGridRowNumberInList = 0;
	
	/**
	 * Constructor
	 * @param dspTaskItem the DSP Task item
	 * @param owner the Core that owns this list
	 */
	public CtrvCacheLineHdlrList(
		CtrvDspTaskItem dspTaskItem, 
		CtrvCoreHdlr owner) { 
		list = new ArrayList<CtrvCacheLineHdlr>();
		coreHdlrThatOwnsThisList = owner;
	}
	
	
	/** Get the CtrvCoreHdlr that owns this list */
	public CtrvCoreHdlr getCoreHdlrThatOwnsThisList() { 
		return coreHdlrThatOwnsThisList; 
	}
	/** The CtrvCoreHdlr that owns this cache line handler list */ 
	private CtrvCoreHdlr coreHdlrThatOwnsThisList = null;
	
	/**  Sort this CacheLineHdlrList */
	public void sort() {
		if (list.size() > 0) {
			Collections.sort(list);
		}
	}
	
	/** Adds a cache line handler to the list */
	public void add(CtrvCacheLineHdlr newHdlr) {
		// A new handler adopts this list's sort option so it compares consistently with the
		// existing items.
		if (newHdlr.sortBy() != this.sortBy()) {
			newHdlr.setSortBy(this.sortBy());
		}
		list.add(newHdlr);
		if (newHdlr.isDirty()) {numDirtyCacheLines++;}
		if (newHdlr.isValid()) { 
			numValidCacheLines++;
			// Address-0 lines are counted only when the line is also valid.
			if (newHdlr.getAdrs().compareTo(BigInteger.ZERO) == 0) {
				numAdrs0Lines++;
			}
		}
	}

	/** 
	 * Searches for the cache line that contains a given address
	 * @param adrs the address to find in the cache line handler list
	 * @return the ctrvCacheLineHdlr that contains the given adrs or else null
	 */
	public CtrvCacheLineHdlr
	getCacheLineHdlrForAdrs(BigInteger adrs) {
		CtrvCacheLineHdlr result = null;
		for (CtrvCacheLineHdlr hdlr : list) {
			// Containment is half-open. For a 128-byte line at 0x2000, 0x207F matches and 0x2080
			// does not. The first match in the current list order wins.
			if (adrs.compareTo(hdlr.getAdrs()) >= 0
					&& adrs.compareTo(
							hdlr.getAdrs().add(UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()))
					) < 0) {
				result = hdlr;
				break;
			}
		}
		return result;
	}
	
	/** 
	 * Searches for the cache line that contains a given previous line address
	 * @param previousLineAdrs the previous line address to find in the cache 
	 * line handler list
	 * @return the ctrvCacheLineHdlr that contains the given adrs or else null
	 */
	public CtrvCacheLineHdlr 
	getCtrvCacheLineHdlrForPreviousLineAdrs(BigInteger previousLineAdrs) {
		CtrvCacheLineHdlr result = null;
		for (CtrvCacheLineHdlr hdlr : list) {
			// Only the previous-line validity is required here; the line's current validity is not
			// checked.
			if (hdlr.getPreviousIsValid()
					&& previousLineAdrs.compareTo(hdlr.getPreviousLineAdrs()) >= 0
					&& previousLineAdrs.compareTo(
							hdlr.getPreviousLineAdrs().add(UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()))
					) < 0) {
				result = hdlr;
				break;
			}
		}
		return result;
	}

	/** 
	 * Searches for the valid cache line that contains a given address
	 * @param adrs the address to find in the cache line handler list
	 * @param memType the MemoryTypeDescriptor whose level name the cache
	 * line's memory type must match
	 * @return the ctrvCacheLineHdlr that contains the given adrs or else null
	 */
	public CtrvCacheLineHdlr
	getCacheLineHdlrForAdrs(BigInteger adrs, MemoryTypeDescriptor memType) {
		CtrvCacheLineHdlr result = null;
		for (CtrvCacheLineHdlr hdlr : list) {
			// Unlike the single-argument lookup, invalid lines are skipped and the memory level
			// must also match.
			if (hdlr.isValid() 
					&& adrs.compareTo(hdlr.getAdrs()) >= 0
					&& adrs.compareTo(
							hdlr.getAdrs().add(UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()))
					) < 0
					&& hdlr.getMemType().getLevelName() == memType.getLevelName()) {
				result = hdlr;
				break;
			}
		}
		return result;
	}

	/** 
	 * Searches for the valid cache line that contains a given previous line address
	 * @param previousLineAdrs the previous line address to find in the cache line handler list
	 * @param memType the MemoryTypeDescriptor whose level name the cache
	 * line's memory type must match
	 * @return the ctrvCacheLineHdlr that contains the given adrs or else null
	 */
	public CtrvCacheLineHdlr
	getCacheLineHdlrForPreviousLineAdrs(BigInteger previousLineAdrs, MemoryTypeDescriptor memType) {
		CtrvCacheLineHdlr result = null;
		for (CtrvCacheLineHdlr hdlr : list) {
			if (hdlr.isValid() 
					&& previousLineAdrs.compareTo(hdlr.getPreviousLineAdrs()) >= 0
					&& previousLineAdrs.compareTo(
							hdlr.getPreviousLineAdrs().add(UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()))
					) < 0
					&& hdlr.getMemType().getLevelName() == memType.getLevelName()) {
				result = hdlr;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Gets a reference to the CtrvCacheLineHdlr at the given rowNumber or else
	 * null if not found
	 * @param rowNumber the rowNumber to find the CtrvCacheLineHdlr for
	 * @param indexContainer container for the index of the matched item
	 * @return The CtrvCacheLineHdlr or null
	 */
	public CtrvCacheLineHdlr
	getCacheLineHdlrForRowNumber(int rowNumber, int[] indexContainer) {
		CtrvCacheLineHdlr result = null;
		// On a match this holds the list index of the handler; with no match it ends equal to
		// size(). The caller must pass an array of at least one element.
		indexContainer[0] = 0;
		for (CtrvCacheLineHdlr hdlr : list) {
			if (rowNumber == hdlr.getGridRowNumber()) {
				result = hdlr;
				break;
			}
			indexContainer[0] += 1;
		}
		return result;
	}
	
	/**
	 * Gets the list of cache lines for the given address range
	 * @param listOfCacheLines the list to fill with results
	 * @param startAdrs the first address for which to find cache lines
	 * @param endAdrs the last address for which to find cache lines
	 * Note: startAdrs and endAdrs can be spread across multiple cache lines
	 * @param isData should the address range be searched within data cache lines
	 * @param isCode should the address range be searched within code cache lines
	 * @param usePreviousLineAdrs if true, use the previousLineAdrs field instead
	 * of Adrs field
	 * @return number of cache lines added to listOfCacheLines
	 */
	public int getListOfCacheLinesForAdrsRange(
			ArrayList<CtrvCacheLineHdlr> listOfCacheLines,
			BigInteger startAdrs,
			BigInteger endAdrs,
			boolean isData,
			boolean isCode,
			boolean usePreviousLineAdrs) {
		int numFound = 0;
		BigInteger adrs = UBigInt64.MIN_VALUE;
		BigInteger maxSymbolSizeSupported = UBigInt64.valueOf(32*1024);
		// Ranges spanning 32*1024 = 32768 bytes or more return 0 without scanning; for example
		// start 0x1000 and end 0x9000 differ by 0x8000 = 32768 and are rejected.
		if (endAdrs.subtract(startAdrs).compareTo(maxSymbolSizeSupported) >= 0) {
			return numFound;   //symbol size is too large to support. 
		}
		for (int index = 0; index < list.size(); index += 1) {
			CtrvCacheLineHdlr hdlr = list.get(index);
			BigInteger lineSize = UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize());
			if (usePreviousLineAdrs == true) {
				adrs = UBigInt64.valueOf(hdlr.getPreviousLineAdrs());
			} else {
				adrs = UBigInt64.valueOf(hdlr.getAdrs());
			}
			try {
				// Keeps a line when [adrs, adrs+lineSize) overlaps the inclusive range [startAdrs,
				// endAdrs]. With a 64-byte line at 0x100 (covering 0x100 to 0x13F), a start of
				// 0x13F matches but a start of 0x140 does not. Physically tagged lines are never
				// returned. One agreeing flag is enough: a line's data flag equal to isData, or
				// its program flag equal to isCode.
				if (
						//cache line starts at or before endAdrs check 
						endAdrs.compareTo(adrs) >= 0
						&& hdlr.getMemType() != null
						&& hdlr.isPhysicallyTagged() == false
						&& //cache line ends after startAdrs check 
						startAdrs.compareTo(
								adrs.add(lineSize)
						) < 0
						&& (
							hdlr.getMemType().isDataMemory() == isData
							|| hdlr.getMemType().isProgramMemory() == isCode
						)
				) {
					numFound += 1;
					listOfCacheLines.add(hdlr);
				}
			} catch (Exception ex) {
				if (CtrvTrace.IsTraceErrorsEnabled) {
					CtrvTrace.logException(
						"startAdrs=0x" + startAdrs.toString(16) + ", " +
						"endAdrs=0x" + endAdrs.toString(16) + ", " +
						"index=" + Integer.toString(index), 
						"CtrvCacheLineHdlrList.getListOfCacheLinesForAdrsRange",
						ex,
						null
					);
				}
			}
		}
		return numFound;
	}
	
	/** 
	 * Get the next displayable cache line handler in the list of cache lines
	 * @param searchFromIndex array index in the list to begin the search
	 * @param indexContainer container for the index of the matched item
	 * @return the ctrvCacheLineHdlr that contains a displayable line or else null
	 */
	public CtrvCacheLineHdlr
	getNextDisplayableCacheLineHdlr(int searchFromIndex, int[] indexContainer) {
		CtrvCacheLineHdlr hdlr = null;
		boolean found = false;
		// Holds the index of the first displayable line at or after searchFromIndex, or -1 when
		// there is none, including when searchFromIndex is past the end.
		indexContainer[0] = searchFromIndex;
		for (int index = searchFromIndex; index < list.size(); index += 1) {
			hdlr = list.get(index);
			if (hdlr.isDisplayable()) {
				found = true;
				indexContainer[0] = index;
				break;
			}
		}
		if (!found) {
			indexContainer[0] = -1;
			hdlr = null;
		}
		return hdlr;
	}
	
	/** 
	 * Remove the given hdlr from this collection and release the resources
	 * @param hdlr the CtrvCacheLineHdlr which should be removed from this list
	 */
	public void removeAndRelease(CtrvCacheLineHdlr hdlr) {
		list.remove(hdlr);
		// Counters follow the handler's state at removal time; release() runs last, after that
		// state has been read.
		if (hdlr.isValid()) {--numValidCacheLines;}
		if (hdlr.isDirty()) {--numDirtyCacheLines;}
		hdlr.release();
	}
	
	/** Clears all contents from this list  */
	public void clear() {
		// Every handler is released before the list is emptied, then the counters and the first
		// grid row are reset.
		for (int i = 0; i < list.size(); i += 1) {
			CtrvCacheLineHdlr hdlr = list.get(i);
			hdlr.release();
		}
		list.clear();
		numDirtyCacheLines = 0;
		numValidCacheLines = 0;
		numAdrs0Lines = 0;
		this.setFirstGridRowNumberInList(0);
	}
	
	//Cursor-style iteration over the list
	private ArrayList<CtrvCacheLineHdlr> list = null;
	private int currentIndex = -1;
	/** Reset the cursor to before the first item of this list */
	public void reset() {
		currentIndex = -1;
	}
	/** 
	 * Get the current item in the list if available, else null 
	 * @return current item in the list or null.
	 */
	public CtrvCacheLineHdlr getCurrent() {
		CtrvCacheLineHdlr result = null;
		// Returns null before the first next() and after reset().
		if (currentIndex >= 0 && list.size() > currentIndex) {
			result = list.get(currentIndex);
		}
		return result;
	}
	/** 
	 * Advance and get the current item in the list 
	 * @return the first (or next) CtrvCacheLineHdlr in the list
	 */
	public CtrvCacheLineHdlr next() {
		CtrvCacheLineHdlr result = null;
		// At the end of the list this returns null and the cursor does not move.
		if (currentIndex + 1 < list.size()) {
			++currentIndex;
			result = list.get(currentIndex);
		} 
		return result;
	}
	/** 
	 * Reports that there are more iterms in the list 
	 * @return true if there are more elements in the list
	 */
	public boolean hasNext() {
		boolean result = false;
		if (currentIndex+1  < list.size()) {
			result = true;
		}
		return result;
	}

	
	/** Removes the item at the current index */
	public void remove() {
		if (currentIndex >= 0 && currentIndex < list.size()) {
			list.remove(currentIndex);
			// The cursor steps back to the item before the removed one (-1 for the first), so the
			// next next() returns the item that followed.
			--currentIndex;
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
	/** Removes the element at the given index */
	public void remove(int index) {
		if (index >= 0 && index < list.size()) {
			list.remove(index);
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	public Object[] toArray() { return list.toArray(); }

	/** Returns an iterator over the elements in this list in proper sequence */
	@Override
	public Iterator<CtrvCacheLineHdlr> iterator() {
		// Calling iterator() also resets the cursor. The returned iterator belongs to the
		// underlying ArrayList and does not move the cursor.
		reset();
		return this.list.iterator();
	}

}
