/*
 * Holds the tag state of one cache line, read from a target cache line descriptor, and turns it
 * into table cells, tooltips, change-log text, XML elements and a sort order for a cache view.
 * Instances are pooled: a recycling factory hands one out, a config method fills it from a
 * descriptor or by copying another handler, and release resets it, frees its symbol handlers back
 * to their own factory and returns it to the pool. Two owned lists of symbol display handlers
 * describe the current and the previous line address, and each entry must be released before it
 * leaves a list. A handler can also act as a summary row: setIsASummary seeds it with one line,
 * addContributionsFrom folds more lines in, and isContinuationOf decides which lines may join.
 * compareTo orders handlers by the column held in sortBy and breaks ties with the remaining
 * fields.
 */
package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolDisplayHdlr;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolInfo;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLineDescriptorChanges;
import com.ti.ccstudio.debug.memoryserver.enums.EnumFactoryObjectStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IRecyclingFactory;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;
import com.ti.ccstudio.debug.memoryserver.target.CacheLineDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Comparable by the column in sortBy and managed through IFactoryCreatedObject; an instance has no
 * useful state until a config method runs, and cacheLineChanges stays null until then.
 */
public class CtrvCacheLineHdlr implements Comparable<CtrvCacheLineHdlr>, IFactoryCreatedObject
{
	/**
	 * Length in MAUs covered by a summary row: one cache line size when setIsASummary(true) runs,
	 * grown by each addContributionsFrom, and zero otherwise. getLengthInMAUs returns it instead
	 * of the line size whenever isASummary is set.
	 */
	private BigInteger	summaryLength				= BigInteger.ZERO;

	private boolean			isTIStyleHexFormatEnabled	= true;
	private boolean			isDisplayable				= false;						// Is displayable in
																						// current
																						// display,
																						// for
																						// example,
																						// a row in
																						// the table.

	private int															gridRowNumber		= 0;
	/**
	 * Describes the cache this line belongs to. When it is null the line has length 0, no tag RAM
	 * flags and memory level NONE throughout the display code.
	 */
	private MemoryTypeDescriptor						memType									= null;

	/**
	 * Set of fields that changed since the previous read, taken from the descriptor. It is null
	 * until config, and getPreviousIsValid, getChangeLogString and getXmlAttributeString call
	 * contains on it without a null check, so they need a configured line.
	 */
	private EnumSet<EnumCacheLineDescriptorChanges>	cacheLineChanges			= null;

	private CtrvCoreHdlr														coreHdlr					= null;
	/**
	 * Raw line address as stored by config; callers normally read it through getAdrs, which
	 * applies the validity check.
	 */
	private BigInteger															adrs							= BigInteger.ZERO;
	/**
	 * Address the line held before its last change. getPreviousLineAdrs returns 0 unless the
	 * previous contents were valid, and addContributionsFrom sets it to -1 for summaries.
	 */
	private BigInteger															previousLineAdrs			= BigInteger.ZERO;
	/**
	 * Cache set index; a negative value in a summary means the merged lines came from different
	 * sets and is shown as '...'.
	 */
	private long																setId								= 0;
	private boolean																isDirty								= false;
	private boolean																isValid								= false;
	/**
	 * LRU way and value are -1 when the cache reports no LRU support, and a summary sets either
	 * one to -1 once merged lines disagree.
	 */
	private short																lruWay;
	private short																lruValue;
	private boolean																isVictim;
	private boolean																isPhysicallyTagged;
	private boolean																isTableBaseBit;
	private boolean																isShared;
	private boolean																isModified;
	private boolean																isExclusive;
	private boolean																isSecure;
	/**
	 * -1 means the cache has no ways or, in a summary, that the merged lines use different ways.
	 */
	private int																	wayNumber							= -1;
	private boolean																isCacheDifferentThanMappedMemory	= false;
	/**
	 * Symbol display handlers owned by this line. Each one must be released back to its factory
	 * before removal, which is why every clear in this class is preceded by a release loop.
	 */
	private ArrayList<CtrvSymbolDisplayHdlr>									listOfSymbols						= null;
	/**
	 * Same ownership rule as listOfSymbols, for the symbols of previousLineAdrs.
	 */
	private ArrayList<CtrvSymbolDisplayHdlr>									listOfPreviousSymbols				= null;
	/**
	 * Bit width used to format addresses as hex; set from the target in config, and 64 when that
	 * lookup fails.
	 */
	private int																	adrsBusWidth;
	/**
	 * Column used by compareTo; LINE_ADDRESS until config or setSortBy changes it.
	 */
	private EnumSortOptions														sortBy								= EnumSortOptions.LINE_ADDRESS;
	/**
	 * Pool lifecycle state: CREATED until the first config, CONFIGURED after each config, and
	 * RELEASED after release.
	 */
	private EnumFactoryObjectStates												factoryObjState						= EnumFactoryObjectStates.CREATED;
	private String																factoryObjectId						= "";
	/**
	 * Pool that receives this object through onRelease in release; when it is null, release only
	 * resets the object.
	 */
	private IRecyclingFactory													factoryObj							= null;
	private boolean																disposed							= false;
	/**
	 * When true, compareTo negates its final result, reversing the whole order including every
	 * tie-break.
	 */
	private boolean																isSortDescending					= false;
	/**
	 * Marks a row that stands for a run of lines; it changes how length, symbols, set and way are
	 * shown.
	 */
	private boolean																isASummary							= false;
	/**
	 * Number of lines merged into a summary; 1 right after setIsASummary(true), then one more per
	 * addContributionsFrom.
	 */
	private int																	numCacheLinesInSummary				= 0;

	/**
	 * The id only names the object in toString and getFactoryObjectId. Both symbol lists are
	 * created once here and are reused across configs, never replaced.
	 */
	public CtrvCacheLineHdlr(long id)
	{
		this.factoryObjectId = Long.toString(id);

		listOfSymbols = new ArrayList<CtrvSymbolDisplayHdlr>();
		listOfPreviousSymbols = new ArrayList<CtrvSymbolDisplayHdlr>();
	}

	public boolean isTIStyleHexFormatEnabled()
	{
		return isTIStyleHexFormatEnabled;
	}

	public void setIsTIStyleHexFormatEnabled(boolean value)
	{
		this.isTIStyleHexFormatEnabled = value;
	}

	public boolean isDisplayable()
	{
		return isDisplayable;
	}

	public void setIsDisplayable(boolean value)
	{
		this.isDisplayable = value;
	}

	public int getGridRowNumber()
	{
		return gridRowNumber;
	}

	public void setGridRowNumber(int value)
	{
		gridRowNumber = value;
	}

	public MemoryTypeDescriptor getMemType()
	{
		return memType;
	}

	public EnumSet<EnumCacheLineDescriptorChanges> getCacheLineChanges()
	{
		return cacheLineChanges;
	}

	public void setCacheLineChanges(EnumSet<EnumCacheLineDescriptorChanges> value)
	{
		this.cacheLineChanges = value;
	}

	/**
	 * Falls back to '[0]' when no core handler is set, for example after reset; compareTo and the
	 * change log both use this string.
	 */
	public String getStrCoreId()
	{
		String result = "[0]";
		if (coreHdlr != null)
			result = coreHdlr.getStrCoreId();
		return result;
	}

	public CtrvCoreHdlr getCoreHdlr()
	{
		return coreHdlr;
	}

	/**
	 * @return the adrs
	 */
	public BigInteger getAdrs()
	{
		// Returns 0 for a line that is invalid or whose cache is disabled, so every address-based
		// getter and comparison sees invalid lines at address 0.
		BigInteger result = adrs;
		if (!isValid())
			result = BigInteger.ZERO;
		return result;
	}

