package com.ti.ccstudio.debug.cacheview.utils;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;

import java.math.BigInteger;

/**
 * <p>
 * Miscellaneous functions
 * 
 */
public class CtrvUtils {

	/**
	 * Converts a positive value, represented as a big interger, to a hex
	 * string.  The result's length is adjusted to fill full width of the 
	 * address bus.  "0x" is prepended to this hex string.
	 * 
	 * @param value - The positive value to convert.
	 * @param addressBusWidth - The width of the address bus.
	 * 
	 * @return The hex string prepended with "0x".
	 */
	public static String getHexString(BigInteger value, int addressBusWidth) {
		// Get the maximum integer hex string to fill the address bus width.
		BigInteger mask = UBigInt64.getMaxValueForAdrsBusWidth(addressBusWidth);

		// Remove any bits that are greater than the bus width.
		String valueStr = get64bTIHexString(value.and(mask));

		// Set desired width of string
		int requiredStringLength = addressBusWidth >> 2;
		// Round up to whole hex digits, so a width of 30 gives 30 >> 2 = 7, 7 * 4 = 28 < 30, and
		// therefore 8 digits. A width of 32 gives exactly 8.
		if ((requiredStringLength * 4) < addressBusWidth) {
			requiredStringLength++;
		}
		
		// Cut off leading characters beyond the bus width.
		if (valueStr.length() > requiredStringLength) {
			// get64bTIHexString always returns 16 digits, so for widths under 64 this keeps only
			// the low digits. A width of 16 keeps the last 4.
			valueStr = valueStr.substring(valueStr.length() - requiredStringLength, valueStr.length());
		}
		
		// Return the CCS style hex string.
		return "0x" + valueStr;
	}

	/**
	 * Gets the hex value as a string with "0x" as prefix.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get0x16HexString(long value) {
		// Always 16 upper-case digits. Bits above 64 are dropped.
		String hexValue = get64bTIHexString(value);

		return "0x" + hexValue;
	}

	/**
	 * Gets the hex value as a string with "0x" as prefix.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get0x16HexString(BigInteger value) {
		String hexValue = get64bTIHexString(value);

		return "0x" + hexValue;
	}

	/**
	 * Gets the hex value as a string with "0x" as prefix.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get0x8HexString(long value) {
		// Always 8 digits, so only the low 32 bits appear. 0x123456789 gives "0x23456789".
		String hexValue = getTIHexString(value);

		return "0x" + hexValue;
	}

	/**
	 * Gets the hex value as a string with "0x" as prefix.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get0x8HexString(BigInteger value) {
		String hexValue = getTIHexString(value);

		return "0x" + hexValue;
	}

	/**
	 * Create a 4-digit decimal string from an integer value.  Leading zeros
	 * are added as required.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get04DecimalString(long value) {
		// Only short values are padded and longer ones are kept whole: 7 gives "0007" and 12345
		// gives "12345".
		String strValue = Long.toString(value);
		
		// Make sure the resulting string is at least 4 digit long
		// by adding leading zeros.
		while (strValue.length() < 4) {
			strValue = "0" + strValue;
		}
		
		return strValue;
	}
	
	
	/**
	 * Gets the hex value as a string up to 16 characters (64 bits) long.
	 * 
	 * @param bigValue
	 * @return string
	 */
	private static String get64bTIHexString(BigInteger bigValue) {
		// toString(16) gives only the significant digits in lower case. Padding and trimming below
		// make the result exactly 16 characters.
		String hexStr = bigValue.toString(16);
		
		// Make the string 16 characters long.
		while (hexStr.length() < 16) {
			hexStr = "0" + hexStr;
		}
		
		// Cut off leading characters greater 64 bits.
		if (hexStr.length() > 16) {
			// Keeps the low 64 bits. A 17-digit value loses its leading digit.
			hexStr = hexStr.substring(hexStr.length() - 16, hexStr.length());
		}
		
		return hexStr.toUpperCase();
	}
	
	/**
	 * Gets the hex value as a string up to 16 characters long.
	 * 
	 * @param value
	 * @return string
	 */
	public static String get64bTIHexString(long value) {
		BigInteger bValue = UBigInt64.valueOf(value);
		return get64bTIHexString(bValue);
	}
	
