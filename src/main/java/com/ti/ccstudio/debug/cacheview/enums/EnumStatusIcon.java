/*
 * Plain enumeration of six status icon kinds, with no fields or methods.
 */
package com.ti.ccstudio.debug.cacheview.enums;

public enum EnumStatusIcon {
  NONE,
  INFO,
  INFO_WITH_LABEL,
  PROGRESS,
  WARNING,
  ERROR
}