	/**
	 * Inclusive last address. Example: a valid line at 0x1000 with a 64-MAU line size gives 0x1000
	 * + 64 - 1 = 0x103F, while an invalid line gives 0, the same as getAdrs. For a summary the
	 * length is summaryLength, so the end covers all merged lines.
	 */
	public BigInteger getEndAdrs()
	{
		BigInteger result = getAdrs();
		if (isValid())
		{
			// Address = end address = line address + length - 1
			result = result.add(getLengthInMAUs()).subtract(BigInteger.ONE);
		}
		return result;
	}

	/**
	 * The summary check runs last so that it overrides the line size; a line that is not a summary
	 * and has no memType has length 0.
	 */
	public BigInteger getLengthInMAUs()
	{
		BigInteger result = BigInteger.ZERO;

		if(memType != null)
			result = UBigInt64.valueOf(memType.getCacheLineSize());

		if (isASummary)
			result = summaryLength;

		return result;
	}

	public BigInteger getPreviousLineAdrs()
	{
		BigInteger result = previousLineAdrs;
		if (!getPreviousIsValid())
			result = BigInteger.ZERO;

		return result;
	}

	/**
	 * Always adds a single cache line size, even for summaries, and reads memType without a null
	 * check, so memType must be set whenever the previous contents were valid.
	 */
	public BigInteger getPreviousLineEndAdrs()
	{
		BigInteger result = getPreviousLineAdrs();
		if (getPreviousIsValid())
			result = result.add(UBigInt64.valueOf(memType.getCacheLineSize())).subtract(BigInteger.ONE);
		return result;
	}

	/**
	 * @return the setId
	 */
	public long getSetId()
	{
		return setId;
	}

	/**
	 * @return the dirty bit
	 */
	public boolean isDirty()
	{
		return isDirty;
	}

	/**
	 * @return whether the line is valid and its cache is enabled
	 */
	public boolean isValid()
	{
		// A stored valid bit counts only while the cache is enabled; with memType null the stored
		// bit alone decides. Most getters, getAdrs and compareTo use this effective value.
		boolean result = isValid;
		if (isValid && getMemType() != null)
			result = getMemType().isCacheEnabled();
		return result;
	}