	/**
	 * Gets the hex value as a string up to 8 characters long.
	 * 
	 * @param value
	 * @return string
	 */
	public static String getTIHexString(BigInteger value) {
		// The 16-digit string is cut to its last 8 characters, so the result is the low 32 bits of
		// the value.
		String hexStr = get64bTIHexString(value);
		
		// Make the string 8 characters long.
		while (hexStr.length() < 8) {
			hexStr = "0" + hexStr;
		}
		
		// Cut off leading characters greater than 32 bits.
		if (hexStr.length() > 8) {
			hexStr = hexStr.substring(hexStr.length() - 8, hexStr.length());
		}
		
		return hexStr.toUpperCase();
	}

	/**
	 * Gets the hex value as a string up to 8 characters long.
	 * 
	 * @param value
	 * @return string
	 */
	public static String getTIHexString(long value) {
		// Long.toHexString reads the long as unsigned, so -1 gives "ffffffffffffffff", which is
		// cut to "FFFFFFFF".
		String hexStr = Long.toHexString(value);
		
		// Make the string 8 characters long.
		while (hexStr.length() < 8) {
			hexStr = "0" + hexStr;
		}
		
		// Cut off leading characters greater than 32 bits.
		if (hexStr.length() > 8) {
			hexStr = hexStr.substring(hexStr.length() - 8, hexStr.length());
		}
		
		return hexStr.toUpperCase();
	}
	
	
	/**
	 * Gets a long from a string converting it from a hex or decimal value first. 
	 * 
	 * @param strToConvert - String hex or decimal string to convert to a long.
	 *  		  For example, 0xabcd12 for hex, -5 or 5 for a decimal.
	 * @param longValue - On return, the converted value.
	 * @return boolean - true is successfully converted.
	 */
	public static boolean getLongFromString(String strToConvert, long[] longValue) {
		boolean okay = false;
		// Cleared first so that a failed parse leaves 0 in the output slot.
		longValue[0] = 0;
		try {
			boolean isHex = false;
			String tempStr = strToConvert.toLowerCase().trim();
			if (tempStr.startsWith("0x")) {
				isHex = true;
				// "0x" with no digits, an empty string and "-" alone all leave 0 and return true.
				tempStr = tempStr.substring(2, tempStr.length());
			}
	
			// Long.parseLong with radix 16 throws for anything above 0x7FFFFFFFFFFFFFFF. That
			// input ends in the catch block with false.
			if (isHex) {
				if (tempStr.length() > 0) {
					// Parse a hex string.
					longValue[0] = Long.parseLong(tempStr, 16);
				}
			}else{
				boolean isNegative = false;
				if (tempStr.startsWith("-")) {
					isNegative = true;
					// The sign is removed here and applied after parsing the magnitude.
					tempStr = tempStr.substring(1, tempStr.length());
				}
				
				if (tempStr.length() > 0) {
					// Parse a decimal
					longValue[0] = Long.parseLong(tempStr);
					
					if (isNegative) {
						longValue[0] = -1L * longValue[0];
					}
				}
			}
			okay = true;		
		}catch(Exception ex){
			String msg = strToConvert + " is not a valid entry.  Hex numbers should be in the form 0x12345678, decimal numbers in the form 12345678." + ex.getMessage();
			// Any exception, including one from a null input string, is logged and turned into a
			// false return.
			CtrvTrace.logException(msg, "CtrvUtilFunction.getLongFromString", ex, null);
		}
		return okay;
	}
	
	
	/**
	 * Gets a big integer from a decimal string. 
	 * 
	 * @param strToConvert - String decimal string to convert to a big integer.
	 *  		  For example, -5 or 5.
	 * @param bigValue - On return, the converted value.
	 * @return boolean - true is successfully converted.
	 */
	public static boolean getBigIntegerFromString(String strToConvert, BigInteger[] bigValue) {
		boolean okay = false;
		bigValue[0] = BigInteger.ZERO;
		try {
			// BigInteger(String) accepts only decimal with an optional sign, so "0x10" fails. On
			// failure the slot keeps ZERO.
			bigValue[0] = new BigInteger(strToConvert);
			okay = true;		
		}catch(Exception ex){
			String msg = strToConvert + " is not a valid entry.  Hex numbers should be in the form 0x12345678, decimal numbers in the form 12345678." + ex.getMessage();
			CtrvTrace.logException(msg, "CtrvUtilFunction.getBigIntegerFromString", ex, null);
		}
		return okay;
	}

}
