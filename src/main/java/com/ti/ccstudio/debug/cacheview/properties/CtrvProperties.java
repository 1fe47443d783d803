/*
 * Holds the user-configurable settings of a cache view for one DSP task item. The constructor
 * builds each property object, adds it to an ordered list, and the typed getters and setters pass
 * straight through to each property's getValue and setValue. From the memory server, for device
 * index 0, it reads whether cache tag RAM decoding is supported and the maximum CPU address bus
 * width. Only when decoding is supported does it collect the enabled cache memory-level options by
 * walking the client config option tree. The class is also its own cursor over the property list,
 * and dispose releases the client config options once.
 */
package com.ti.ccstudio.debug.cacheview.properties;

import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;
import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOptionList;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.debug.engine.framework.IDisposable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements both Iterable and Iterator, but the two are separate: iterator() hands out the list's
 * own iterator, while next, hasNext, getCurrent and remove share the currentIndex cursor kept
 * here.
 */
public class CtrvProperties implements IDisposable, Iterable<IUserConfigurableProperty>, Iterator<IUserConfigurableProperty> {
	
	
	// cache aspects:
	private int maxAdrsBusWidth = 32;
	/**
	 * Overwritten in the constructor before initListOfCacheEnableCfgOptions runs; while false, the
	 * list of cache enable options stays empty.
	 */
	private boolean isCacheTagRamDecodingSupported = false; 
	
	// all existing properties:
	private ArrayList<IUserConfigurableProperty> listOfProperties = null;
	
	/**
	 * Obtained from the host's memory server and owned here until dispose releases it and sets it
	 * to null.
	 */
	private ClientConfigOptions clientConfigOptions = null;
	
	
	// All existing properties:
	public CtrvProperty_AutoUpdate isAutoUpdateObj = null;
	public CtrvProperty_IsLogChangesEnabled isLogChangesEnabledObj = null;
	public CtrvProperty_ShowSymbols showSymbolsObj = null;
	public CtrvProperty_HighlightMemoryDifferences highlightMemoryDifferencesObj = null;
	public CtrvProperty_ShowInvalidCacheLines showInvalidCacheLinesObj = null;
	public CtrvProperty_ShowOnlyChangedCacheLines showOnlyChangedCacheLinesObj = null;
	public CtrvProperty_ShowOnlyDirtyCacheLines showOnlyDirtyCacheLinesObj = null;
	public CtrvProperty_MinAdrsToDisplay minAdrsToDisplayObj = null;
	public CtrvProperty_MaxAdrsToDisplay maxAdrsToDisplayObj = null;
	public CtrvProperty_StartAdrs startAdrsObj = null;
	public CtrvProperty_DisplayMode displayModeObj = null;
	public CtrvProperty_ShowOnlyMemoryDifferences showOnlyMemoryDifferencesObj = null;
	
	/**
	 * Per-cache-level visibility toggles, each added to listOfProperties after the display and
	 * logging flags.
	 */
	public CtrvProperty_ShowL1CacheLines showL1CacheLinesObj = null;
	public CtrvProperty_ShowL1DCacheLines showL1DCacheLinesObj = null;
	public CtrvProperty_ShowL1PCacheLines showL1PCacheLinesObj = null;
	public CtrvProperty_ShowL2CacheLines showL2CacheLinesObj = null;
	public CtrvProperty_ShowL3CacheLines showL3CacheLinesObj = null;
	
	
	
	/**
	 * Filled by initListOfCacheEnableCfgOptions and handed out as the same instance by
	 * getListOfCachesToDisplay, so callers see later refills.
	 */
	private ArrayList<IConfigOption_MemoryLevelEnable> listOfCacheEnableCfgOptions = null;

	
	
