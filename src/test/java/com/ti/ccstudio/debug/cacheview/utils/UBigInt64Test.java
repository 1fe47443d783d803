/*
 * Checks that UBigInt64.valueOf reads a long as an unsigned 64-bit value and clamps any BigInteger
 * into the range 0 to 2^64 - 1.
 */
package com.ti.ccstudio.debug.cacheview.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/**
 * The unsigned 64-bit limits that address comparisons (filter range, region merge, symbol
 * lookup) rest on.
 */
class UBigInt64Test
{
	/**
	 * The largest unsigned 64-bit value, 2^64 - 1, which is also what -1L reads as when taken as
	 * unsigned.
	 */
	private static final BigInteger TWO_64_MINUS_1 = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	@Test
	void longsAreReadAsUnsigned()
	{
		assertEquals(TWO_64_MINUS_1, UBigInt64.valueOf(-1L));
		assertEquals(BigInteger.valueOf(0x800040L), UBigInt64.valueOf(0x800040L));
	}

	@Test
	void bigIntegersAreClampedToTheUnsigned64BitRange()
	{
		// 2^64 is one past the top, so it clamps down to the maximum, while -1 clamps up to zero.
		assertEquals(TWO_64_MINUS_1, UBigInt64.valueOf(BigInteger.ONE.shiftLeft(64)));
		assertEquals(BigInteger.ZERO, UBigInt64.valueOf(BigInteger.valueOf(-1)));
		assertEquals(BigInteger.valueOf(0x1040), UBigInt64.valueOf(BigInteger.valueOf(0x1040)));
	}
}
