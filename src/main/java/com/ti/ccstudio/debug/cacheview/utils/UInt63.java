package com.ti.ccstudio.debug.cacheview.utils;

/**
 * <p>
 * An unsigned 63-bit integer. Java only supports signed integers. This class
 * allows setting unsigned values up to the maximum long length.
 * 
 */
public class UInt63 {

	// Maximum possible positive value.
	public static final long MAX_VALUE = Long.MAX_VALUE;

	// Minimum possible value
	public static final long MIN_VALUE = 0L;

	// The unsigned value
	private long value = 0;

	// Construct a default instance
	public UInt63() {
	}

	// Construct a UInt63
	public UInt63(long newValue) {
		// All construction goes through setValue, so value stays within 0 to Long.MAX_VALUE.
		setValue(newValue);
	}
	
	// Construct a UInt63 from integer
	public UInt63(int newValue) {
		// Overload resolution picks setValue(int), so a negative int is read as an unsigned 32-bit
		// value.
		setValue(newValue);
	}

	/**
	 * Set a UInt63 value in place.
	 * 
	 * @param newValue Integer value to set.
	 */
	private void setValue(int newValue) {
		// Negative values are taken as unsigned 32-bit values.
		if ( newValue >= 0 ) {
			value = newValue;
		} else {
			value = newValue;
			// Sign extension is undone by the mask, so -1 becomes 0xFFFFFFFF = 4294967295.
			value = value & UInt32.MAX_VALUE;
		}

		if (value > MAX_VALUE) {
			value = MAX_VALUE;
		}
	}
	

	/**
	 * Get the long value of this instance.
	 * 
	 * @return long value.
	 */
	public long getValue() {
		return value;
	}

	
	/**
	 * Set a UInt63 value in place.
	 * 
	 * @param newValue Long value to set.
	 */
	public void setValue(long newValue) {
		// Negative values get their sign bit masked off.
		if ( newValue >= 0 ) {
			value = newValue;
		} else {
			// Only the sign bit is cleared; this is not an unsigned conversion. -1L becomes
			// Long.MAX_VALUE and Long.MIN_VALUE becomes 0.
			value = newValue & UInt63.MAX_VALUE;
		}

		if (value > MAX_VALUE) {
			value = MAX_VALUE;
		}
	}

	/**
	 * Set a UInt63 value in place.
	 * 
	 * @param newValue UInt63 value to set.
	 */
	public void setValue(UInt63 newValue) {
		// The source already holds a normalised value, so no range check is repeated. A null
		// argument throws NullPointerException.
		value = newValue.getValue();
	}

	
	/**
	 * Return an unsigned equivalent of the value. Negative values are
	 * considered unsigned so the sign bit is masked off and the value is
	 * returned. This function is needed because the DSS provides unsigned 
	 * values as signed longs and the CTRV needs an unsigned.
	 * 
	 * @param longVal
	 * @return unsigned long.
	 */
	public static synchronized long getFromSignedLong(long longVal) {
		long result = longVal;
		
		// Check for negative value.
		if (longVal < 0) {
			// Keeps the low 63 bits, so 0x8000000000000001 returns 1. The top bit is lost, not
			// saturated.
			// Mask off sign bit
			result &= MAX_VALUE;
		}
		
		// Check for the maximum.
		if (result > MAX_VALUE) {
			result = MAX_VALUE;
		}
		return result;
	}
}