	/**
	 * Index of the current item, used by {@link #next()} and {@link #getCurrent()}.
	 */
	private int currentIndex = -1;
	/**
	 * Volatile so isDisposed sees the flag set inside the synchronized dispose without taking the
	 * lock.
	 */
	private volatile boolean disposed = false;

	
	/**
	 * Constructor
	 */
	public CtrvProperties (CtrvDspTaskItem hostDspTaskItem) {
		// Both lists must exist before initListOfCacheEnableCfgOptions, which clears and refills
		// the cache option list.
		listOfProperties = new ArrayList<IUserConfigurableProperty>();
		listOfCacheEnableCfgOptions = new ArrayList<IConfigOption_MemoryLevelEnable>();
			
		//TODO: only one device supported by now
		clientConfigOptions = hostDspTaskItem.getMemoryServer().getClientConfigOptions();

		//TODO: only one device supported by now:
		// get info about the address bus width:
		isCacheTagRamDecodingSupported = hostDspTaskItem.getMemoryServer().isCacheTagRamDecodingSupported((short) 0);
		// Read before the min and max address properties are built, since both take the bus width.
		maxAdrsBusWidth = hostDspTaskItem.getMemoryServer().getTargetHdlr().getInfo().getMaxAddressBusWidth((short) 0, EnumMemoryViews.CPU_MEMORY_VIEW);

		// Must follow the decoding-support query above; called earlier, it would see the default
		// false and leave the list empty.
		initListOfCacheEnableCfgOptions();

		minAdrsToDisplayObj = new CtrvProperty_MinAdrsToDisplay(hostDspTaskItem, clientConfigOptions, maxAdrsBusWidth);
		// The minimum starts at the lowest address the device reports.
		minAdrsToDisplayObj.setValue(minAdrsToDisplayObj.getMinAdrsInDevice_big(hostDspTaskItem));
		listOfProperties.add(minAdrsToDisplayObj);

		// The max property takes the min object, so min must exist first. Min receives its link
		// back to max only after max is built, by setMaxAdrsObj below.
		maxAdrsToDisplayObj = new CtrvProperty_MaxAdrsToDisplay(hostDspTaskItem, clientConfigOptions, minAdrsToDisplayObj, maxAdrsBusWidth);
		// The maximum starts at the highest address the device reports.
		maxAdrsToDisplayObj.setValue(maxAdrsToDisplayObj.getMaxAdrsInDevice_big(hostDspTaskItem));
		listOfProperties.add(maxAdrsToDisplayObj);

		minAdrsToDisplayObj.setMaxAdrsObj(maxAdrsToDisplayObj);

		startAdrsObj = new CtrvProperty_StartAdrs(hostDspTaskItem, clientConfigOptions, minAdrsToDisplayObj, maxAdrsToDisplayObj);
		// The start address starts at the same value as the minimum, the device's lowest address.
		startAdrsObj.setValue(minAdrsToDisplayObj.getMinAdrsInDevice_big(hostDspTaskItem));
		listOfProperties.add(startAdrsObj);

		// The order of these adds sets the order in which the properties are iterated and listed.
		showOnlyDirtyCacheLinesObj = new CtrvProperty_ShowOnlyDirtyCacheLines();
		listOfProperties.add(showOnlyDirtyCacheLinesObj);

		showOnlyChangedCacheLinesObj = new CtrvProperty_ShowOnlyChangedCacheLines();
		listOfProperties.add(showOnlyChangedCacheLinesObj);

		showInvalidCacheLinesObj = new CtrvProperty_ShowInvalidCacheLines();
		listOfProperties.add(showInvalidCacheLinesObj);

		showSymbolsObj = new CtrvProperty_ShowSymbols();
		listOfProperties.add(showSymbolsObj);

		highlightMemoryDifferencesObj = new CtrvProperty_HighlightMemoryDifferences(hostDspTaskItem);
		listOfProperties.add(highlightMemoryDifferencesObj);

		displayModeObj = new CtrvProperty_DisplayMode();
		listOfProperties.add(displayModeObj);

		showOnlyMemoryDifferencesObj = new CtrvProperty_ShowOnlyMemoryDifferences(hostDspTaskItem);
		listOfProperties.add(showOnlyMemoryDifferencesObj);

		isLogChangesEnabledObj = new CtrvProperty_IsLogChangesEnabled();
		listOfProperties.add(isLogChangesEnabledObj);

		isAutoUpdateObj = new CtrvProperty_AutoUpdate();
		listOfProperties.add(isAutoUpdateObj);

		showL1CacheLinesObj = new CtrvProperty_ShowL1CacheLines();
		listOfProperties.add(showL1CacheLinesObj);

		showL1DCacheLinesObj = new CtrvProperty_ShowL1DCacheLines();
		listOfProperties.add(showL1DCacheLinesObj);

		showL1PCacheLinesObj = new CtrvProperty_ShowL1PCacheLines();
		listOfProperties.add(showL1PCacheLinesObj);

		showL2CacheLinesObj = new CtrvProperty_ShowL2CacheLines();
		listOfProperties.add(showL2CacheLinesObj);

		showL3CacheLinesObj = new CtrvProperty_ShowL3CacheLines();
		listOfProperties.add(showL3CacheLinesObj);
	}
	
	
	public int getMaxAdrsBusWidth() {
		return maxAdrsBusWidth;
	}
	
	
	public boolean isCacheTagRamDecodingSupported() {
		return isCacheTagRamDecodingSupported;
	}
	
	
	
