// Stand-in for the IDE's memory server: the address layout of a target device.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;

import java.math.BigInteger;

/**
 * The address bus and memory pages of a target device.
 */
public interface ITargetDeviceInfo
{
	/**
	 * Get the width in bits of the address bus of a memory page.
	 */
	int getMaxAddressBusWidth(short page, EnumMemoryViews view);

	short getNumMemoryPages();

	BigInteger getMaxAdrsInMemoryPage_big(short page);

	BigInteger getMinAdrsInMemoryPage_big(short page);
}
