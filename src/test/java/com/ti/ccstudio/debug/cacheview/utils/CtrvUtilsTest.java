package com.ti.ccstudio.debug.cacheview.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/**
 * The address text the view shows (line start/end, filter dialog fields, symbols, PC) and the
 * parse of property values read back from XML.
 */
class CtrvUtilsTest
{
	@Test
	void hexStringFillsTheBusWidthAndDropsHigherBits()
	{
		// 32-bit bus: 8 digits, leading zeros kept, bits above the bus cut off.
		assertEquals("0x00800040", CtrvUtils.getHexString(new BigInteger("100800040", 16), 32));
		// 64-bit bus: 16 digits, upper case.
		assertEquals("0x00000000ABCDEF00", CtrvUtils.getHexString(new BigInteger("abcdef00", 16), 64));
		// A width that is not a whole number of digits rounds up: 30 bits need 8 digits.
		assertEquals("0x3FFFFFFF", CtrvUtils.getHexString(UBigInt64.MAX_VALUE, 30));
	}

	@Test
	void fixedWidthHexStringsPadAndKeepTheLowBits()
	{
		// 8 digits: the low 32 bits (start address, previous line address in tooltips).
		assertEquals("0x23456789", CtrvUtils.get0x8HexString(0x123456789L));
		assertEquals("0x80000000", CtrvUtils.get0x8HexString(BigInteger.valueOf(0x180000000L)));
		// 16 digits, upper case (PC, address property values).
		assertEquals("0x00000000008000A0", CtrvUtils.get0x16HexString(0x8000a0L));
		assertEquals("0xFFFFFFFF00000000", CtrvUtils.get0x16HexString(new BigInteger("FFFFFFFF00000000", 16)));
		// A long with the top bit set is an unsigned 64-bit address.
		assertEquals("0x8000000000000040", CtrvUtils.get0x16HexString(0x8000000000000040L));
	}

	@Test
	void bigIntegerParseTakesDecimalAndRejectsEverythingElseWithZero()
	{
		BigInteger[] out = new BigInteger[] { BigInteger.TEN };
		assertTrue(CtrvUtils.getBigIntegerFromString("8388672", out));
		assertEquals(BigInteger.valueOf(0x800040L), out[0]);

		for (String bad : new String[] { "0x800040", "main", "" })
		{
			out[0] = BigInteger.TEN;
			assertFalse(CtrvUtils.getBigIntegerFromString(bad, out), bad);
			assertEquals(BigInteger.ZERO, out[0], bad);
		}
	}
}