	/**
	 * returns a list of all properties:
	 */
	public ArrayList<IUserConfigurableProperty> getListOfProperties() {
		// Returns the live list, so removals through remove or clear show up here.
		return listOfProperties;
	}
	
	
	public ClientConfigOptions getClientConfigOptions() {
		return clientConfigOptions;
	}


	public boolean isAutoUpdate() {
		return isAutoUpdateObj.getValue();
	}
	
	public void setIsAutoUpdate(boolean value) {
		isAutoUpdateObj.setValue(value);
	}

	
	public boolean isLogChangesEnabled() {
		return isLogChangesEnabledObj.getValue();
	}
	
	public void setIsLogChangesEnabled(boolean value) {
		isLogChangesEnabledObj.setValue(value);
	}

	
	public boolean showSymbols() {
		return showSymbolsObj.getValue();
	}
	
	public void setShowSymbols(boolean value) {
		showSymbolsObj.setValue(value);
	}

	
	public boolean highlightMemoryDifferences() {
		return highlightMemoryDifferencesObj.getValue();
	}
	
	public void setHighlightMemoryDifferences(boolean value) {
		highlightMemoryDifferencesObj.setValue(value);
	}

	
	public boolean showInvalidCacheLines() {
		return showInvalidCacheLinesObj.getValue();
	}

	public void setShowInvalidCacheLines(boolean value) {
		showInvalidCacheLinesObj.setValue(value);
	}


	public boolean showOnlyChangedCacheLines() {
		return showOnlyChangedCacheLinesObj.getValue();
	}
	
	public void setShowOnlyChangedCacheLines(boolean value) {
		showOnlyChangedCacheLinesObj.setValue(value);
	}


	public boolean showOnlyDirtyCacheLines() {
		return showOnlyDirtyCacheLinesObj.getValue();
	}

	public void setShowOnlyDirtyCacheLines(boolean value) {
		showOnlyDirtyCacheLinesObj.setValue(value);
	}

	
	public BigInteger getMinAdrsToDisplay() {
		return minAdrsToDisplayObj.getValue();
	}
	
	public void setMinAdrsToDisplay(BigInteger value) {
		minAdrsToDisplayObj.setValue(value);
	}
	
	public CtrvProperty_MinAdrsToDisplay getMinAdrsToDisplayObj() {
		return minAdrsToDisplayObj;
	}


	public BigInteger getMaxAdrsToDisplay() {
		return maxAdrsToDisplayObj.getValue();
	}
	
	public void setMaxAdrsToDisplay(BigInteger value) {
		maxAdrsToDisplayObj.setValue(value);
	}
	
	public CtrvProperty_MaxAdrsToDisplay getMaxAdrsToDisplayObj() {
		return maxAdrsToDisplayObj;
	}
	

	public BigInteger getStartAdrs() {
		return startAdrsObj.getValue();
	}
	
