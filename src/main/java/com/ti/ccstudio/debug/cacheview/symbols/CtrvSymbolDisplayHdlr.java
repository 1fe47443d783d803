package com.ti.ccstudio.debug.cacheview.symbols;

import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.memoryserver.enums.EnumFactoryObjectStates;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IRecyclingFactory;

import java.math.BigInteger;

/**
 * Wraps the CtrvSymbolInfo object with the objects needed to display the symbol
 * in a cache line. A symbol that starts in the cache line is displayed as
 * "symbol_name (0x1234)". A symbol that starts in a previous cache line is
 * displayed as "symbol_name (+ N Lines)", where N is the number of lines
 * between the line the symbol starts in and this line, followed by
 * ", End: 0x..." when the symbol ends in this cache line.
 */
public class CtrvSymbolDisplayHdlr implements Comparable<CtrvSymbolDisplayHdlr>, IFactoryCreatedObject {

	/**
	 * symbolInfo - Data structure that contains the symbol information for this display symbol
	 */
	public CtrvSymbolInfo getSymbolInfo() { return symbolInfo; }
	public void setSymbolInfo(CtrvSymbolInfo value) { symbolInfo = value; }
	private CtrvSymbolInfo symbolInfo = null;

	/**
	 * sortBy - specifies how to sort a collection of these items
	 */
	public EnumSymbolSortOptions sortBy() { return sortBy; }
	public void setSortBy(EnumSymbolSortOptions value) { sortBy = value; }
	private EnumSymbolSortOptions sortBy = EnumSymbolSortOptions.SORT_BY_ADDRESS;

	/**
	 * strDisplay - The string to display on the GUI window
	 */
	public String getStrDisplay() { return strDisplay; }
	private String strDisplay = "";

	/**
	 * isEntirelyInThisCacheLine Returns true if the symbol starts and ends in this cache line
	 */
	public boolean isEntirelyInThisCacheLine() {
		boolean result = false;
		if (isStartAdrsInThisCacheLine() && isEndAdrsInThisCacheLine()) {
			result = true;
		}
		return result;
	}

	/**
	 * isStartAdrsInThisCacheLine Returns true if the symbol starts in this
	 * cache line
	 */
	public boolean isStartAdrsInThisCacheLine() {
		boolean result = false;
		// Both bounds are inclusive, because the cache line end address is the last address in the
		// line. This returns false when there is no symbol, which sends the display string down
		// the "+ N Lines" branch.
		if ((getSymbolInfo() != null) && (getCacheLineStartAdrs().compareTo(getSymbolInfo().getStartAdrs())) <= 0
				&& (getCacheLineEndAdrs().compareTo(getSymbolInfo().getStartAdrs())) >= 0) {
			result = true;
		}
		return result;
	}

	/**
	 * isEndAdrsInThisCacheLine Returns true if the symbol ends in this cache
	 * line
	 */
	public boolean isEndAdrsInThisCacheLine() {
		boolean result = false;
		if ((getSymbolInfo() != null) && (getCacheLineStartAdrs().compareTo(getSymbolInfo().getEndAdrs())) <= 0
				&& (getCacheLineEndAdrs().compareTo(getSymbolInfo().getEndAdrs())) >= 0) {
			result = true;
		}
		return result;
	}

	/**
	 * cacheLineNumber If this symbol does not start in this cache line, then we
	 * need to display the difference betweeh the cacheLineNumber where the
	 * symbol started and this cacheLineNumber Result would be (+N Lines)
	 */
	public int getCacheLineNumber() { return cacheLineNumber; }
	public void setCacheLineNumber(int value) { cacheLineNumber = value; }
	private int cacheLineNumber = 0;

	/**
	 * cacheLineStartAdrs The cache line start address of the command row
	 */
	public BigInteger getCacheLineStartAdrs() { return cacheLineStartAdrs; }
	public void setCacheLineStartAdrs(BigInteger value) { cacheLineStartAdrs = value; }
	private BigInteger cacheLineStartAdrs = BigInteger.ZERO;

