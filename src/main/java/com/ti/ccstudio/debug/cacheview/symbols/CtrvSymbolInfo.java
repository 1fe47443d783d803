package com.ti.ccstudio.debug.cacheview.symbols;

import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolType;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Contains all of the properties associated with a symbol's information
 */
public class CtrvSymbolInfo implements Comparable<CtrvSymbolInfo> {

	/**
	 * Symbol Name
	 */
	private String name = "";
	public String getName() { return name; }
	public void setName(String value) { name = value; }

	/**
	 * The symbol start address
	 */
	private BigInteger startAdrs = BigInteger.ZERO;
	public BigInteger getStartAdrs() { return startAdrs; }
	public void setStartAdrs(BigInteger value) { startAdrs = value; }

	/**
	 * The symbol end address
	 */
	private BigInteger endAdrs = BigInteger.ZERO;
	public BigInteger getEndAdrs() { return endAdrs; }
	public void setEndAdrs(BigInteger value) { endAdrs = value; }

	/**
	 * The symbol run-time offset
	 */
	private BigInteger runOffset = BigInteger.ZERO;
	public BigInteger getRunOffset() { return runOffset; }
	public void setRunOffset(BigInteger value) { runOffset = value; }

	/**
	 * true if this symbol is data
	 */
	private boolean isData = false;
	public boolean isData() { return isData; }
	public void setIsData(boolean value) { isData = value; }

	/**
	 * true if this symbol is code
	 */
	private boolean isCode = false;
	public boolean isCode() { return isCode; }
	public void setIsCode(boolean value) { isCode = value; }

	/**
	 * The type of symbol
	 */
	private EnumSymbolType symbolType = EnumSymbolType.Global;
	public EnumSymbolType getSymbolType() { return symbolType; }
	public void setSymbolType(EnumSymbolType value) { symbolType = value; }

	/**
	 * listOfCacheLinesThisSymbolResidesIn: The list of cache lines that
	 * this symbol resides in.
	 */
	private ArrayList<CtrvCacheLineHdlr> listOfCacheLinesThisSymbolResidesIn = null;
	public ArrayList<CtrvCacheLineHdlr> getListOfCacheLinesThisSymbolResidesIn() { return listOfCacheLinesThisSymbolResidesIn; }

	/**
	 * How to sort symbols when they are in an array
	 */
	private EnumSymbolSortOptions sortBy = EnumSymbolSortOptions.SORT_BY_ADDRESS;
	public EnumSymbolSortOptions sortBy() { return sortBy; }
	public void setSortBy(EnumSymbolSortOptions value) { sortBy = value; }

	/**
	 * Symbol Information Constructor
	 */
	public CtrvSymbolInfo(String name, boolean isData, boolean isCode, BigInteger startAdrs, BigInteger endAdrs, BigInteger runOffset, EnumSymbolType symbolType,
			EnumSymbolSortOptions sortBy) {
		this.name = name;
		this.isData = isData;
		this.isCode = isCode;
		setStartAdrs(startAdrs);
		setEndAdrs(endAdrs);
		setRunOffset(runOffset);
		// An end before the start is clamped to the start, so a freshly constructed symbol spans
		// at least one MAU. The setters do not repeat this check.
		if (getEndAdrs().compareTo(getStartAdrs())<0) {
			setEndAdrs(getStartAdrs());
		}
		this.symbolType = symbolType;
		this.sortBy = sortBy;
		// The list starts empty. It has no setter, so after construction it is never null.
		listOfCacheLinesThisSymbolResidesIn = new ArrayList<CtrvCacheLineHdlr>();
	}

	/**
	 * getLengthInMAUs Returns the length in MAUs (end address - start address + 1)
	 * in BigInteger format
	 */
	public BigInteger getLengthInMAUs() {
		// Both ends are inclusive. For example, start 0x100 and end 0x10F give 16.
		BigInteger result = endAdrs.subtract(startAdrs).add(BigInteger.ONE);
		return result;
	}

	/**
	 * compareTo Compares this object with the specified object for order.
	 * Returns a negative integer, zero, or a positive integer as this object is
	 * less than, equal to, or greater than the specified object. When sorting
	 * by address, sorts by startAdrs and then by name; when sorting by name,
	 * sorts by name and then by startAdrs.
	 */
	@Override
	public int compareTo(CtrvSymbolInfo symbolInfo) {
		int result = 0;

		// This object's sort option decides the order, whatever the argument's option is. An
		// option that neither case handles compares as equal. Unlike the display handler, names
		// compare case-sensitively here.
		switch (sortBy) {
			case SORT_BY_ADDRESS:

				// First sort by address
				if (startAdrs.compareTo(symbolInfo.getStartAdrs())>0) {
					// First symbol is larger
					result = 1;
				} else if (startAdrs.compareTo(symbolInfo.getStartAdrs())<0) {
					// First symbol is smaller
					result = -1;
				}

				// Then sort by name
				if (result == 0) {
					// Symbols at the same address are ordered by case-sensitive name.
					result = name.compareTo(symbolInfo.getName());
				}
				break;
			case SORT_BY_NAME:

				// First sort by name
				result = name.compareTo(symbolInfo.getName());

				// Then sort by address
				if (result == 0) {
					// Equal names fall back to the start address.
					if (startAdrs.compareTo(symbolInfo.getStartAdrs())>0) {
						// First symbol is larger
						result = 1;
					} else if (startAdrs.compareTo(symbolInfo.getStartAdrs())<0) {
						// First symbol is smaller
						result = -1;
					}
				}
				break;
		}
		return result;
	}
}
