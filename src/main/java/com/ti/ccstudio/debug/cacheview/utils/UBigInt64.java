package com.ti.ccstudio.debug.cacheview.utils;

import java.math.BigInteger;

/**
 * <p>
 * An unsigned 64-bit integer.  Some functions represent an unsigned integer as a big integer.
 * Native big integers are signed.
 * 
 * Big integer values greater that 64 bits will automatically get saturated to the max value range.
 * 
 */
public class UBigInt64 {

	// Maximum possible positive value.
	public static final BigInteger MAX_VALUE = getMaxValueForAdrsBusWidth(64);
	
	// Minimum possible value
	public static final BigInteger MIN_VALUE = BigInteger.ZERO;
	
	/**
	 * Returns a big integer instance whose value is equal to the specified
	 * {@code long} interpreted as unsigned.
	 * 
	 * @param val Value of the UBigInt64 to return
	 * @return A big integer with the specified value.
	 * 
	 * @see BigInteger#valueOf(long)
	 */
	public static BigInteger valueOf(long val) {
		// Convert the signed number to unsigned one:
		// 1. Create a BigInteger from the signed number, and shift all except least
		//    significant bit.
		BigInteger bi = BigInteger.valueOf(val >>> 1).shiftLeft(1);
		// 2. Add least significant bit
		bi = bi.or(BigInteger.valueOf(val & 1));
		
		// The result of valueOf(long) is in the range 0 to 2^64-1.
		if (bi.compareTo(MAX_VALUE) > 0) {
			bi = MAX_VALUE;
		}
		
		// -1L returns 2^64-1 (0xFFFFFFFFFFFFFFFF). Non-negative longs come back with the same
		// value.
		return bi;
	}

	/**
	 * Return a BigInteger unsigned equivalent of the value.
	 * 
	 * @param bigVal
	 * @return BigInteger unsigned. 
	 */
	public static BigInteger valueOf(BigInteger bigVal) {
		BigInteger bi = bigVal;
		
		// Check for the maximum.
		if (bi.compareTo(MAX_VALUE) > 0) {
			// Values above 64 bits saturate to MAX_VALUE instead of wrapping.
			bi = MAX_VALUE;
		}
		
		// Check for the minimum
		if (bi.compareTo(MIN_VALUE) < 0) {
			// Negative values clamp to zero, so -1 gives 0 here. valueOf(long) instead gives
			// 2^64-1 for -1.
			bi = MIN_VALUE;
		}

		return bi;
	}

	/**
	 * Does nothing.
	 * 
	 * @param val - Ignored.
	 */
	public static void toHexString(BigInteger val) {
		
	}
	

	/**
	 * Get a max BigInteger value for the width of a given address bus.
	 * 
	 * @param width - Number of bits in the address bus.
	 * 
	 * @return BigInteger maximum value for the bus width.
	 */
	public static BigInteger getMaxValueForAdrsBusWidth(int width) {
		// The maximum value if the width of the bus.
		BigInteger maxValue = BigInteger.TWO.pow(width).subtract(BigInteger.ONE);
		
		// A width of 8 gives 255 and a width of 64 gives 2^64-1. A width of 0 gives 0, and a
		// negative width throws ArithmeticException from pow.
		return maxValue;
	}	
}