	public void setStartAdrs(BigInteger value) {
		startAdrsObj.setValue(value);
	}
	
	public CtrvProperty_StartAdrs getStartAdrsObj() {
		return startAdrsObj;
	}


	public EnumDisplayModes getDisplayMode() {
		return displayModeObj.getValue();
	}
	
	public void setDisplayMode(EnumDisplayModes value) {
		displayModeObj.setValue(value);
	}


	public boolean showOnlyMemoryDifferences() {
		return showOnlyMemoryDifferencesObj.getValue();
	}

	public void setShowOnlyMemoryDifferences(boolean value) {
		showOnlyMemoryDifferencesObj.setValue(value);
	}


	public boolean showL1CacheLines() {
		return showL1CacheLinesObj.getValue();
	}
	
	public void setShowL1CacheLines(boolean value) {
		showL1CacheLinesObj.setValue(value);
	}
	

	public boolean showL1DCacheLines() {
		return showL1DCacheLinesObj.getValue();
	}
	
	public void setShowL1DCacheLines(boolean value) {
		showL1DCacheLinesObj.setValue(value);
	}
	

	public boolean showL1PCacheLines() {
		return showL1PCacheLinesObj.getValue();
	}
	
	public void setShowL1PCacheLines(boolean value) {
		showL1PCacheLinesObj.setValue(value);
	}
	

	public boolean showL2CacheLines() {
		return showL2CacheLinesObj.getValue();
	}
	
	public void setShowL2CacheLines(boolean value) {
		showL2CacheLinesObj.setValue(value);
	}
	

	public boolean showL3CacheLines() {
		return showL3CacheLinesObj.getValue();
	}
	
	public void setShowL3CacheLines(boolean value) {
		showL3CacheLinesObj.setValue(value);
	}
	

	/**
	 * Empty when cache tag RAM decoding is not supported, because initListOfCacheEnableCfgOptions
	 * then adds nothing.
	 */
	public ArrayList<IConfigOption_MemoryLevelEnable> getListOfCachesToDisplay() {
		return listOfCacheEnableCfgOptions;
	}



	/**
	 * Re-reads the cache enable configuration options from the stored
	 * {@link ClientConfigOptions} instance.
	 *
	 * @param clientConfigOptions
	 *            - not used; the stored instance is read.
	 * @see ClientConfigOptions
	 */
	public void updateProperties(ClientConfigOptions clientConfigOptions) {

		// get updated view type configuration options:
		initListOfCacheEnableCfgOptions();
	}

	
	/**
	 * Clears first, so each call replaces the previous result instead of appending duplicates; the
	 * walk starts at nesting level 0 on the stored options.
	 */
	protected void initListOfCacheEnableCfgOptions() {
		// reset:
		listOfCacheEnableCfgOptions.clear();

		// search and save the cache memory levels
		int nestingLevel = 0;

		if (isCacheTagRamDecodingSupported) {
			// find the cache enable configuration options:
			readListOfMemoryLevelEnableCfgOptions(this.clientConfigOptions, nestingLevel);
		}
	}
	
	