	/**
	 * Derives the previous valid state from the current one. If VALID_BIT is in the change set the
	 * state flipped, so a line that is valid now was invalid before, and one that is invalid now
	 * was valid before. Without that flag the previous state equals the current one.
	 */
	public boolean getPreviousIsValid()
	{
		// Assumptions: current status is valid or invalid. If the change is
		// indicated, valid is toggled.
		boolean result = isValid();
		if (getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.VALID_BIT))
		{
			result = !isValid();
		}
		return result;
	}

	/**
	 * @return the LRU way
	 */
	public short getLruWay()
	{
		return lruWay;
	}

	/**
	 * @return the LRU value
	 */
	public short getLruValue()
	{
		return lruValue;
	}

	/**
	 * @return the marked as a victim cache line bit value
	 */
	public boolean isVictim()
	{
		return isVictim;
	}

	/**
	 * @return the marked as a physically tagged cache line bit value
	 */
	public boolean isPhysicallyTagged()
	{
		return isPhysicallyTagged;
	}

	public boolean isTableBaseBit()
	{
		return isTableBaseBit;
	}

	/**
	 * @return the marked as being shared with other caches
	 */
	public boolean isShared()
	{
		return isShared;
	}

	/**
	 * @return the marked as being modified bit value
	 */
	public boolean isModified()
	{
		return isModified;
	}

	/**
	 * @return the clean and not shared bit value
	 */
	public boolean isExclusive()
	{
		return isExclusive;
	}

	public boolean isSecure()
	{
		return isSecure;
	}

	public int getWayNumber()
	{
		return wayNumber;
	}

	public boolean isCacheDifferentThanMappedMemory()
	{
		return isCacheDifferentThanMappedMemory;
	}

	public void setIsCacheDifferentThanMappedMemory(boolean value)
	{
		this.isCacheDifferentThanMappedMemory = value;
	}

	public String getStrMemoryDifferencesTestResult()
	{
		String result = "";
		if (isCacheDifferentThanMappedMemory)
			result = "Cached content differs from mapped memory";
		else
			result = "Cached content the same as mapped memory";
		return result;
	}

	/*
	 * @brief Get the string of the symbols.
	 */
	public String getStrSymbols(String symbolSeparator)
	{
		// A summary row shows at most one symbol: none gives an empty string, one gives its
		// display text, and two or more give '...'. A normal row joins all its symbols with the
		// separator.
		String result = "";
		if (isASummary)
		{
			switch (listOfSymbols.size())
			{
				case 0:
				{
					result = "";
					break;
				}
				case 1:
				{
					result = listOfSymbols.get(0).getStrDisplay();
					break;
				}
				default:
				{
					result = "...";
					break;
				}
			}
		}
		else
		{
			result = getSymbolStringForList(listOfSymbols, 0 /* all symbols */, symbolSeparator);
		}
		return result;
	}

	/*
	 * @brief Get the string of the symbols.
	 */
	public String getStrPreviousSymbols(String symbolSeparator)
	{
		// Summaries cut the previous-symbol text after three entries; 0 means no limit in
		// getSymbolStringForList.
		int maxNumSymbols = 0; // no truncation
		if (isASummary)
			maxNumSymbols = 3; // quick and dirty value for summary lines

		return getSymbolStringForList(listOfPreviousSymbols, maxNumSymbols, symbolSeparator);
	}

	/**
	 * Returns the live list; a caller that removes entries takes over releasing them.
	 */
	public ArrayList<CtrvSymbolDisplayHdlr> getListOfSymbols()
	{
		return listOfSymbols;
	}

	public ArrayList<CtrvSymbolDisplayHdlr> getListOfPreviousSymbols()
	{
		return listOfPreviousSymbols;
	}

	public int getAdrsBusWidth()
	{
		return adrsBusWidth;
	}

	public EnumSortOptions sortBy()
	{
		return this.sortBy;
	}

	public void setSortBy(EnumSortOptions value)
	{
		this.sortBy = value;
	}

	@Override
	public String toString()
	{
		String result = "Id " + getFactoryObjectId() + ": status = " + getFactoryObjectStatus();
		return result;
	}

	/**
	 * This uses already calculated values to configure this CacheLine
	 */
	public void config(CtrvCoreHdlr coreHdlr, CacheLineDescriptor cacheLine, MemoryTypeDescriptor memType, EnumSortOptions sortBy, boolean isDisplayable)
	{
		// Rebuilds the whole line state from a descriptor. All earlier symbols of both lists are
		// released first, so callers should add symbols with addSymbol only after this call.
		this.coreHdlr = coreHdlr;

		this.sortBy = sortBy;
		this.isDisplayable = isDisplayable;

		// 64 is the fallback width. Any exception while asking the target for the page's address
		// bus width, including a null anywhere in the call chain, leaves it at 64.
		adrsBusWidth = 64;
		try
		{
			adrsBusWidth =
					coreHdlr.getDspTaskItem().getMemoryServer().getTargetHdlr().getInfo()
							.getMaxAddressBusWidth(memType.getMemoryPageNumber(), EnumMemoryViews.CPU_MEMORY_VIEW);
		}
		catch (Exception e)
		{

		}

		// Line and previous addresses are converted with UBigInt64.valueOf before storage, and
		// compareTo converts them again the same way.
		this.adrs = UBigInt64.valueOf(cacheLine.getLineAdrs());
		this.setId = cacheLine.getCacheSetId();
		this.previousLineAdrs = UBigInt64.valueOf(cacheLine.getPreviousLineAdrs());
		isCacheDifferentThanMappedMemory = false;

		// The symbols of both lists go back to their factory before the lists are emptied.
		// Clearing a list alone would leave them checked out.
		for (CtrvSymbolDisplayHdlr symbolHdlr : getListOfSymbols())
			symbolHdlr.release(); // Free back to factory

		getListOfSymbols().clear();

		for (CtrvSymbolDisplayHdlr prevSymbolHdlr : getListOfPreviousSymbols())
			prevSymbolHdlr.release(); // Free back to factory

		getListOfPreviousSymbols().clear();

		// Each descriptor bit is read as a byte, and any non-zero value counts as set.
		if (cacheLine.getValidBit().byteValue() != 0)
			this.isValid = true;
		else
			this.isValid = false;

		this.memType = memType;
		// The way number is taken only when the tag RAM reports at least one way; otherwise it is
		// -1, which the way cells render as blank.
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().getNumWaysInCache() > 0)
			wayNumber = (int) cacheLine.getWayNumber();
		else
			wayNumber = -1;

		// The dirty bit counts only when the tag RAM says it is readable, so an unreadable bit
		// always yields false whatever the descriptor holds.
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheDirtyBitAccessible() && cacheLine.getDirtyBit().byteValue() != 0)
			this.isDirty = true;
		else
			this.isDirty = false;

		if (memType != null && memType.getCacheTagRamHandler() != null)
			this.isPhysicallyTagged = memType.getCacheTagRamHandler().isPhysicallyTagged();
		else
			this.isPhysicallyTagged = false;

		// LRU fields become -1 when LRU is unsupported; getDisplayText_LruWay tests lruWay >= 0,
		// so -1 never matches a way number.
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isLruSupported())
		{
			this.lruWay = cacheLine.getLruWay();
			this.lruValue = cacheLine.getLruValue().byteValue();
		}
		else
		{
			this.lruWay = -1;
			this.lruValue = -1;
		}

		if (cacheLine.getVictimBit().byteValue() != 0)
			this.isVictim = true;
		else
			this.isVictim = false;

		if (cacheLine.getSharedBit().byteValue() != 0)
			this.isShared = true;
		else
			this.isShared = false;

		if (cacheLine.getSecureBit().byteValue() != 0)
			this.isSecure = true;
		else
			this.isSecure = false;

		if (cacheLine.getTableBaseBit().byteValue() != 0)
			this.isTableBaseBit = true;
		else
			this.isTableBaseBit = false;

		if (cacheLine.getModifiedBit().byteValue() != 0)
			this.isModified = true;
		else
			this.isModified = false;

		if (cacheLine.getExclusiveBit().byteValue() != 0)
			this.isExclusive = true;
		else
			this.isExclusive = false;

		setFactoryObjectState(EnumFactoryObjectStates.CONFIGURED);

		setCacheLineChanges(cacheLine.getChanges());
	}

	/**
	 * This copies an existing CacheLine
	 */
	public void config(CtrvCacheLineHdlr lineToCopyFrom, boolean isSymbolCopyingRequired, boolean isPreviousSymbolCopyingRequired)
	{
		// Copies through the source's getters, so it takes effective values: a source line whose
		// cache is disabled copies as invalid, with address 0 and a previous address based on its
		// own change set. summaryLength returns to zero, while isASummary keeps its current value.
		this.coreHdlr = lineToCopyFrom.getCoreHdlr();

		this.sortBy = lineToCopyFrom.sortBy();
		this.isDisplayable = lineToCopyFrom.isDisplayable();

		this.adrs = lineToCopyFrom.getAdrs();

		this.setId = lineToCopyFrom.getSetId();
		this.previousLineAdrs = lineToCopyFrom.getPreviousLineAdrs();

		this.isValid = lineToCopyFrom.isValid();

		this.memType = lineToCopyFrom.getMemType();
		this.wayNumber = lineToCopyFrom.getWayNumber();
		this.isDirty = lineToCopyFrom.isDirty();

		this.lruWay = lineToCopyFrom.getLruWay();
		this.lruValue = lineToCopyFrom.getLruValue();

		this.isVictim = lineToCopyFrom.isVictim();
		this.isPhysicallyTagged = lineToCopyFrom.isPhysicallyTagged();
		this.isTableBaseBit = lineToCopyFrom.isTableBaseBit();

		this.isModified = lineToCopyFrom.isModified();
		this.isExclusive = lineToCopyFrom.isExclusive();
		this.isShared = lineToCopyFrom.isShared();
		this.isSecure = lineToCopyFrom.isSecure();

		this.adrsBusWidth = lineToCopyFrom.getAdrsBusWidth();

		// The change set object itself is shared with the source, since only the reference is
		// stored.
		setCacheLineChanges(lineToCopyFrom.getCacheLineChanges());

		summaryLength = BigInteger.ZERO;

		isCacheDifferentThanMappedMemory = lineToCopyFrom.isCacheDifferentThanMappedMemory();

		for (CtrvSymbolDisplayHdlr symbolHdlr : getListOfSymbols())
			symbolHdlr.release(); // Free back to factory

		getListOfSymbols().clear();

		for (CtrvSymbolDisplayHdlr prevSymbolHdlr : getListOfPreviousSymbols())
			prevSymbolHdlr.release(); // Free back to factory

		getListOfPreviousSymbols().clear();

		CtrvSymbolDisplayHdlr symbolHdlr;
		CtrvSymbolDisplayHdlr newSymbolHdlr;
		// Symbols are not shared. For each non-null source symbol a fresh handler comes from this
		// line's core factory and is configured for this line's address and length, so each line
		// can release its own handlers independently.
		if (isSymbolCopyingRequired)
		{
			for (int index = 0; index < lineToCopyFrom.getListOfSymbols().size(); index++)
			{
				symbolHdlr = lineToCopyFrom.getListOfSymbols().get(index);
				if (symbolHdlr != null)
				{
					newSymbolHdlr =
							(CtrvSymbolDisplayHdlr) coreHdlr.getSymbolDisplayHdlrFactory().createInstance();

					newSymbolHdlr.config(this.adrs, getLengthInMAUs(), adrsBusWidth, symbolHdlr.getSymbolInfo());
					getListOfSymbols().add(newSymbolHdlr);
				}
			}
		}

		// Previous symbols are configured with the source's previous line address and one line
		// size from memType, so memType must be non-null when this flag is set.
		if (isPreviousSymbolCopyingRequired)
		{
			CtrvSymbolDisplayHdlr prevSymbolHdlr;
			for (int index = 0; index < lineToCopyFrom.getListOfPreviousSymbols().size(); index++)
			{
				prevSymbolHdlr = lineToCopyFrom.getListOfPreviousSymbols().get(index);
				if (prevSymbolHdlr != null)
				{
					newSymbolHdlr =
							(CtrvSymbolDisplayHdlr) coreHdlr.getSymbolDisplayHdlrFactory().createInstance();

					// Data argument should be previous line address and length
					// should be same as memType.

					newSymbolHdlr.config(lineToCopyFrom.getPreviousLineAdrs(), UBigInt64.valueOf(getMemType().getCacheLineSize()), adrsBusWidth,
							prevSymbolHdlr.getSymbolInfo());
					listOfPreviousSymbols.add(newSymbolHdlr);
				}
			}
		}
		setFactoryObjectState(EnumFactoryObjectStates.CONFIGURED);
	}

	/**
	 * @brief Add the symbol to the list, but only if it is not already in the
	 *        list.
	 */
	public boolean addSymbol(CtrvSymbolDisplayHdlr symbolHdlr, boolean isSymbolForPreviousCacheLineAdrs, boolean isSymbolDisplayHdlrOwnedByCacheLineHdlr)
	{
		// Returns true only when the symbol was stored. isSymbolForPreviousCacheLineAdrs picks the
		// list. isSymbolDisplayHdlrOwnedByCacheLineHdlr says whether the given handler itself may
		// be kept; if not, a new handler from the core's factory is configured for this line's (or
		// the previous line's) range and stored instead, and the caller's handler is left
		// untouched.
		boolean result = false;
		// Null handlers and handlers with empty display text are ignored and return false, without
		// being released.
		if (symbolHdlr != null && symbolHdlr.getStrDisplay().length() > 0)
		{
			if (!isSymbolForPreviousCacheLineAdrs)
			{
				// Duplicates are detected by symbol info identity (see isSymbolInListOfSymbols),
				// so the same symbol is never listed twice for one address.
				if (!isSymbolInListOfSymbols(symbolHdlr.getSymbolInfo(), getListOfSymbols()))
				{
					if (!isSymbolDisplayHdlrOwnedByCacheLineHdlr)
					{
						CtrvSymbolDisplayHdlr newSymbolHdlr =
								(CtrvSymbolDisplayHdlr) this.coreHdlr.getSymbolDisplayHdlrFactory()
										.createInstance();

						newSymbolHdlr.config(this.adrs, getLengthInMAUs(), adrsBusWidth, symbolHdlr.getSymbolInfo());
						getListOfSymbols().add(newSymbolHdlr);
					}
					else
						getListOfSymbols().add(symbolHdlr);
					result = true;
				}
			}
			else if (!isSymbolInListOfSymbols(symbolHdlr.getSymbolInfo(), getListOfPreviousSymbols()))
			{
				if (!isSymbolDisplayHdlrOwnedByCacheLineHdlr)
				{
					CtrvSymbolDisplayHdlr newSymbolHdlr =
							(CtrvSymbolDisplayHdlr) this.coreHdlr.getSymbolDisplayHdlrFactory()
									.createInstance();

					newSymbolHdlr.config(getPreviousLineAdrs(), getLengthInMAUs(), adrsBusWidth, symbolHdlr.getSymbolInfo());
					listOfPreviousSymbols.add(newSymbolHdlr);
				}
				else
					listOfPreviousSymbols.add(symbolHdlr);
				result = true;
			}
			// A handed-over handler that turned out to be a duplicate is released here, because no
			// list holds it and nothing else would return it to its factory.
			if (!result && isSymbolDisplayHdlrOwnedByCacheLineHdlr)
				symbolHdlr.release();
		}
		return result;
	}

	/*
	 * @brief Check whether a symbol with the given info is already in the list.
	 */
	private boolean isSymbolInListOfSymbols(CtrvSymbolInfo symbolInfo, ArrayList<CtrvSymbolDisplayHdlr> listOfSymbols)
	{
		// Compares with ==, so a match needs the very same CtrvSymbolInfo instance; two distinct
		// info objects describing the same symbol count as different.
		boolean result = false;
		for (CtrvSymbolDisplayHdlr symbolDisplayHdlr : listOfSymbols)
		{
			if (symbolDisplayHdlr.getSymbolInfo() == symbolInfo)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * @brief Build the separator-joined display string of the symbols in the
	 *        list, truncated after maxNumSymbols symbols when it is not 0.
	 */
	public String getSymbolStringForList(ArrayList<CtrvSymbolDisplayHdlr> list, int maxNumSymbols, String symbolSeparator)
	{
		// Null entries are skipped, and empty display texts are neither joined nor counted.
		// Example with a limit of 3, symbols A, B, C and D, and separator ', ': after C the count
		// reaches 3, so '...' is appended and the loop stops, giving 'A, B, C...'. The ellipsis is
		// added as soon as the limit is reached, so exactly three symbols also end in '...'.
		String strSymbols = "";
		int numSymbols = 0;

		for (CtrvSymbolDisplayHdlr symbol : list)
		{
			if (symbol == null)
				continue;

			// Append symbol with delimiter.
			if (symbol.getStrDisplay().length() > 0)
			{
				if (strSymbols.length() > 0)
					strSymbols += symbolSeparator;
				strSymbols += symbol.getStrDisplay();
				numSymbols++;
			}
			if (maxNumSymbols == 0 || numSymbols < maxNumSymbols)
				continue;

			// If I am using this for a line in the Summary table, I am severely
			// limiting the length of the symbol string.
			if (strSymbols.length() > 0)
				strSymbols += "...";
			break;
		}
		return strSymbols;
	}

	/**
	 * The flag picks one list only. To empty both lists, call it once with false and once with
	 * true.
	 */
	public void clearSymbols(boolean clearPreviousSymbols)
	{
		if (!clearPreviousSymbols)
		{
			for (CtrvSymbolDisplayHdlr symbolHdlr : listOfSymbols)
				symbolHdlr.release(); // Free back to factory

			listOfSymbols.clear();
		}
		else
		{
			for (CtrvSymbolDisplayHdlr symbolHdlr : listOfPreviousSymbols)
				symbolHdlr.release(); // Free back to factory

			listOfPreviousSymbols.clear();
		}
	}

	/**
	 * NONE when no cache descriptor is set; isContinuationOf compares these values to keep
	 * summaries within one memory level.
	 */
	public EnumMemoryLevelIndex getMemoryLevelIndex()
	{
		EnumMemoryLevelIndex result = EnumMemoryLevelIndex.NONE;
		if (memType != null)
			result = memType.getMemoryLevelIndex();
		return result;
	}

	/**
	 * A non-negative set id prints as a number. A negative id prints '...' for a summary and a
	 * single blank otherwise.
	 */
	public String getDisplayText_SetId()
	{
		String result = " ";
		if (this.setId >= 0)
		{
			result = Long.toString(this.setId);
		}
		else if (isASummary)
			result = "...";
		return result;
	}

	public String getTooltipText_SetId()
	{
		String result = " ";
		if (this.setId >= 0)
		{
			result = "Set ID = " + Long.toString(this.setId);
		}
		else if (isASummary)
			result = "Multiple sets used. (Double-click to view cache line details).";
		return result;
	}

	/**
	 * Blank when the cache has no ways. In a summary, a negative way number, set by
	 * addContributionsFrom when ways differ, shows '...'.
	 */
	public String getDisplayText_WayNum()
	{
		String result = " ";
		if (getMemType() != null && getMemType().getCacheTagRamHandler() != null && getMemType().getCacheTagRamHandler().getNumWaysInCache() > 0)
		{
			if (wayNumber < 0)
			{
				if (this.isASummary)
					result = "...";
			}
			else
				result = Integer.toString(this.wayNumber);
		}
		return result;
	}

	public String getTooltipText_WayNum()
	{
		String result = "";
		if (getMemType() != null && getMemType().getCacheTagRamHandler() != null && getMemType().getCacheTagRamHandler().getNumWaysInCache() > 0)
		{
			if (wayNumber < 0)
			{
				if (this.isASummary)
					result =
							"Multiple ways used. (Use the Cache Line Details display mode to view)";
			}
			else
			{
				result = "Way number = " + Integer.toString(wayNumber);
			}
		}
		return result;
	}

	public String getDisplayText_CoreId()
	{
		String result = "";
		result = getStrCoreId();
		return result;
	}

	public String getDisplayText_CacheName()
	{
		String result = "";
		if (this.memType != null)
			result = this.memType.getName();
		return result;
	}

	public String getTooltipText_CacheName()
	{
		String result = "";
		if (this.memType != null)
			result = this.memType.getLevelName() + " cache";
		return result;
	}

	/**
	 * Formats the address to adrsBusWidth with CtrvUtils.getHexString; an invalid line shows 'not
	 * valid ' with its trailing space.
	 */
	public String getDisplayText_LineAdrs()
	{
		String result = "not valid ";
		if (this.isValid)
			result = CtrvUtils.getHexString(adrs, this.adrsBusWidth);
		return result;
	}

	public String getDisplayText_LineEndAdrs()
	{
		String result = "not valid ";
		if (this.isValid)
			result = CtrvUtils.getHexString(getEndAdrs(), adrsBusWidth);
		return result;
	}

	/**
	 * Both previous-address cells use getPreviousIsValid, so they show an address only when the
	 * previous contents were valid.
	 */
	public String getDisplayText_PreviousLineAdrs()
	{
		String result = "not valid ";
		if (getPreviousIsValid())
			result = CtrvUtils.getHexString(getPreviousLineAdrs(), adrsBusWidth);
		return result;
	}

	public String getDisplayText_PreviousLineEndAdrs()
	{
		String result = "not valid ";
		if (getPreviousIsValid())
		{
			result = CtrvUtils.getHexString(getPreviousLineEndAdrs(), adrsBusWidth);
		}
		return result;
	}

	/**
	 * The cell separates symbols with ', ', while the tooltip uses a comma and a newline, putting
	 * one symbol per line.
	 */
	public String getDisplayText_Symbols()
	{
		String result = " ";
		if (isValid())
			result = getStrSymbols(", ");
		return result;
	}

	public String getTooltipText_Symbols()
	{
		String result = " ";
		if (isValid())
			result = getStrSymbols(",\n ");
		return result;
	}

	public String getDisplayText_PreviousSymbols()
	{
		String result = " ";
		if (getPreviousIsValid())
			result = getStrPreviousSymbols(", ");
		return result;
	}

	public String getTooltipText_PreviousSymbols()
	{
		String result = " ";
		if (getPreviousIsValid())
			result = getStrPreviousSymbols(",\n ");
		return result;
	}

	public String getDisplayText_IsValid()
	{
		String result = "-";
		if (isValid)
			result = "V";
		return result;
	}

	public String getTooltipText_IsValid()
	{
		String result = "-";
		if (isValid)
			result = "Valid cache line";
		else
			result = "Invalid cache line";
		return result;
	}

	/**
	 * The dirty, shared, exclusive, modified, secure and table-base cells share one pattern: blank
	 * when the tag RAM cannot report the bit, '-' when it can but the line is invalid or the bit
	 * is clear, and a letter when the bit is set. compareTo relies on these strings, because ' '
	 * sorts before '-', which sorts before any of the letters.
	 */
	public String getDisplayText_IsDirty()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheDirtyBitAccessible())
		{
			result = "-";
			if (isValid && isDirty)
				result = "D";
		}

		return result;
	}

	/**
	 * The tooltips return an empty string rather than a blank when there is nothing to say.
	 */
	public String getTooltipText_IsDirty()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheDirtyBitAccessible())
		{
			result = "";
			if (isValid && isDirty)
				result = "Dirty cache line";
		}

		return result;
	}

	public String getDisplayText_IsShared()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheSharedBitAccessible())
		{
			result = "-";
			if (isValid && isShared)
				result = "s";
		}

		return result;
	}

	public String getTooltipText_IsShared()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheSharedBitAccessible())
		{
			result = "";
			if (isValid && isShared)
				result = "Shared cache line";
		}

		return result;
	}

	public String getDisplayText_IsExclusive()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheExclusiveBitAccessible())
		{
			result = "-";
			if (isValid && isExclusive)
				result = "e";
		}
		return result;
	}

	public String getTooltipText_IsExclusive()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheExclusiveBitAccessible())
		{
			result = "";
			if (isValid && isExclusive)
				result = "Exclusive cache line (not shared and clean)";
		}
		return result;
	}

	public String getDisplayText_IsModified()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheModifiedBitAccessible())
		{
			result = "-";
			if (isValid && isModified)
				result = "m";
		}
		return result;
	}

	public String getTooltipText_IsModified()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheModifiedBitAccessible())
		{
			result = "";
			if (isValid && isModified)
				result = "Modified cache line (not shared, dirty)";
		}
		return result;
	}

	public String getDisplayText_IsSecure()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheSecureBitAccessible())
		{
			result = "-";
			if (isValid && isSecure)
				result = "S";
		}
		return result;
	}

	public String getTooltipText_IsSecure()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheSecureBitAccessible())
		{
			result = "";
			if (isValid && isSecure)
				result = "Secure cache line (CSecure bit set)";
		}
		return result;
	}

	public String getDisplayText_IsTableBaseBit()
	{
		String result = " ";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheTableBaseBitAccessible())
		{
			result = "-";
			if (isValid && isTableBaseBit)
				result = "T";
		}
		return result;
	}

	public String getTooltipText_IsTableBaseBit()
	{
		String result = "";
		if (memType != null && memType.getCacheTagRamHandler() != null && memType.getCacheTagRamHandler().isCacheTableBaseBitAccessible())
		{
			result = "";
			if (isValid && isTableBaseBit)
				result = "Table Base cache line (Table Base bit set)";
		}
		return result;
	}

	/*
	 * @brief LRU: Least recently used.
	 */
	public String getDisplayText_LruWay()
	{
		// Unlike the flag cells, this one needs a valid line as well as LRU support. 'L' marks the
		// line whose way equals the reported LRU way; for example, wayNumber 2 with lruWay 2 shows
		// 'L', and lruWay -1 never matches.
		String result = " ";
		if (isValid
				&&
				(memType != null && memType.getCacheTagRamHandler() != null
				&& memType.getCacheTagRamHandler().isLruSupported()))
		{
			result = "-";
			if (lruWay >= 0 && wayNumber == lruWay)
				result = "L";
		}
		return result;
	}

	/*
	 * @brief LRU: Least recently used.
	 */
	public String getTooltipText_LruWay()
	{
		String result = " ";
		if (isValid
				&&
				(memType != null && memType.getCacheTagRamHandler() != null
				&& memType.getCacheTagRamHandler().isLruSupported()))
		{
			result = "";
			if (lruWay >= 0 && wayNumber == lruWay)
				result = "Way number " + Integer.toString(wayNumber) + " is the Least Recently Used Way";
		}
		return result;
	}

	/**
	 * Blank unless the line is valid and the cache supports victim marking; 'v' then marks a line
	 * in the victim cache.
	 */
	public String getDisplayText_Victim()
	{
		String result = " ";
		if (isValid
				&&
				(memType != null && memType.getCacheTagRamHandler() != null
				&& memType.getCacheTagRamHandler().isVictimSupported()))
		{
			result = "-";
			if (isVictim)
				result = "v";
		}
		return result;
	}

	public String getTooltipText_Victim()
	{
		String result = " ";
		if (isValid
				&&
				(memType != null && memType.getCacheTagRamHandler() != null
				&& memType.getCacheTagRamHandler().isVictimSupported()))
		{
			result = "";
			if (isVictim)
				result = "Cache line is in the Victim Cache";
		}
		return result;
	}

	/*
	 * @brief See if the cache line contains the input address.
	 */
	public boolean isAdrsInCacheLine(BigInteger adrs)
	{
		// Both bounds are inclusive. Example: a valid line at 0x1000 with 64-MAU lines contains
		// 0x1000 through 0x103F but not 0x1040. For an invalid line both bounds are 0, so only
		// address 0 passes the range check, and isValid then returns false anyway.
		boolean result = false;
		// The end address is the last address in the line.
		if (adrs.compareTo(getAdrs()) >= 0 &&
				adrs.compareTo(getEndAdrs()) <= 0)
		{
			result = isValid();
		}
		return result;
	}

	public String getDisplayText_MemoryDifferencesTestResult()
	{
		String result = " ";
		if (isCacheDifferentThanMappedMemory)
			result = getStrMemoryDifferencesTestResult();

		return result;
	}

	/**
	 * Builds one text line for a change log from the same display strings as the table. A label
	 * followed by '* ' marks a field that is flagged in cacheLineChanges; ': ' means it is not
	 * flagged.
	 */
	public String getChangeLogString()
	{
		String strResult = "";
		String memoryDifferences = "";
		String strValidChanged = ": ";
		String strDirtyChanged = ": ";
		String strLruWayChanged = ": ";
		String strLineAdrsChanged = ": ";

		if (getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.VALID_BIT))
			strValidChanged = "* ";

		if (getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.DIRTY_BIT))
			strDirtyChanged = "* ";

		if (getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.LRU_WAY))
			strLruWayChanged = "* ";

		if (getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.LINE_ADRS))
			strLineAdrsChanged = "* ";

		String strPreviousLineAdrs = ", PrevLineAdrs: " + getDisplayText_PreviousLineAdrs();
		String strPreviousSymbols = ", PreviousSymbols: " + getDisplayText_PreviousSymbols();
		strResult =
				"Core "
						+ getDisplayText_CoreId()
						+ ", " + getDisplayText_CacheName()
						+ ", Set " + CtrvUtils.get04DecimalString(setId)
						+ ", Way " + getDisplayText_WayNum()
						+ ", Valid" + strValidChanged + getDisplayText_IsValid()
						+ ", Dirty" + strDirtyChanged + getDisplayText_IsDirty()
						+ ", LRUway" + strLruWayChanged + getDisplayText_LruWay()
						+ ", Victim" + strValidChanged + getDisplayText_Victim()
						+ ", Secure" + strValidChanged + getDisplayText_IsSecure()
						+ ", Shared" + strValidChanged + getDisplayText_IsShared()
						+ ", Exclusive" + strValidChanged + getDisplayText_IsExclusive()
						+ ", TableBaseBit" + strValidChanged + getDisplayText_IsTableBaseBit()
						+ ", Modified" + strValidChanged + getDisplayText_IsModified()
						+ ", LineAdrs" + strLineAdrsChanged + getDisplayText_LineAdrs()
						+ ", Symbols: " + getDisplayText_Symbols()
						+ strPreviousLineAdrs
						+ strPreviousSymbols;

		// coreHdlr is used without a null check, so the line must be configured. The
		// memory-difference result is appended only when the core's properties ask for memory
		// differences.
		if (coreHdlr.getProperties().showOnlyMemoryDifferences())
		{
			memoryDifferences =
					" CacheDiffersFromMappedMemory: " + Boolean.toString(isCacheDifferentThanMappedMemory) + "\" ";
			strResult += memoryDifferences;
		}
		return strResult;
	}

	/**
	 * @brief Build the XML element describing this cache line.
	 */
	public String getXmlAttributeString()
	{
		// Builds one self-closing CacheLine element from the table's display strings, so
		// attributes carry cell text such as 'V', '-' or 'not valid ' rather than raw values,
		// inserted exactly as those methods return them.
		String xmlResult = "";
		String memoryDifferences = "";

		xmlResult =
				"<CacheLine Cache=\""
						+ getDisplayText_CacheName()
						+ "\" Set=\"" + getDisplayText_SetId()
						+ "\" Way=\"" + getDisplayText_WayNum()
						+ "\" Valid=\"" + getDisplayText_IsValid()
						+ "\" Dirty=\"" + getDisplayText_IsDirty()
						+ "\" LRUway=\"" + getDisplayText_LruWay()
						+ "\" Victim=\"" + getDisplayText_Victim()
						+ "\" Secure=\"" + getDisplayText_IsSecure()
						+ "\" Shared=\"" + getDisplayText_IsShared()
						+ "\" Exclusive=\"" + getDisplayText_IsExclusive()
						+ "\" TableBaseBit=\"" + getDisplayText_IsTableBaseBit()
						+ "\" Modified=\"" + getDisplayText_IsModified()
						+ "\" LineAdrs=\"" + getDisplayText_LineAdrs()
						+ "\" LineEndAdrs=\"" + getDisplayText_LineEndAdrs()
						+ "\" Symbols=\"" + getDisplayText_Symbols()
						+ "\"";
		// Changes holds the set's toString. Previous-line attributes follow when the line address
		// changed, or when the valid bit changed while the previous contents were valid; because
		// && binds tighter than ||, a LINE_ADRS change adds them on its own.
		if (!this.getCacheLineChanges().isEmpty())
		{
			xmlResult += " Changes=\"" + this.getCacheLineChanges().toString() + "\"";
			if (this.getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.LINE_ADRS) ||
					(this.getCacheLineChanges().contains(EnumCacheLineDescriptorChanges.VALID_BIT)) &&
					getPreviousIsValid())
			{
				xmlResult +=
						" PrevLineAdrs=\"" + getDisplayText_PreviousLineAdrs()
								+ "\" PreviousSymbols=\"" + getDisplayText_PreviousSymbols()
								+ "\"";
			}
		}

		if (coreHdlr.getProperties().showOnlyMemoryDifferences())
		{
			memoryDifferences =
					" CacheDiffersFromMappedMemory = \"" + Boolean.toString(isCacheDifferentThanMappedMemory) + "\" ";
			xmlResult += memoryDifferences;
		}

		xmlResult += " />";
		return xmlResult;
	}

	/*
	 * @brief compare two long integer values, give "greater than" value priority.
	 */
	private int compareLong(long value1, long value2)
	{
		// Plain three-way comparison returning -1, 0 or 1; used for set ids, way numbers and
		// memory type ids.
		int result = 0;
		if (value1 > value2)
			result = 1;
		else if (value1 < value2)
			result = -1;
		return result;
	}

	/*
	 * @brief compare two boolean values, give "true" priority.
	 */
	private int compareBoolean(boolean value1, boolean value2)
	{
		// true ranks above false; the IS_DIRTY case negates the result so that dirty lines come
		// first.
		int result = 0;
		if (value1 && !value2)
			result = 1;
		else if (!value1 && value2)
			result = -1;
		return result;
	}

	@Override
	/**
	 * If the Valid bit changed, then I want the changed lines to be first
	 * so that, in conjunction with the Set index, the user can scan for
	 * addresses that have been cached or are no longer being cached during a
	 * trace.
	 */
	public int compareTo(CtrvCacheLineHdlr cacheLine)
	{
		// All partial comparisons are computed first; the switch on this line's sortBy then picks
		// the order in which they break ties, and isSortDescending flips the final sign. Only this
		// line's settings are read, so every line in one sort needs the same sortBy and
		// isSortDescending for a consistent order.
		int result = 0;

		int compareToLineAdrsResult = 0;
		int compareToCoreIdResult = 0;
		int compareToSetIdResult = 0;
		int compareToWayNumberResult = 0;
		int compareToCacheTypeResult = 0;
		int compareToSymbolResult = 0;

		int compareToValidAndPreviousValidResult = 0;
		// Valid lines come before invalid ones. Among two invalid lines, those whose previous
		// contents were valid come first, ordered by previous line address. Two valid lines, or
		// two invalid lines whose previous contents were also invalid, tie here.
		if (this.isValid() && cacheLine.isValid()) // And previous
		{
			compareToValidAndPreviousValidResult = 0;
		}
		else
			if (this.isValid() && !cacheLine.isValid())
			{
				compareToValidAndPreviousValidResult = -1; // Valid lines first
			}
			else
				if (!this.isValid() && cacheLine.isValid())
				{
					compareToValidAndPreviousValidResult = 1; // Valid lines
																										// first
				}
				else // Both are invalid.
					if (this.getPreviousIsValid() && cacheLine.getPreviousIsValid())
					{
						compareToValidAndPreviousValidResult =
								this.getPreviousLineAdrs().compareTo(cacheLine.getPreviousLineAdrs());
					}
					else
						if (this.getPreviousIsValid() && !cacheLine.getPreviousIsValid())
						{
							compareToValidAndPreviousValidResult = -1; // Valid lines first
						}
						else
							if (!this.getPreviousIsValid() && cacheLine.getPreviousIsValid())
							{
								compareToValidAndPreviousValidResult = 1; // Valid lines first
							}

		// Core ids are compared as text, not as numbers; for example a string '[10]' would sort
		// before '[2]'.
		compareToCoreIdResult = this.getStrCoreId().compareTo(cacheLine.getStrCoreId());

		// Compare the addresses as unsigned 64-bit values.
		BigInteger bigAdrs = UBigInt64.valueOf(getAdrs());
		BigInteger bigCacheLineAdrs = UBigInt64.valueOf(cacheLine.getAdrs());
		compareToLineAdrsResult = bigAdrs.compareTo(bigCacheLineAdrs);

		compareToSetIdResult = compareLong(this.setId, cacheLine.getSetId());
		compareToWayNumberResult =
				compareLong(this.getWayNumber(), cacheLine.getWayNumber());

		// If either line has no cache descriptor, the cache type comparison stays a tie at 0.
		if (this.getMemType() != null && cacheLine.getMemType() != null)
			compareToCacheTypeResult = compareLong(
					this.memType.getId(), cacheLine.getMemType().getId());
		CtrvSymbolDisplayHdlr thisLinesFirstSymbol = null;
		// Lines with symbols sort before lines without. When both lines have symbols, only their
		// first symbols are compared, and the sort mode is set on those symbol handlers
		// themselves: by name for SYMBOL_NAME and by address for every other column.
		if (this.listOfSymbols.size() > 0)
		{
			thisLinesFirstSymbol = this.listOfSymbols.get(0);
			CtrvSymbolDisplayHdlr otherLinesFirstSymbol = null;
			if (cacheLine.getListOfSymbols().size() > 0)
			{
				otherLinesFirstSymbol = cacheLine.getListOfSymbols().get(0);
				if (this.sortBy() == EnumSortOptions.SYMBOL_NAME)
				{
					thisLinesFirstSymbol.setSortBy(EnumSymbolSortOptions.SORT_BY_NAME);
					otherLinesFirstSymbol.setSortBy(EnumSymbolSortOptions.SORT_BY_NAME);
				}
				else
				{
					thisLinesFirstSymbol.setSortBy(EnumSymbolSortOptions.SORT_BY_ADDRESS);
					otherLinesFirstSymbol.setSortBy(EnumSymbolSortOptions.SORT_BY_ADDRESS);
				}

				compareToSymbolResult = thisLinesFirstSymbol.compareTo(otherLinesFirstSymbol);
			}
			else
			{
				compareToSymbolResult = -1;
			}
		}
		else
			if (cacheLine.getListOfSymbols().size() > 0)
				compareToSymbolResult = 1;

		// Each case starts with its column's own comparison and then falls through the other
		// partial results, in a fixed order, for as long as the result is 0.
		switch (sortBy)
		{
			case CORE_ID:
			{
				result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case CACHE_NAME:
			{
				result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case SET_NUMBER:
			{
				result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case WAY_NUMBER:
			{
				result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_VALID:
			{
				result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_DIRTY:
			{
				// Negating compareBoolean puts dirty lines ahead of clean ones before the validity
				// and address tie-breaks.
				result = -1 * compareBoolean(isDirty(), cacheLine.isDirty());

				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_SHARED:
			{
				result = 0;
				// Lines of caches that can report the bit sort ahead of those that cannot. When
				// both can, the cell strings are compared and negated, so 's' (bit set) precedes
				// '-' (clear or invalid). When this line has no cache descriptor or tag handler,
				// this step ties. The exclusive, modified, secure and table-base cases below work
				// the same way.
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isCacheSharedBitAccessible())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isCacheSharedBitAccessible())
							result = -1;
						else
						{
							result =
									-1
											* this.getDisplayText_IsShared().compareTo(cacheLine.getDisplayText_IsShared());
						}
					}
					else
					// this cache has no accessible shared bit
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isCacheSharedBitAccessible())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_EXCLUSIVE:
			{
				result = 0;
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isCacheExclusiveBitAccessible())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isCacheExclusiveBitAccessible())
							result = -1;
						else
						{
							result =
									-1
											* this.getDisplayText_IsExclusive().compareTo(cacheLine.getDisplayText_IsExclusive());
						}
					}
					else
					// this cache has no accessible exclusive bit
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isCacheExclusiveBitAccessible())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_MODIFIED:
			{
				result = 0;
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isCacheModifiedBitAccessible())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isCacheModifiedBitAccessible())
							result = -1;
						else
						{
							result =
									-1
											* this.getDisplayText_IsModified().compareTo(cacheLine.getDisplayText_IsModified());
						}
					}
					else
					// this cache has no accessible modified bit
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isCacheModifiedBitAccessible())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_SECURE:
			{
				result = 0;
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isCacheSecureBitAccessible())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isCacheSecureBitAccessible())
							result = -1;
						else
						{
							result =
									-1
											* this.getDisplayText_IsSecure().compareTo(cacheLine.getDisplayText_IsSecure());
						}
					}
					else
					// this cache has no accessible secure bit
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isCacheSecureBitAccessible())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case IS_TABLEBASEBIT:
			{
				result = 0;
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isCacheTableBaseBitAccessible())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isCacheTableBaseBitAccessible())
							result = -1;
						else
						{
							result =
									-1
											* this.getDisplayText_IsTableBaseBit().compareTo(
													cacheLine.getDisplayText_IsTableBaseBit());
						}
					}
					else
					// this cache has no accessible table base bit
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isCacheTableBaseBitAccessible())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case LRU_WAY:
			{
				result = 0;
				// Same scheme applied to the LRU cell: negating the string comparison puts 'L'
				// first, then '-', then ' ' for invalid lines.
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isLruSupported())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isLruSupported())
							result = -1;
						else
							result = -1 * this.getDisplayText_LruWay().compareTo(cacheLine.getDisplayText_LruWay());
					}
					else
					// this cache is not lru supported
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isLruSupported())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			// Both address columns sort the same way, by validity and then by start address; the
			// end address never takes part.
			case LINE_ADDRESS:
			case LINE_END_ADDRESS:
			{
				result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case VICTIM:
			{
				// Victim-capable caches come first; among them negation puts 'v' before '-', and '
				// ' for invalid lines last.
				result = 0;
				if (this.getMemType() != null && this.memType.getCacheTagRamHandler() != null)
				{
					if (this.getMemType().getCacheTagRamHandler().isVictimSupported())
					{
						if (!cacheLine.getMemType().getCacheTagRamHandler().isVictimSupported())
							result = -1;
						else
							result = -1 * this.getDisplayText_Victim().compareTo(cacheLine.getDisplayText_Victim());
					}
					else
					// this cache is not victim supported
					{
						if (cacheLine.getMemType().getCacheTagRamHandler().isVictimSupported())
							result = 1;
					}
				}

				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;

				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSymbolResult;
				break;
			}
			case SYMBOL_NAME:
			{
				// The first-symbol comparison leads here, so lines with symbols come before lines
				// without, and lines with symbols are ordered by first symbol name.
				result = compareToSymbolResult;
				if (result == 0)
					result = compareToCoreIdResult;
				if (result == 0)
					result = compareToCacheTypeResult;
				if (result == 0)
					result = compareToValidAndPreviousValidResult;
				if (result == 0)
					result = compareToLineAdrsResult;
				if (result == 0)
					result = compareToSetIdResult;
				if (result == 0)
					result = compareToWayNumberResult;
				break;
			}
			// Any other column leaves the result at 0, so all lines compare equal.
			default:
				break;
		}

		// Applied after the whole tie-break chain, so every level of the order is reversed
		// together.
		if (isSortDescending)
			result = -1 * result;

		return result;
	}

	/**
	 * Clears the references and ids so that a recycled object holds no core, cache or symbols;
	 * each symbol is released and removed from the front until both lists are empty. Valid, dirty,
	 * LRU way, the other tag flags and the change set keep their values until the next config
	 * overwrites them.
	 */
	synchronized public void reset()
	{
		this.coreHdlr = null;
		this.isDisplayable = false;
		this.memType = null;

		this.setId = 0;
		this.wayNumber = -1;
		this.lruValue = -1;

		this.isASummary = false;
		this.summaryLength = BigInteger.ZERO;

		this.adrs = BigInteger.ZERO;
		this.isCacheDifferentThanMappedMemory = false;

		while (getListOfSymbols().size() > 0)
		{
			CtrvSymbolDisplayHdlr symbolHdlr = getListOfSymbols().get(0);
			symbolHdlr.release(); // Recycle back to factory.
			getListOfSymbols().remove(0);
		}

		/*
		 * The ArrayList clear() function does not call CtrvSymbolDisplayHdlr.release(), so do it manually and clear the ArrayList.
		 */
		getListOfSymbols().clear();

		while (getListOfPreviousSymbols().size() > 0)
		{
			CtrvSymbolDisplayHdlr prevSymbolHdlr = getListOfPreviousSymbols().get(0);
			prevSymbolHdlr.release(); // Recycle back to factory.
			getListOfPreviousSymbols().remove(0);
		}
		getListOfPreviousSymbols().clear();
	}

	/**
	 * reset runs before the state turns RELEASED and before the factory is told, so the pool never
	 * receives an object that still holds symbol handlers.
	 */
	@Override
	synchronized public void release()
	{
		reset();
		setFactoryObjectState(EnumFactoryObjectStates.RELEASED);

		if (factoryObj != null)
			factoryObj.onRelease(this);
	}

	@Override
	public String getFactoryObjectStatus()
	{
		return factoryObjState.toString();
	}

	@Override
	public void setFactoryObjectState(EnumFactoryObjectStates value)
	{
		this.factoryObjState = value;
	}

	@Override
	public String getFactoryObjectId()
	{
		return this.factoryObjectId;
	}

	@Override
	public void setFactoryObjectId(String value)
	{
		this.factoryObjectId = value;
	}

	@Override
	public IRecyclingFactory getFactory()
	{
		return this.factoryObj;
	}

	@Override
	public void setFactory(IRecyclingFactory value)
	{
		this.factoryObj = value;
	}

	@Override
	public boolean isDisposed()
	{
		return this.disposed;
	}

	/**
	 * Does nothing, and disposed keeps its value.
	 */
	@Override
	public void dispose(IRecyclingFactory factory)
	{
	}

	public void setIsSortDescending(boolean value)
	{
		isSortDescending = value;
	}

	public boolean isSortDescending()
	{
		return isSortDescending;
	}

	/**
	 * Turning summary mode on seeds the summary with this line alone: one line's length and a
	 * count of 1. That needs memType to be set; with memType null, or when the mode is turned off,
	 * length and count go back to 0. Call it before any addContributionsFrom.
	 */
	public void setIsASummary(boolean value)
	{
		isASummary = value;

		if (value && memType != null)
		{
			summaryLength = UBigInt64.valueOf(memType.getCacheLineSize());
			numCacheLinesInSummary = 1;
		}
		else
		{
			summaryLength = BigInteger.ZERO;
			numCacheLinesInSummary = 0;
		}
	}

	public boolean isASummary()
	{
		return isASummary;
	}

	public int getNumCacheLinesInSummary()
	{
		return numCacheLinesInSummary;
	}

	/**
	 * Merges another line into this summary. Example: a summary of one 64-MAU line at 0x1000 that
	 * absorbs the next line gets summaryLength 128 and end address 0x107F. Set, way, LRU way and
	 * LRU value become -1 where the lines disagree; dirty and memory-difference flags end up true
	 * if either line has them. The added line's symbols become new handlers configured with this
	 * summary's start address and its grown length.
	 */
	public void addContributionsFrom(CtrvCacheLineHdlr hdlr)
	{
		numCacheLinesInSummary++;
		summaryLength = summaryLength.add(hdlr.getLengthInMAUs());
		if (hdlr.getLruWay() != this.getLruWay())
			lruWay = -1;
		if (hdlr.getLruValue() != this.getLruValue())
			lruValue = -1;

		if (hdlr.isDirty() != this.isDirty())
			isDirty = true;

		if (hdlr.isCacheDifferentThanMappedMemory() != this.isCacheDifferentThanMappedMemory())
			isCacheDifferentThanMappedMemory = true;

		if (hdlr.getWayNumber() != this.wayNumber)
			this.wayNumber = -1;
		if (this.setId != hdlr.getSetId())
			this.setId = -1;

		CtrvSymbolDisplayHdlr symbolHdlr;
		CtrvSymbolDisplayHdlr newSymbolHdlr;
		for (int existingLineSymbolIndex = 0;
				existingLineSymbolIndex < hdlr.getListOfSymbols().size();
				existingLineSymbolIndex++)
		{
			symbolHdlr = hdlr.getListOfSymbols().get(existingLineSymbolIndex);
			if (symbolHdlr != null && symbolHdlr.getStrDisplay().length() > 0)
			{
				newSymbolHdlr =
						(CtrvSymbolDisplayHdlr) this.coreHdlr.getSymbolDisplayHdlrFactory()
								.createInstance();

				newSymbolHdlr.config(this.adrs, getLengthInMAUs(), adrsBusWidth, symbolHdlr.getSymbolInfo());
				getListOfSymbols().add(newSymbolHdlr);
			}
		}

		// Every summary with merged lines gets previous address -1.
		previousLineAdrs = BigInteger.ZERO.subtract(BigInteger.ONE);
	}

	/**
	 * Decides whether this line may join the summary. Both must share validity and memory level;
	 * invalid lines then always join, and valid lines only when they start right after the
	 * summary's end. Example: a summary ending at 0x107F accepts a valid line at 0x1080 but not
	 * one at 0x10C0.
	 */
	public boolean isContinuationOf(CtrvCacheLineHdlr summaryHdlr)
	{
		boolean result = false;
		if (this.isValid == summaryHdlr.isValid() &&
				(this.getMemoryLevelIndex() == summaryHdlr.getMemoryLevelIndex()))
		{
			if (!this.isValid ||
					this.getAdrs().compareTo(summaryHdlr.getEndAdrs().add(BigInteger.ONE)) == 0)
			{
				result = true;
			}
		}
		return result;
	}
}
