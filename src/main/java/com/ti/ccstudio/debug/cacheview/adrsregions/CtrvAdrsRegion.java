package com.ti.ccstudio.debug.cacheview.adrsregions;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.ccstudio.debug.memoryserver.enums.EnumFactoryObjectStates;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IRecyclingFactory;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * This class represents a target-wide memory region.
 * 
 */
public class CtrvAdrsRegion implements
    Comparable<CtrvAdrsRegion>,
    IFactoryCreatedObject {
  
  /***
   * CtrvAdrsRegion: This class is normally created by a Factory object.
   * 
   * @param id This region's unique id in the factory.
   * 
   */
  public CtrvAdrsRegion(long id) {
    // The id is fixed here; the factory's creator passes 0, 1, 2 and so on, one per new region.
    this.id = id;
    // The cache-line list is created once here and only cleared by release(), so
    // getListOfCacheLinesInThisRegion() never returns null.
    listOfCacheLinesInThisRegion = new ArrayList<CtrvCacheLineHdlr>();
    // A region stays CREATED until config() moves it to CONFIGURED.
    setFactoryObjectState(EnumFactoryObjectStates.CREATED);    
  }

  /**
   * startAdrs - See getStartAdrs().
   */
  private BigInteger startAdrs = BigInteger.ZERO;
  
  /**
   * Get the start address of this contiguous block of memory.
   * 
   * @return The start address of this contiguous block of memory.
   */
  public BigInteger getStartAdrs() {
    return startAdrs;
  }
  
  /**
   * Set the start address of this contiguous block of memory.
   * 
   * @param value The start address of this contiguous block of memory.
   */
  public void setStartAdrs(BigInteger value) {
    startAdrs = value;
  }

  /**
   * Length of the entire region in MAUs. See getLengthInMAUs().
   */
  private BigInteger lengthInMAUs = BigInteger.ZERO;
  
  /**
   * Get the length of the entire range of this contiguous block of
   * memory.
   * 
   * @return The length of the entire range of this contiguous block of
   * memory.
   */
  public BigInteger getLengthInMAUs() {
    return lengthInMAUs;
  }
  
  /**
   * Set the length of the entire range of this contiguous block of
   * memory.
   * 
   * @param value The length of the entire range of this contiguous
   * block of memory.
   */
  public void setLengthInMAUs(BigInteger value) {
    lengthInMAUs = value;
  }

  /**
   * requestId - See getRequestId().
   */
  private long requestId = -1;
  
  /**
   * Get the Request ID that created this AdrsRegion, used for matching
   * request in multi-threading scenarios.
   * 
   * @return The Request ID that created this AdrsRegion, used for
   * matching request in multi-threading scenarios.
   */
  public long getRequestId() {
    // Holds -1 until setRequestId() is called, and release() leaves it unchanged.
    return requestId;
  }
  
  /**
   * Set the Request ID that created this AdrsRegion, used for matching
   * request in multi-threading scenarios.
   * 
   * @param value The Request ID that created this AdrsRegion, used for
   * matching request in multi-threading scenarios.
   */
  public void setRequestId(long value) {
    requestId = value;
  }

  /** listOfCacheLinesInThisRegion - see getListOfCacheLinesInThisRegion(). */
  private ArrayList<CtrvCacheLineHdlr> listOfCacheLinesInThisRegion = null;
  
  /**
   * Get the list of cache lines that are included in this contiguous
   * block of memory.
   * 
   * @return The list of cache lines that are included in this contiguous
   * block of memory.
   */
  public ArrayList<CtrvCacheLineHdlr> getListOfCacheLinesInThisRegion() {
    // Returns the live list, so callers that add to it change this region's contents.
    return listOfCacheLinesInThisRegion;
  }

  /** isLastInList - see isLastInList() */
  private boolean isLastInList = false;
  
  /**
   * Is this the last AdrsRegion in the list?
   * 
   * @return true if this is the last AdrsRegion in the list.
   */
  public boolean isLastInList() {
    return isLastInList;
  }

  /**
   * Is this the last AdrsRegion in the list?
   * 
   * @param value - true if this is the last AdrsRegion in the list.
   */
  public void setIsLastInList(boolean value) {
    // CtrvAdrsRegionMergeList.updateLastRegionInListFlag() maintains this after every add, sort
    // and merge.
    isLastInList = value;
  }

  /**
   * Config a new AdrsRegion using the first CacheLine in the region.
   * 
   * @param cacheLineHdlr
   */
  public void config(CtrvCacheLineHdlr cacheLineHdlr) {
    // The region starts as exactly one cache line. For example, a line at 0x1000 with a 0x40-MAU
    // line size gives start 0x1000 and length 0x40.
    startAdrs = cacheLineHdlr.getAdrs();
    lengthInMAUs = UBigInt64.valueOf(cacheLineHdlr.getMemType().getCacheLineSize());
    getListOfCacheLinesInThisRegion().add(cacheLineHdlr);
    setFactoryObjectState(EnumFactoryObjectStates.CONFIGURED);
  }

  /**
   * Merge an AdrsRegion, adjacent to this region, into this one.
   * 
   * @param adjacentAdrsRegion - The adjacentAdrsRegion to be merged into this one.
   */
  public void merge(CtrvAdrsRegion adjacentAdrsRegion) {
    // The caller must pass a region that directly abuts this one, because the lengths are summed
    // as they are. Merging 0x1000/0x40 with 0x1040/0x40 gives 0x1000/0x80 in either order.
    BigInteger bigStartAdrs = UBigInt64.valueOf(startAdrs);
    BigInteger bigAdjacentRegionStartAdrs = UBigInt64.valueOf(adjacentAdrsRegion.getStartAdrs());
    
    // Set the start address to the smallest of the 2 AdrsRegions.
    if (bigStartAdrs.compareTo(bigAdjacentRegionStartAdrs) > 0) {
      startAdrs = adjacentAdrsRegion.getStartAdrs();
    }
    // Add the 2 lengths together.
    lengthInMAUs = lengthInMAUs.add(adjacentAdrsRegion.getLengthInMAUs());
    
    // Add the CacheLine handlers to this AdrsRegion.
    for (CtrvCacheLineHdlr hdlr: adjacentAdrsRegion.getListOfCacheLinesInThisRegion()) {
      // The handlers are shared, not copied, so the adjacent region still lists them until it is
      // released.
      listOfCacheLinesInThisRegion.add(hdlr);
    }
  }
  
  /**
   * Compare this AdrsRegion to the one passed in (obj).
   * 
   * @param obj The AdrsRegion to compare this one to.
   * @return -1 if this object is less than the passed in one, 0 if they are
   * equal, or 1 if this one is greater than the passed-in one.
   */
  @Override
  public int compareTo(CtrvAdrsRegion obj) {
    // Regions are ordered by start address only, so two regions with the same start compare as 0
    // whatever their lengths.
    int result = 0;
    
    BigInteger bigStartAdrs = UBigInt64.valueOf(this.getStartAdrs());
    BigInteger bigRegionStartAdrs = UBigInt64.valueOf(obj.getStartAdrs());
    
    result = (bigStartAdrs.compareTo(bigRegionStartAdrs));
    
    return result;
  }
  
  // ------------------ Methods for implementing IFactoryCreatedObject ------------------
  
  /** id - See getId(). */
  private long id = -1;
  
  /**
   * Get the this object's ID, with is unique in the factory.
   * 
   * @return The this object's ID, with is unique in the factory.
   */
  public long getId() {
    return id;
  }
  
  /**
   * Set the this object's ID, with is unique in the factory.
   * 
   * @param value The this object's ID, with is unique in the factory.
   */
  public void setId(long value) {
    id = value;
  }
  
  /**
   * release: Release this object back to the recycling factory, so it can be
   * reused.
   */
  @Override
  public void release() {
    // release any sub-objects here...
    listOfCacheLinesInThisRegion.clear();
    
    // Set variables to unconfigured values.
    startAdrs = BigInteger.ZERO;
    lengthInMAUs = BigInteger.ZERO;
    // requestId, id and the factory state are not reset here, so a recycled region keeps them
    // until they are set again.
    isLastInList = false;
    
    // Release the object back to the factory.
    factoryObj.onRelease(this);
  }
  
  /**
   * getFactoryObjectStatus: Get the current status of this object.
   * 
   * @return this object's current status.
   */
  @Override
  public String getFactoryObjectStatus() {
    return factoryObjState.toString();
  }
  
  /**
   * setFactoryObjectState: Set the current status of this object.
   * 
   * @param value - this object's new status.
   */
  public void setFactoryObjectState(EnumFactoryObjectStates value) {
    factoryObjState = value;
  }
  
  /**
   * factoryObjState - See getFactoryObjectStatus/setFactoryObjectState().
   */
  private EnumFactoryObjectStates factoryObjState = EnumFactoryObjectStates.CREATED;
  
  /**
   * getFactoryObjectId: Get this object's factory and ID, for identification.
   * 
   * @return this object's factory and ID, for identification.
   */
  @Override
  public String getFactoryObjectId() {
    return factoryObjectId;
  }
  
  /**
   * setFactoryObjectId: Set this object's factory and ID, for identification.
   * 
   * @param value - this object's factory and ID, for identification.
   */
  public void setFactoryObjectId(String value) {
    factoryObjectId = value;
  }
  
  /*
   * factoryObjectId - See getFactoryObjectId/setFactoryObjectId().
   */
  private String factoryObjectId = "";
  
  /**
   * getFactory: Get the object's factory that created it.
   * 
   * @return the factory that created this object.
   */
  @Override
  public IRecyclingFactory getFactory() {
    return factoryObj;
  }
  
  /**
   * setFactory: Set the factory that created this Object.
   * 
   * @param value - the factory that created this Object.
   */
  public void setFactory(IRecyclingFactory value) {
    factoryObj = value;
  }
  
  /**
   * This must be set before release() is called, because release() hands the object back through
   * it.
   */
  private IRecyclingFactory factoryObj = null;

  /**
   * dispose: Called to dispose of the memory associated with the Object.
   * This class has nothing to dispose.
   */
  @Override
  public void dispose(IRecyclingFactory factory) {
    
  }

  /** 
   * Whether this object has been disposed.
   */
  public boolean isDisposed() {
    return disposed;
  }
  
  private boolean disposed = false;

}