	/**
	 * Recursive walk of the option tree that adds each enabled memory-level option marked as a
	 * cache. Calls are allowed for levels 0 through 5; a list reached at level 6 throws
	 * IndexOutOfBoundsException, and results collected before the throw remain in the list.
	 */
	private void readListOfMemoryLevelEnableCfgOptions(final IConfigOptionList cfgOptions, int nestingLevel) {

		final int MAX_NESTING_LEVEL = 5;

		if (nestingLevel > MAX_NESTING_LEVEL)
			throw new IndexOutOfBoundsException("Nesting level of ClientConfigOptions exceeded (" + Integer.toString(nestingLevel)+")");

		for (IConfigOption option : cfgOptions) {
			
			// A disabled option is skipped whole, including any options nested under it.
			if (option.isOptionEnabled()) {
				switch (option.getConfigOptionType()) {
					case MEMORY_LEVEL_ENABLE:
						final IConfigOption_MemoryLevelEnable memoryLevelOption = (IConfigOption_MemoryLevelEnable) option;
						// Memory-level options that are not caches are passed over.
						if(memoryLevelOption.isCache()) {
							listOfCacheEnableCfgOptions.add(memoryLevelOption);
						}
						break;
						
					case CONFIG_OPTION_LIST:
						// When the option is itself a list, its members are searched one level
						// deeper.
						readListOfMemoryLevelEnableCfgOptions((IConfigOptionList)option, nestingLevel+1);
						break;
						
					default:
						break;
				}
				
				// Checked apart from the switch, so an option that is both a list and carries a
				// nested list has both searched.
				if (option.hasNestedConfigOptionList()) {
					readListOfMemoryLevelEnableCfgOptions(option.getNestedConfigOptionList(), nestingLevel+1);
				}
			}
		}

	}
	

	
	// Iterator:
	// -----------------------------------------------------------------------------------
	
	
	/**
	 * Resets the Iterator.
	 */
	public void reset () {
		// -1 means no current item, so the next call to next returns the first property.
		currentIndex = -1;
	}
	
	
	/**
	 * Returns the current item from the Collection.
	 */
	public IUserConfigurableProperty getCurrent() {
		IUserConfigurableProperty result = null;
		
		// Yields null before the first next call, after reset, or once the cursor is past the end.
		if (currentIndex >= 0 && listOfProperties.size() > currentIndex) {
			result = listOfProperties.get(currentIndex);
		}
		
		return result;
	}


	@Override
	public IUserConfigurableProperty next() {
		IUserConfigurableProperty result = null;
		
		// At the end of the list this returns null and leaves the cursor where it is, instead of
		// throwing NoSuchElementException.
		if (currentIndex + 1 < listOfProperties.size()) {
			currentIndex++;
			result = listOfProperties.get(currentIndex);
		}
		
		return result;
	}

	
	@Override
	public boolean hasNext() {
		boolean result = false;
		if (currentIndex + 1 < listOfProperties.size()) {
			result = true;
		}
		return result;
	}
	
	
	@Override
	public void remove () {
		// Removes the current item; the cursor stays on the same index, which now holds the item
		// that followed. When the last item was removed the cursor moves back: with size 3 and
		// index 2, the size becomes 2 and the index 1; with size 1 and index 0, the index becomes
		// -1, as after reset.
		if (currentIndex >= 0 && currentIndex < listOfProperties.size()) {
			remove(currentIndex);
			if (currentIndex >= listOfProperties.size()) {
				currentIndex = listOfProperties.size() -1; // point to the last item
			}
		} else {
			// Thrown when there is no current item, such as before the first next.
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	
	/**
	 * Deletes by position without touching currentIndex, so a cursor past the removed index then
	 * points one item further on.
	 */
	public void remove(int index) {
		if(index >= 0 && index < listOfProperties.size()){
			listOfProperties.remove(index);
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
		
	}

	
	/**
	 * Removes from the front until the list is empty; the cursor is not reset.
	 */
	public void clear() {
		while(listOfProperties.size() > 0) {
			remove(0);
		}
	}
	

	@Override
	public Iterator<IUserConfigurableProperty> iterator() {
		// Resets the shared cursor, though the returned list iterator does not use it.
		reset();
		return listOfProperties.iterator();
	}
	
	
	// Disposal:
	// -----------------------------------------------------------------------------------

	public void acquire () {
		// nothing to do here
	}
	
	
	/**
	 * May read true while dispose is still running, since the flag is set before the release.
	 */
	public boolean isDisposed() {
		return disposed;
	}
	
	public synchronized void dispose() {
		
		// The flag makes a repeated dispose do nothing, and the synchronized modifier keeps two
		// threads from both passing this check.
		if (!disposed) {
			this.disposed = true;
		
			// release the ClientConfigOptions object:
			if (clientConfigOptions != null && !clientConfigOptions.isDisposed()) {
				// Released only when not already disposed.
				clientConfigOptions.release();
			}
			// Cleared even when release was skipped, so nothing more is read through this
			// reference.
			clientConfigOptions = null;
		}
	}
}
