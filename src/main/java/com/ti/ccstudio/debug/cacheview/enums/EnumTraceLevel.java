package com.ti.ccstudio.debug.cacheview.enums;

public enum EnumTraceLevel {
  /**
   * The codes rise from 0 to 7 in step with detail, so levels can be compared by getInt().
   */
  NONE(0),
  ERRORS(1),
  WARNINGS(2),
  TRANSACTIONS(3),
  EVENTS(4),
  INFO(5),
  VERBOSE(6),
  OBJECT_LIFECYCLE(7),
  
  ;

  /**
   * fromInt: Return the enumerated value for the passed-in Integer
   * value.
   * 
   * @param value
   * @return the matching EnumTraceLevel
   */
  public static EnumTraceLevel fromInt(int value) {
    for (EnumTraceLevel level: EnumTraceLevel.values()) {
      if (level.getInt() == value) {
        return level;
      }
    }
    
    // Codes outside 0 to 7 throw rather than falling back to NONE.
    throw new IndexOutOfBoundsException("EnumTraceLevel.fromInt():" + 
    "Invalid integer value for CacheView.EnumTraceLevel");
  }
  
  private EnumTraceLevel(int value) {
    traceLevel = value;
  }
  
  public int getInt() {
    return traceLevel;
  }
  
  /** traceLevel - See getInt(). */
  int traceLevel;
    
}