	/**
	 * cacheLineEndAdrs The cache line end address of the command row
	 */
	public BigInteger getCacheLineEndAdrs() { return cacheLineEndAdrs; }
	public void setCacheLineEndAdrs(BigInteger value) { cacheLineEndAdrs = value; }
	private BigInteger cacheLineEndAdrs = BigInteger.ZERO;

	private int adrsBusWidth;

	/**
	 * Returns the address bus width
	 */
	public int getAdrsBusWidth() { return adrsBusWidth; }

	public CtrvSymbolDisplayHdlr(long id) {
		this.id = id;
		this.setFactoryObjectState(EnumFactoryObjectStates.CREATED);
	}

	/**
	 * Configures the handler with the cache line start and end addresses and
	 * the line number
	 */
	public void config(BigInteger cacheLineStartAdrs, BigInteger cacheLineEndAdrs, int adrsBusWidth, CtrvSymbolInfo symbolInfo, int lineNumber) {
		// The line number is stored as given here; only the other config overload derives it from
		// the addresses.
		this.adrsBusWidth = adrsBusWidth;
		this.cacheLineStartAdrs = cacheLineStartAdrs;
		this.cacheLineEndAdrs = cacheLineEndAdrs;
		this.setSymbolInfo(symbolInfo);
		this.cacheLineNumber = lineNumber;
		// The display string reads the addresses, bus width, symbol and line number, so it must be
		// built after all of them are set.
		createDisplayString();
		this.setFactoryObjectState(EnumFactoryObjectStates.CONFIGURED);
	}

	/**
	 * Configures the handler with the cache line start address and length;
	 * the line number is derived from the symbol's start address
	 */
	public void config(BigInteger cacheLineStartAdrs, BigInteger cacheLineLength, int adrsBusWidth, CtrvSymbolInfo symbolInfo) {
		long lineCntForLine;
		long lineCntForSymbol;
		this.adrsBusWidth = adrsBusWidth;
		strDisplay = "";
		// The old symbol and text are cleared first. A null symbol or a zero length then leaves an
		// empty display string, with the state left as it was.
		this.symbolInfo = null;
		this.cacheLineStartAdrs = cacheLineStartAdrs;
		// The end address is inclusive. For example, start 0x100 and length 0x40 give an end of
		// 0x13F.
		cacheLineEndAdrs = cacheLineStartAdrs.add(cacheLineLength).subtract(BigInteger.ONE);

		// A zero length is skipped because it would divide by zero. A negative length leaves both
		// line counts at 0, so the line number becomes 0.
		if ((symbolInfo != null) && (cacheLineLength.compareTo(BigInteger.ZERO) != 0)) {
			lineCntForLine = 0;
			if (cacheLineLength.compareTo(BigInteger.ZERO) > 0) {
				// This is the line's index counted from address 0. longValue drops the high bits
				// of a quotient that needs more than 64 bits.
				lineCntForLine = cacheLineStartAdrs.divide(cacheLineLength).longValue();
			}

			lineCntForSymbol = lineCntForLine;
			this.setSymbolInfo(symbolInfo);
			if (cacheLineLength.compareTo(BigInteger.ZERO) > 0) {
				lineCntForSymbol = symbolInfo.getStartAdrs().divide(cacheLineLength).longValue();
			}

			// With length 0x40, a line starting at 0x180 has index 6 and a symbol starting at
			// 0x110 has index 4. That gives 2, shown as "(+ 2 Lines)". The int cast truncates
			// differences beyond the int range.
			this.cacheLineNumber = (int) (lineCntForLine - lineCntForSymbol);
			createDisplayString();
			this.setFactoryObjectState(EnumFactoryObjectStates.CONFIGURED);
		}
	}

	/**
	 * Creates the display string by filling in the symbol name, address, and
	 * line count
	 */
	public void createDisplayString() {
		strDisplay = "";
		if (this.symbolInfo != null) {
			strDisplay = this.symbolInfo.getName();
			// A symbol starting in this line shows its start address. Otherwise it shows the line
			// offset, and the end address is added only if the symbol also ends here.
			if (isStartAdrsInThisCacheLine()) {
				strDisplay += " (" + CtrvUtils.getHexString(this.symbolInfo.getStartAdrs(), this.adrsBusWidth) + ")";
			} else {
				strDisplay += " (+ " + Long.toString(this.cacheLineNumber) + " Line";
				// Only counts above 1 take the plural, so 0 or 1 reads "Line".
				if (cacheLineNumber > 1) {
					strDisplay += "s";
				}
				if (isEndAdrsInThisCacheLine()) {
					strDisplay += ", End: " + CtrvUtils.getHexString(this.symbolInfo.getEndAdrs(), this.adrsBusWidth);
				}
				strDisplay += ")";
			}
		}
	}

