package com.ti.ccstudio.debug.cacheview.enums;

/**
 * This enumerated constant specifies how rows are displayed: one row per
 * cache line or one row per symbol.
 * 
 */
public enum EnumDisplayModes {
  /**
   * fromInt() and getInt() use these explicit codes rather than ordinal(). fromInt() returns the
   * first match, so codes must stay unique.
   */
  ROW_PER_CACHE_LINE(0),
  ROW_PER_SYMBOL(1);
    
    
  /**
   * displayMode: - Integer version of the enumeration. See getInt().
   */
  int displayMode;
  
  /**
   * EnumDisplayModes: Create an EnumDisplayModes enumeration by passing
   * in an integer value.
   * 
   * @param value - Integer version of the enumeration.
   */
  EnumDisplayModes(int value) {
    displayMode = value;
  }
  
  
  /**
   * EnumDisplayModes: Create an EnumDisplayModes enumeration by passing
   * in an integer value.
   * 
   * @param i - Integer version of the enumeration.
   *  
   * @return - EnumDisplayModes enumeration, synthesized from integer value.
   */
  public static EnumDisplayModes fromInt(int i) {
    for (EnumDisplayModes mode : EnumDisplayModes.values()) {
      if (mode.getInt() == i) { 
        return mode; 
      }
    }
    // An unknown code throws instead of returning null or a default mode.
    throw new IndexOutOfBoundsException("Invalid EnumDisplayModes ordinal value (" + Integer.toString
          (i) + ")");
    
  }

  /**
   * getInt: Get an integer version of the Enumeration.
   * 
   * @return Integer version of the Enumeration.
   */
  public int getInt() {
    return displayMode;
  }
}
