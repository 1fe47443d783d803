package com.ti.ccstudio.debug.cacheview.adrsregions;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * This class holds a list of AdrsRegions and has methods to merge adjacent
 * AdrsRegions into a single, larger AdrsRegion.
 * 
 */
public class CtrvAdrsRegionMergeList implements
    Iterator<CtrvAdrsRegion>,
    Iterable<CtrvAdrsRegion> {

  /**
   * CtrvAdrsRegionMergeList: Creator and constructor.
   * 
   */
  public CtrvAdrsRegionMergeList() {
    list = new ArrayList<CtrvAdrsRegion>();
  }
  
  
  /** list - see getList(). */
  private ArrayList<CtrvAdrsRegion> list = null;
  
  public ArrayList<CtrvAdrsRegion> getList() {
    return list;
  }
  
  /**
   * Get an AdrsRegion from the list, at the supplied itemIndex position.
   * 
   * @param itemIndex The index of the item to be retrieved from the list.
   * @return AdrsRegion item from the list, at the supplied position.
   */
  public CtrvAdrsRegion get(int itemIndex) {
    if ((itemIndex >= list.size()) || (itemIndex < 0)) {
      throw new ArrayIndexOutOfBoundsException();
    }
    
    return list.get(itemIndex);
  }
  
  /**
   * size: Get the size of the list.
   * 
   * @return - the size of the list.
   */
  public int size() {
    return list.size();
  }
  
  /**
   * add an AdrsRegion to the list, and reset the "lastInList" flag.
   * 
   * @param newRegion - The AdrsRegion to be added to the list.
   */
  public void add(CtrvAdrsRegion newRegion) {
    list.add(newRegion);
    updateLastRegionInListFlag();
  }
  
  /**
   * The match is half-open, [start, start + length). With start 0x1000 and length 0x40, 0x103F
   * matches but 0x1040 does not. The first match in list order is returned, or null if none
   * matches.
   */
  public CtrvAdrsRegion getAdrsRegionForAdrs(long adrs) {
    CtrvAdrsRegion result = null;
    BigInteger bigAdrs = UBigInt64.valueOf(adrs);
    
    for (CtrvAdrsRegion region: list) {
      BigInteger regionStartAdrs = UBigInt64.valueOf(region.getStartAdrs());
      BigInteger regionLength = UBigInt64.valueOf(region.getLengthInMAUs());
      if (bigAdrs.compareTo(regionStartAdrs) >= 0) {
        if (bigAdrs.compareTo(regionStartAdrs.add(regionLength)) < 0) {
          result = region;
          break;
        }
      }
    }
    
    return result;
  }

  /**
   * removeAndRelease: Remove this AdrsRegion and release it back
   * to its factory.
   * 
   * @param region - The region to be released.
   */
  public void removeAndRelease(CtrvAdrsRegion region) {
    // The list removes the region by equals(), which CtrvAdrsRegion does not override, so this is
    // identity. The region is released even if it was not in the list.
    list.remove(region);
    region.release();
  }
  
  /**
   * clear: clear and release all members of this list.
   */
  public void clear() {
    // Every region goes back to its factory before the list is emptied, so none may be used after
    // clear().
    for (CtrvAdrsRegion region: list) {
      region.release();
    }
    list.clear();
  }
  
  /**
   * sort the list.
   */
  public void sort() {
    // Sorting ascends by start address, and the last element may change, so the flags are
    // recomputed.
    Collections.sort(list);
    updateLastRegionInListFlag();
  }
  
  /**
   * updateLastRegionInListFlag: set the "lastInList" flag on each region.
   */
  public void updateLastRegionInListFlag() {
    // An empty list sets nothing. Otherwise exactly one region, the final one, ends up flagged.
    int index = 0;
    
    for (CtrvAdrsRegion adrsRegion: list) {
      // Only the final region in the list gets the "lastInList" flag.
      if (index < size() - 1) {
        adrsRegion.setIsLastInList(false);
      } else {
        adrsRegion.setIsLastInList(true);
      }
      ++index; 
    }
  }
  
  /**
   * mergeAdjacentRegions: Sort the list, then merge adjacent AdrsRegions
   * together.
   */
  public void mergeAdjacentRegions() {
    // Sorting must come first, because merging only checks each region against the next one in the
    // list.
    sort();
    
    CtrvAdrsRegion regionA = null, regionB = null; 
    BigInteger bigAdrsFollowingRegionA = BigInteger.ZERO;
    BigInteger bigRegionBStartAdrs = BigInteger.ZERO;
    
    boolean merged = false;
    
    for (int index = 0; index < list.size(); ++index) {
      regionA = get(index);
      
      merged = true;
      // The index does not advance while merging, because after B is removed, index+1 names the
      // following region. For example, 0x1000/0x40, 0x1040/0x40 and 0x1080/0x40 collapse into
      // 0x1000/0xC0. A region that starts inside A, rather than right after it, is left separate.
      while (merged && (index+1 < list.size())) {
        // Calculate the Adrs that is after the end of regionA.
        bigAdrsFollowingRegionA = 
            UBigInt64.valueOf(regionA.getStartAdrs())
            .add(UBigInt64.valueOf(regionA.getLengthInMAUs()));
        
        // Will these 2 regions merge?
        regionB = get(index+1);
        bigRegionBStartAdrs = UBigInt64.valueOf(regionB.getStartAdrs());
        if (bigRegionBStartAdrs.compareTo(bigAdrsFollowingRegionA) == 0) {
          // These 2 regions will be merged.
          // Add region B's size to region A.
          regionA.setLengthInMAUs(regionA.getLengthInMAUs().add(regionB.getLengthInMAUs()));

          // Add the cache line handlers from B to A.
          for (CtrvCacheLineHdlr hdlr: regionB.getListOfCacheLinesInThisRegion()) {
            regionA.getListOfCacheLinesInThisRegion().add(hdlr);
          }
          
          // B's handlers must be copied before this call, because release() clears B's list.
          removeAndRelease(regionB);
        } else {
          merged = false;
        }
      } // end while
    }

    // The list may have shrunk, so the last-in-list flags are recomputed.
    updateLastRegionInListFlag();
  }

  // ============================ support methods for Iterator ============================

  /*
   * currentIndex: - points to the current list item, when using the Iterator 
   *   methods, next() and hasNext().
   */
  private int currentIndex = -1;
  
  /**
   * reset: Reset the iterator to start of the list.
   */
  public void reset() {
    // -1 means before the first element, so the next call to next() returns index 0.
    currentIndex = -1;
  }
  
  /**
   * getCurrent: Get the current item in the list, pointed to by currentIndex.
   * 
   * @return the current item in the list, pointed to by currentIndex.
   */
  public CtrvAdrsRegion getCurrent() {
    CtrvAdrsRegion result = null;
    if ((currentIndex >= 0) && (list.size() > currentIndex)) {
      result = list.get(currentIndex);
    }
    
    return result;
  }
  
  /**
   * Past the end, this returns null and leaves currentIndex unchanged.
   */
  @Override
  public CtrvAdrsRegion next() {

    CtrvAdrsRegion result = null;
    
    // Are we already at the end of the list?
    if (currentIndex+1 < list.size()) {
      ++currentIndex;
      
      result = list.get(currentIndex);
    } 
    
    return result;
  }

  @Override
  public boolean hasNext() {    
    boolean result = false;

    // Have we hit end of list?
    if (currentIndex+1 < list.size()) {
      result = true;
    }
    
    return result;
  }

  @Override
  public void remove() { 
    if ((currentIndex < 0) || (currentIndex >= list.size())) {
      throw new ArrayIndexOutOfBoundsException();
    }
    
    // The region is released to its factory as well as being removed.
    remove(currentIndex); 
    
    // Back up the index, so that next() returns the item that followed the removed one.
    --currentIndex;
  }

  /**
   * remove: Remove the CtrvAdrsRegion at the passed-in index.
   * 
   * @param index
   */
  public void remove(int index) {
    CtrvAdrsRegion adrsRegion = null;
    
    if ((index < 0) || (index >= list.size())) {
      throw new ArrayIndexOutOfBoundsException();
    }
    
    adrsRegion = list.get(index);
    adrsRegion.release(); // release AdrsRegion back to the factory.

    list.remove(index);    
  }

  @Override
  public Iterator<CtrvAdrsRegion> iterator() {
    // This resets the internal cursor but returns the ArrayList's own iterator, so the two cursors
    // move independently.
    reset();
    return list.iterator();
  }
}