	/**
	 * compareTo Compares this object with the specified object for order.
	 * Returns a negative integer, zero, or a positive integer as this object is
	 * less than, equal to, or greater than the specified object. Sorts by
	 * symbol name (case-insensitive) when sorting by name, and by the start
	 * address of the symbol when sorting by address or when the names are equal.
	 */
	@Override
	public int compareTo(CtrvSymbolDisplayHdlr otherSymbol) {
		String str1;
		String str2;
		int result = 0;

		// A null argument compares as equal.
		if (otherSymbol != null) {
			if (this.sortBy == EnumSymbolSortOptions.SORT_BY_NAME) {
				// An empty name is replaced by "z" so it sorts after most names. Names compare
				// case-insensitively. Under name sort both handlers need a non-null symbol,
				// because the name is read without a null check.
				str1 = "z";
				str2 = "z";
				if (this.getSymbolInfo().getName().length() != 0) {
					str1 = this.getSymbolInfo().getName().toLowerCase();
				}
				if (otherSymbol.getSymbolInfo().getName().length() != 0) {
					str2 = otherSymbol.getSymbolInfo().getName().toLowerCase();
				}
				result = str1.compareTo(str2);
			}
			// Only this object's sort option is consulted. The start address is used for address
			// sort, or to break a tie between names that match when lowercased.
			if (((this.sortBy == EnumSymbolSortOptions.SORT_BY_ADDRESS) || (result == 0)) && (this.getSymbolInfo() != null)
					&& (otherSymbol.getSymbolInfo() != null)) {
				result = this.getSymbolInfo().getStartAdrs().compareTo(otherSymbol.getSymbolInfo().getStartAdrs());
			}
		}
		
		return result;
	}

	/**
	 * Allows the caller of this module to store a unique ID for this symbol
	 * display handler
	 */
	private long id = -1;

	public long getId() { return id; }
	public void setId(long value) { id = value; }

	// *****************************************************************************************************************
	/**
	 * disposed: the object is disposed when this property is true
	 */
	private boolean disposed = false;

	public boolean isDisposed() { return disposed; }
	
	/**
	 * Sets the properties back to their default values
	 */
	public void reset() {
		// The cache line addresses, line number, bus width, id and factory are kept. Both config
		// methods overwrite the ones they read.
		this.setFactoryObjectState(EnumFactoryObjectStates.RELEASED);
		sortBy = EnumSymbolSortOptions.SORT_BY_ADDRESS;
		symbolInfo = null;
		strDisplay = "";
	}

	/**
	 * Releases and returns this symbol handler back to its factory
	 */
	public void release() {
		// Resetting first means the factory receives the object already in the RELEASED state.
		this.reset();
		if (this.factoryObj != null) {
			factoryObj.onRelease(this);
		}
	}

	// ***************************************************************************************************************
	// implementation of IFactoryCreatedObject
	/**
	 * Returns the current state of the object created by the factory
	 */
	public String getFactoryObjectStatus() {
		return this.factoryObjState.toString();
	}
	public void setFactoryObjectState(EnumFactoryObjectStates value) { factoryObjState = value; }
	private EnumFactoryObjectStates factoryObjState = EnumFactoryObjectStates.CREATED;

	/**
	 * By default all serviced objects do not have a factory object Id
	 */
	public String getFactoryObjectId() { return factoryObjectId; }
	public void setFactoryObjectId(String value) { factoryObjectId = value; }
	private String factoryObjectId = "";

	/**
	 * By default all serviced objects do not have a factory
	 */
	public IRecyclingFactory getFactory() { return factoryObj; }
	public void setFactory(IRecyclingFactory value) { factoryObj = value; }
	private IRecyclingFactory factoryObj = null;

	public void dispose(IRecyclingFactory factory) {
		
	}
}
