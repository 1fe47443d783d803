// Stand-in for the IDE's memory server: the formats of values shown as text.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * How a value read from the target is formatted as text.
 */
public enum EnumStringFormatStyle
{
	C_STYLE_HEX,
}
