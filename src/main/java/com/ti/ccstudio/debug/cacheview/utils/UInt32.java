package com.ti.ccstudio.debug.cacheview.utils;

/**
 * <p>
 * An unsigned 32-bit integer. Java only supports signed integers. This class
 * keeps the low 32 bits of the value it is given and returns them as a
 * non-negative long, so a sign-extended value such as 0xFFFFFFFF80000000
 * becomes 0x80000000.
 *
 */
public class UInt32
{
	// Maximum possible value.
	public static final long MAX_VALUE = 0xFFFFFFFFL;

	// The unsigned value, 0 to MAX_VALUE.
	private long value = 0;

	/**
	 * Construct a UInt32 from an integer. A negative int is read as an
	 * unsigned 32-bit value, so -1 becomes 0xFFFFFFFF.
	 *
	 * @param newValue Integer value.
	 */
	public UInt32(int newValue)
	{
		value = newValue & MAX_VALUE;
	}

	/**
	 * Construct a UInt32 from a long. Only the low 32 bits are kept.
	 *
	 * @param newValue Long value.
	 */
	public UInt32(long newValue)
	{
		value = newValue & MAX_VALUE;
	}

	/**
	 * Get the long value of this instance.
	 *
	 * @return long value, 0 to 0xFFFFFFFF.
	 */
	public long getValue()
	{
		return value;
	}
}
