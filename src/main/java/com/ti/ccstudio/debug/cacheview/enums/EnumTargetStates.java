/*
 * Plain enumeration of five target states; constants carry nothing beyond name and ordinal.
 */
package com.ti.ccstudio.debug.cacheview.enums;

public enum EnumTargetStates {
  NOT_INITIALIZED,
  DISCONNECTED,
  CONNECTED,
  HALTED,
  RUNNING
}
