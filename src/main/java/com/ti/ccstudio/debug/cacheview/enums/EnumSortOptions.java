package com.ti.ccstudio.debug.cacheview.enums;

/**
 * This enumeration specifies different options for the order the Drill-Down display is sorted in.
 * 
 */
public enum EnumSortOptions {
  /**
   * fromString() matches captions exactly and case-sensitively, so changing a caption changes
   * which strings parse. Captions must stay unique.
   */
  NONE("None"),
  CORE_ID("Core ID"),
  CACHE_NAME("Cache Name"),
  SET_NUMBER("Set Number"),
  WAY_NUMBER("Way Number"),
  IS_VALID("Is Valid"),
  IS_DIRTY("Is Dirty"),
  IS_SHARED("Is Shared"),
  IS_EXCLUSIVE("Is Exclusive"),
  IS_MODIFIED("Is Modified"),
  IS_SECURE("Is Secure"),
  IS_TABLEBASEBIT("Is TableBaseBit"),
  LRU_WAY("LRU Way"),
  LINE_ADDRESS("Line Start Address"),
  LINE_END_ADDRESS("Line End Address"),
  VICTIM("Is In Victim Cache"),
  SYMBOL_NAME("Symbol Name");
  
  /**
   * caption - See getString().
   */
  private String caption;
  
  /**
   * Constructor.
   */
  EnumSortOptions(String value) {
    caption = value;
  }
  
  /**
   * getString: Get the String caption for this enumeration.
   * 
   * @return The string caption for this enumeration.
   */
  public String getString() {
    return caption;
  }
  
  /**
   * fromString: Get the EnumSortOptions value from its String caption.
   * @param inputValue
   * 
   * @return the existing EnumSortOptions value with the same caption, or
   * raise an error if there is no match.
   */
  public static EnumSortOptions fromString(String inputValue) {
    for (EnumSortOptions value: EnumSortOptions.values()) {
      if (value.getString().equals(inputValue)) {
        return value;
      }
    }
   
    // A null or unmatched caption ends up here and throws.
    throw new IndexOutOfBoundsException("EnumSortOptions.fromString(" + inputValue + 
        "): Invalid String value for EnumSortOptions");
}
   
}
