package com.ti.ccstudio.debug.cacheview.enums;

/**
 * Enumerated options for sorting the Symbol Panel.
 * 
 */
public enum EnumSymbolSortOptions {
  /**
   * Declaration order fixes ordinal() and compareTo() for these constants.
   */
  SORT_BY_ADDRESS,
  SORT_BY_NAME
}
