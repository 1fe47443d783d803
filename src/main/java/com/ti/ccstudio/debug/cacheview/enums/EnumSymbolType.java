package com.ti.ccstudio.debug.cacheview.enums;

/**
 * This enumeration holds a set of values for different symbol types in the
 * symbol table.
 * 
 */
public enum EnumSymbolType {
  /**
   * Declaration order fixes ordinal() and compareTo() for these constants.
   */
  Global,
  Function,
  ;
}
