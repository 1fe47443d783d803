/*
 * Connects one memory server to the cache view. The constructor creates this context's four event
 * objects and, for a non-null server, registers for hierarchy updates and calls init. init tears
 * down and rebuilds the task item, properties and core handler, then subscribes to the core
 * handler's events. Those events are raised again through this context's own event objects, so
 * views listen here even though init replaces the core handler. refreshCacheInfo starts a tag RAM
 * read and sets progress flags that handleCacheInfoReadyToDisplayEvent clears. Address-range
 * setters clamp or truncate by bus width, and dispose releases everything, guarded by isDisposed.
 */
package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvCacheInfoReadyToDisplayEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRedrawRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvStatusRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvCacheInfoReadyToDisplayEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvMemoryAnalysisCompleteEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRedrawRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvStatusRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperties;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvCacheSymbolMgr;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.ccstudio.debug.cacheview.utils.UInt32;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLevel;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.ccstudio.debug.memoryserver.enums.EnumReasonForRefresh;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryServer;
import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;
import com.ti.ccstudio.debug.memoryserver.public_events.IMemoryHierarchyUpdatedEventHandler;
import com.ti.debug.engine.framework.IDisposable;

import java.math.BigInteger;
import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Debug context of the cache view for a single memory server.
 */

public class CtrvDebugContext  implements IDisposable, ICtrvRefreshRequiredEventHandler, ICtrvRedrawRequiredEventHandler, 
											IMemoryHierarchyUpdatedEventHandler, ICtrvStatusRefreshRequiredEventHandler, ICtrvCacheInfoReadyToDisplayEventHandler, ICtrvMemoryAnalysisCompleteEventHandler
{

	/**
	 * Constructor for CtrvDebugContext
	 * 
	 */
	public CtrvDebugContext(IMemoryServer memoryServer, TableViewer tableViewer)
	{

		this.memoryServer = (MemoryServer) memoryServer;
		// The event objects are created before the server check, so they exist even when no server
		// is given; dispose frees them later.
		this.onRefreshRequiredEvent					= new CtrvRefreshRequiredEvent(this);
		this.onRedrawRequiredEvent					= new CtrvRedrawRequiredEvent(this);
		this.onStatusRefreshRequiredEvent 			= new CtrvStatusRefreshRequiredEvent(this);
		this.onCacheInfoReadyToDisplayEvent 		= new CtrvCacheInfoReadyToDisplayEvent(this);

		// With a null server nothing below runs, so coreHdlr, properties and dspTaskItem stay null
		// and the null-checking getters return their defaults.
		if(this.memoryServer!=null)
		{
			this.cfgOptions=memoryServer.getClientConfigOptions();
			// Registration comes before the first init because
			// onMemoryHierarchyUpdatedEventHandler calls init again on every hierarchy change.
			memoryServer.registerForMemoryHierarchyUpdatedEventCallback(this);
			init();

		}
	}
	/**
	 * Init. This is called when the Debug Context is created and 
	 * if/when the intrinsic memory hierarchy is updated
	 */
	protected void init()
	{
		
		// The old core handler's listeners are removed before it is disposed, so it no longer
		// calls back into this context once init replaces it.
		if(coreHdlr!=null && coreHdlr.isDisposed()==false)
		{

			coreHdlr.onStatusRefreshRequiredEvent.removeListener(this);
			coreHdlr.onRefreshRequiredEvent.removeListener(this);
			coreHdlr.onMemoryAnalysisCompleteEvent.removeListener(this);
			coreHdlr.onCacheInfoReadyToDisplayEvent.removeListener(this);
			coreHdlr.onRedrawRequiredEvent.removeListener(this);
			coreHdlr.dispose();
		}
		// The fields are nulled even if they were already disposed, so they stay null when the
		// server below is gone or disposed.
		coreHdlr=null;
		if(dspTaskItem!=null && dspTaskItem.isDisposed()==false)
		{
			dspTaskItem.dispose();
		}
		dspTaskItem=null;
		if(properties!=null && properties.isDisposed()==false)
		{
			properties.dispose();
		}
		properties=null;
		
		if(memoryServer!=null && memoryServer.isDisposed()==false)
		{
			// The shared config options are refreshed from their factory, and memory analysis is
			// forced on before the core handler is built with them.
			cfgOptions.getUpdatesFromFactory();
			cfgOptions.setIsMemoryAnalysisEnabled(true);
			
			// Build order matters: properties need the new task item, and the core handler needs
			// both plus the config options.
			dspTaskItem = new CtrvDspTaskItem(memoryServer.targetHdlr.getDspTask(), memoryServer);

			properties = new CtrvProperties(dspTaskItem);

			coreHdlr = new CtrvCoreHdlr(dspTaskItem, properties, true, cfgOptions, this);

			// adrsRangeMax is recomputed from the new properties and task item, replacing any
			// value set earlier through setAdrsRangeMax.
			adrsRangeMax = getMaxAdrs_big();

		}
		
		//addListeners...
		if(this.coreHdlr!=null)
		{
			// Listeners are attached only to a core handler built in this call; without a server,
			// coreHdlr is null and nothing is subscribed.
			coreHdlr.onStatusRefreshRequiredEvent.addListener(this);
			coreHdlr.onRefreshRequiredEvent.addListener(this);
			coreHdlr.onCacheInfoReadyToDisplayEvent.addListener(this);
			coreHdlr.onMemoryAnalysisCompleteEvent.addListener(this);
			coreHdlr.onRedrawRequiredEvent.addListener(this);
			
			// Host caches of target memory are flushed only when a core handler exists, and only
			// after its listeners are attached.
			memoryServer.flushAllHostCachesOfTargetMemory(EnumReasonForRefresh.REQUESTED_BY_MEMORY_SERVER_CLIENT);
		}
	}
	/**
	 * Set once in the constructor, reused by every init, and released in dispose.
	 */
	private ClientConfigOptions cfgOptions = null;
	
	/**
	 * Holds this debug context's name
	 */
	public String getName()
	{
		// An empty name falls back to the task item's task name; with no task item the empty
		// string is returned.
		String result = name;
		if(name.length()==0)
		{
			if(this.getDspTaskItem()!=null)
			{
				result = this.getDspTaskItem().getTaskName();
			}
		}
		return result;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Backing field for getName
	 */
	private String name = "";

	
	public boolean isStartAdrsInitialized()
	{
		// Becomes true on the first setStartAdrs call and is never reset, whatever value was
		// passed.
		return isStartAdrsInitialized;
		
	}
	private boolean isStartAdrsInitialized = false;
	
	/**
	 * Holds the reference to the Memory Server
	 */
	public IMemoryServer getMemoryServer()
	{
		return memoryServer;
	}

	/**
	 * Combines together any host caches and Target Memory Map for this DebugContext
	 */
	private MemoryServer memoryServer = null;

	/**
	 * Holds a reference to the associated ITargetDeviceInfo object
	 */
	public ITargetDeviceInfo getTargetInfo()
	{
		ITargetDeviceInfo result = null;
		if(memoryServer!=null)
		{
			// Returns null when the context has no memory server.
			result = memoryServer.getTargetHdlr().getInfo();
		}
		return result;
	}

	//
	// dspTaskItem property
	//
	/**
	 * Used to store and access all local state/config options for a single Dsp/Task item
	 */
	public CtrvDspTaskItem getDspTaskItem()
	{
		return this.dspTaskItem;
	}
	private CtrvDspTaskItem dspTaskItem = null;

	//
	// coreHdlr property
	//
	/**
	 * Does all the real work for this Cache Hierarchy debug context
	 */
	public CtrvCoreHdlr getCoreHdlr()
	{
		return coreHdlr;
	}

	/**
	 * Does all the real work for this Cache Hierarchy debug context
	 */
	private CtrvCoreHdlr coreHdlr = null;

	//
	// properties property
	//
	/**
	 * Holds the list of properties for this cache view object
	 */
	public CtrvProperties getProperties()
	{
		return properties;
	}

	/**
	 * Holds the list of properties for this cache view object
	 */
	private CtrvProperties properties = null;

	//
	// sortBy property
	//
	/**
	 * Option used by propertiesDlg
	 */
	public EnumSortOptions getSortBy()
	{
		return this.sortBy;
	}

	public void setSortBy(EnumSortOptions value)
	{
		this.sortBy = value;
		// The new order is passed to each existing cache line handler, so lines already in the
		// list sort the same way.
		for(CtrvCacheLineHdlr  hdlr : getDisplayList())
		{
			hdlr.setSortBy(value);
		}

	}
	/**
	 * Option used by propertiesDlg
	 */
	private EnumSortOptions sortBy = EnumSortOptions.LINE_ADDRESS;


	/**
	 * Returns reference to the internal CacheLines list, if it has been initialized
	 */
	public CtrvCacheLineHdlrList getDisplayList()
	{
		// Both this and getListOfCacheLineHdlrs delegate to the core handler and return null
		// before one exists.
		CtrvCacheLineHdlrList result = null;
		if(coreHdlr!=null)
		{
			result = coreHdlr.getListOfCacheLineHdlrs();

		}
		return result;
	}

	protected CtrvCacheLineHdlrList getListOfCacheLineHdlrs()
	{
		CtrvCacheLineHdlrList result = null;
		
		if(coreHdlr!=null)
		{
			result = coreHdlr.getListOfCacheLineHdlrs();
		}
		return result;
	}
	/**
	 * Holds the current value of the Start Address range for the Cache Lines to be refreshed
	 */
	public BigInteger getStartAdrs()
	{
		return properties.getStartAdrs();
	}

	public void setStartAdrs(BigInteger value)
	{
		this.isStartAdrsInitialized = true;
		// Event notification on the start address object is switched off for this one write and
		// turned back on right after it.
		this.properties.getStartAdrsObj().setIsEventNotificationDisabled(true);
		properties.setStartAdrs(value);
		this.properties.getStartAdrsObj().setIsEventNotificationDisabled(false);
	}

	public String getStrAdrsRange()
	{
		// BigInteger.toString(16) gives lowercase digits with no leading zeros; for example, min 0
		// and max 4294967295 give "Address Range: 0x0 to 0xffffffff".
		return "Address Range: 0x" + getAdrsRangeMin_big().toString(16) + " to 0x" + getAdrsRangeMax_big().toString(16);
	}
	
	
	public boolean hasCacheTagRamDataBeenRequestedSinceLastRefreshRequiredEvent()
	{
		return this.hasCacheTagRamDataBeenRequestedSinceLastRefreshRequiredEvent;
	}
	/**
	 * Set true by refreshCacheInfo and reset by handleRefreshRequiredEvent. It tells whether tag
	 * RAM data has been requested since the line list last changed structure.
	 */
	private boolean hasCacheTagRamDataBeenRequestedSinceLastRefreshRequiredEvent = false;

	/**
	 * True from the start of refreshCacheInfo until the read completes in
	 * handleCacheInfoReadyToDisplayEvent, is aborted, or throws.
	 */
	private boolean isCacheTagRamReadingInProgress;
	public boolean isCacheTagRamReadingInProgress()
	{
		return isCacheTagRamReadingInProgress;
	}
	
	public void setIsTIStyleHexFormatEnabled(boolean value)
	{
		if(this.coreHdlr!=null)
		{
			this.coreHdlr.setIsTIStyleHexFormatEnabled(value);
		}
		// Lines already built also get the new format. Without a core handler the list is null and
		// the method just returns.
		if(getDisplayList()!=null)
		{
			for(CtrvCacheLineHdlr hdlr : getDisplayList())
			{
				hdlr.setIsTIStyleHexFormatEnabled(value);
			}
		}
		else
		{
			return;
		}
	}
	
	public boolean isTIStyleHexFormatEnabled()
	{
		// Reports false when no core handler exists.
		boolean result = false;
		if(this.coreHdlr!=null)
		{
			result = this.coreHdlr.isTIStyleHexFormatEnabled();
		}
		return result;
	}

	public long getAdrsRangeMin()
	{
		// BigInteger.longValue keeps the low 64 bits, so a value above Long.MAX_VALUE comes back
		// negative.
		return adrsRangeMin.longValue();
	}
	public BigInteger getAdrsRangeMin_big()
	{
		return adrsRangeMin;
	}

	public void setAdrsRangeMin(BigInteger value)
	{
		// For a bus width of 32 or less, intValue keeps only the low 32 bits before UInt32 is
		// applied; for example, 0x100000010 becomes 0x10. Without properties, or for a wider bus,
		// the value is stored through UBigInt64.valueOf unchanged.
		if(properties!=null && properties.getMaxAdrsBusWidth()<=32)
		{
			UInt32 uint32 = new UInt32(value.intValue());
			adrsRangeMin = UBigInt64.valueOf(uint32.getValue());
		}
		else
		{
			adrsRangeMin = UBigInt64.valueOf(value);
		}
	}
	public void setAdrsRangeMin(long value)
	{
		setAdrsRangeMin(UBigInt64.valueOf(value));
	}
	/**
	 * Backing field for getAdrsRangeMin
	 */
	private BigInteger adrsRangeMin = BigInteger.ZERO;

	private BigInteger getMaxAdrs_big()
	{
		// With no properties the limit stays at UInt32.MAX_VALUE. With properties and a task item,
		// the device maximum from the max-address option is used. With properties but no task
		// item, the limit is all ones for the bus width: a width of 24 gives (1<<24)-1 = 0xFFFFFF,
		// and 63 bits or more give UBigInt64.MAX_VALUE.
		int numBits = 32;
		BigInteger maxValue = UBigInt64.valueOf(UInt32.MAX_VALUE);
			
		if(properties!=null)
		{
			numBits = properties.getMaxAdrsBusWidth();
			if(dspTaskItem!=null)
			{
				maxValue = properties.getMaxAdrsToDisplayObj().getMaxAdrsInDevice_big(dspTaskItem);
			}
			else
			{
				maxValue = UBigInt64.MAX_VALUE;
				if(numBits<63)
				{
					maxValue = UBigInt64.valueOf((1L << numBits) - 1);
				}
			}
		}

		return maxValue;
	}


	/**
	 * This long twin of getMaxAdrs_big uses Long.MAX_VALUE for buses of 63 bits or more.
	 */
	private long getMaxAdrs()
	{
		int numBits = 32;
		long maxValue = UInt32.MAX_VALUE;
			
		if(properties!=null)
		{
			numBits = properties.getMaxAdrsBusWidth();
			if(dspTaskItem!=null)
			{
				maxValue = properties.getMaxAdrsToDisplayObj().getMaxAdrsInDevice(dspTaskItem);
			}
			else
			{
				maxValue = Long.MAX_VALUE;
				if(numBits<63)
				{
					maxValue = (1L << numBits) - 1;
				}
			}
		}

		return maxValue;
	}
	/**
	 * Gets the maximum inclusive address at which to start a user-desired refresh of the cache
	 */
	public long getAdrsRangeMax()
	{

		return adrsRangeMax.longValue();
	}
	public BigInteger getAdrsRangeMax_big()
	{
		return adrsRangeMax;
	}

	/**
	 * Sets the maximum inclusive address at which to start a user-desired refresh of the cache
	 */
	public void setAdrsRangeMax(BigInteger value)
	{
		
		// Values above the system maximum are clamped. For example, with a maximum of 0xFFFFFFFF,
		// a value of 0x100000000 is stored as 0xFFFFFFFF; values at or below the maximum are
		// stored as given.
		BigInteger maxAdrs = getMaxAdrs_big();
		
		// system-imposed maximum if the value is High
		if(value.compareTo(maxAdrs)>0)
		{
			adrsRangeMax = maxAdrs;
		}
		else
		{
			adrsRangeMax = value;
		}
	}
	public void setAdrsRangeMax(long value)
	{

		// The comparison is on signed longs, and both branches store through UBigInt64.valueOf.
		long maxAdrs = getMaxAdrs();

		// system-imposed maximum if the value is High
		if(value>maxAdrs)
		{
			adrsRangeMax = UBigInt64.valueOf(maxAdrs);
		}
		else
		{
			adrsRangeMax = UBigInt64.valueOf(value);
		}
	}


	/**
	 * Backing field for adrsRangeMax
	 */
	private BigInteger adrsRangeMax = UBigInt64.valueOf(UInt32.MAX_VALUE);

	public boolean isRunning()
	{
		boolean result = false;
		// Reports false without a core handler, which lets refreshCacheInfo start a read in that
		// state.
		if(coreHdlr!=null)
		{
			result = coreHdlr.isRunning();
		}
		return result;
	}
	
	public boolean isDisconnected()
	{
		boolean result = false;
		if(coreHdlr!=null)
		{
			result = coreHdlr.isDisconnected();
		}
		return result;
	}
	
	public boolean isAutoUpdateEnabled()
	{
		boolean result = false;
		if(properties!=null)
		{
			result = properties.isAutoUpdate();
		}
		return result;
		
	}
	public void setIsAutoUpdateEnabled(boolean value)
	{
		if(properties!=null)
		{
			properties.setIsAutoUpdate(value);
		}
	}
	
	public String getPC()
	{
		String result = "";
		// The task item's PC is formatted through CtrvUtils; isPCValid treats -1 as meaning no PC
		// is available.
		result = CtrvUtils.get0x16HexString(getDspTaskItem().getPC());
		return result;
	}
	
	public boolean isPCValid()
	{
		boolean result = false;
		if(getDspTaskItem().getPC()!=-1L)
		{
			result = true;
		}
		return result;
	}

	public boolean isCacheInfoReady()
	{
		return this.isCacheInfoReady;
	}
	/**
	 * Cleared at the start of each refreshCacheInfo and set in handleCacheInfoReadyToDisplayEvent.
	 */
	private boolean isCacheInfoReady = false;

	
	public boolean hasTableBeenAutosized()
	{
		return hasTableBeenAutosized;
	}
	public void setHasTableBeenAutosized(boolean value)
	{
		// Only stored here for callers; nothing in this class reads it.
		hasTableBeenAutosized = value;
	}
	private boolean hasTableBeenAutosized = false;
	
	public boolean isFiltered()
	{
		// The view counts as filtered as soon as any one of these twelve options differs from its
		// default, including showSymbols and the min and max address options.
		boolean isDefaultValue = 
		properties.showInvalidCacheLinesObj.isDefaultValue() 
		&& properties.showOnlyMemoryDifferencesObj.isDefaultValue() 
		&& properties.showOnlyChangedCacheLinesObj.isDefaultValue() 
		&& properties.showOnlyDirtyCacheLinesObj.isDefaultValue() 
		&& properties.showSymbolsObj.isDefaultValue() 
		&& properties.getMinAdrsToDisplayObj().isDefaultValue() 
		&& properties.getMaxAdrsToDisplayObj().isDefaultValue() 
		&& properties.showL1CacheLinesObj.isDefaultValue() 
		&& properties.showL1PCacheLinesObj.isDefaultValue() 
		&& properties.showL1DCacheLinesObj.isDefaultValue() 
		&& properties.showL2CacheLinesObj.isDefaultValue() 
		&& properties.showL3CacheLinesObj.isDefaultValue() 
		;
		
		return !isDefaultValue;
	}

	public int getTotalNumCacheLines()
	{
		int result = 0;
		// Sums the configured line counts of the displayed caches that have a tag RAM handler.
		// Entries without a descriptor or handler add zero; for example, caches of 512 and 1024
		// lines give 1536.
		for(IConfigOption_MemoryLevelEnable memLevelEnableOption : this.properties.getListOfCachesToDisplay())
		{
			MemoryTypeDescriptor memType = memLevelEnableOption.getMemoryTypeDescriptor();
			if(memType!=null && memType.getCacheTagRamHandler()!=null)
			{
				result += memType.getNumCacheLines();
			}
		}
		return result;

	}
	public int getTotalNumValidCacheLines()
	{
		int result = 0;
		for(IConfigOption_MemoryLevelEnable memLevelEnableOption : this.properties.getListOfCachesToDisplay())
		{
			MemoryTypeDescriptor memType = memLevelEnableOption.getMemoryTypeDescriptor();
			if(memType!=null && memType.getCacheTagRamHandler()!=null)
			{
				// Counts valid lines from each tag RAM handler, so the total reflects that
				// handler's last read.
				result += memType.getCacheTagRamHandler().getNumValidCacheLines();
			}
		}
		return result;

	}

	public int getTotalNumDirtyCacheLines()
	{
		// The dirty count comes from the line handler list, not from the tag RAM handlers.
		return this.getCoreHdlr().getListOfCacheLineHdlrs().getNumDirtyCacheLines();
	}
	
	/**
	 * Reads the cache tag RAM info from the target, unless the target is running
	 * or the job has been canceled, and reports the progress through status events.
	 */
	public void refreshCacheInfo(IProgressMonitor monitor)
	{
		// These flags are set before any check. handleCacheInfoReadyToDisplayEvent sets
		// isCacheTagRamReadingInProgress back to false when the read completes; an aborted or
		// failed read sets it back below.
		isCacheInfoReady = false;
		isCacheTagRamReadingInProgress=true;
		hasCacheTagRamDataBeenRequestedSinceLastRefreshRequiredEvent = true;
		
		// The single-element array acts as an out parameter that refreshCacheLineHdlrList fills in
		// to report whether memory analysis is still running.
		boolean[] isMemoryAnalysisInProgress = new boolean[1];
		// Memory difference data is requested when differences are either filtered to or
		// highlighted.
		boolean isShowMemoryDifferences = getProperties().showOnlyMemoryDifferences() || getProperties().highlightMemoryDifferences();
		
		String statusMsg = "";
		
		
				
		try
		{
			// A read starts only when the target is not running and there is either no monitor or
			// an uncanceled one; a null monitor never blocks the read.
			if(isRunning()==false && (monitor==null || monitor.isCanceled()==false))
			{
				statusMsg = "Reading cache tag RAM info...";
				this.onStatusRefreshRequiredEvent.raise(statusMsg, EnumStatusIcon.PROGRESS);
				coreHdlr.refreshCacheLineHdlrList(isMemoryAnalysisInProgress, isShowMemoryDifferences, monitor);
				
				if(isMemoryAnalysisInProgress[0]==true)
				{
					// The count here is the configured line total from getTotalNumCacheLines, not
					// the number of lines read.
					statusMsg = "Memory Difference Analysis in progress for " + Integer.toString(getTotalNumCacheLines()) + " cache lines...";
					this.onStatusRefreshRequiredEvent.raise(statusMsg, EnumStatusIcon.PROGRESS);
				}
			}
			else
			{
				isCacheTagRamReadingInProgress=false;
				statusMsg = "Cache Line update aborted.";
				// An abort is reported with the PROGRESS icon, not ERROR, and isCacheInfoReady
				// stays false.
				this.onStatusRefreshRequiredEvent.raise(statusMsg, EnumStatusIcon.PROGRESS);
			}

		}
		catch(Exception ex)
		{
			// Exceptions are logged and reported on the status line, not rethrown to the caller.
			isCacheTagRamReadingInProgress=false;
			CtrvTrace.logException("Exception reading cache lines", "CtrvDebugContext.readCacheLines", ex, null);
			if(this.onStatusRefreshRequiredEvent!=null)
			{
				this.onStatusRefreshRequiredEvent.raise("Cache Line update failed.", EnumStatusIcon.ERROR);
			}
		}
		
	}
	
	/**
	 * Loads all external symbols for this debug context's cache lines
	 * 
	 * Symbols are looked up for the cache lines once with the bit symbols
	 * option off and once with it on
	 */
	public int loadSymbols()
	{

		int numSymbols = 0;

		CtrvCacheSymbolMgr cacheSymbolMgr = null;

		cacheSymbolMgr = coreHdlr.getDspTaskItem().getCacheSymbolMgr();

		// The symbol manager's address width is taken from memory page 0 in the CPU memory view.
		cacheSymbolMgr.setAdrsBusWidth(coreHdlr.getDspTaskItem().getMemoryServer().getTargetHdlr().getInfo().getMaxAddressBusWidth((short) 0, EnumMemoryViews.CPU_MEMORY_VIEW));

		//
		// clear out any symbols loaded last time
		//
		cacheSymbolMgr.clearSymbols();
		
		// The full symbol list is reloaded after clearing, and the two calls below then assign
		// symbols to the current lines.
		cacheSymbolMgr.getSymbols();
		//
		// TODO: Handle the case where we are searching for symbols but none are found
		//
		coreHdlr.getDspTaskItem().getCacheSymbolMgr().getSymbolsForCacheLines(false, coreHdlr.getListOfCacheLineHdlrs());
		coreHdlr.getDspTaskItem().getCacheSymbolMgr().getSymbolsForCacheLines(true, coreHdlr.getListOfCacheLineHdlrs());


		// number of symbols found
		numSymbols = cacheSymbolMgr.getListOfSymbols().size();
	
		if(CtrvTrace.IsTraceInfoEnabled)
		{
			CtrvTrace.logInfo("numSymbols = " + Integer.toString(numSymbols), "CtrvDebugContext.loadSymbols", getTargetInfo());
		}
		
		// Only a non-zero count sets the flag; finding no symbols leaves it at its previous value.
		// The returned count is the size of the whole symbol list, not the number matched to
		// lines.
		if(numSymbols>0)
		{
			setAreSymbolsLoaded(true);
		}

		return numSymbols;
	}

	/**
	 * Clears all external symbols for this debug context's cache lines
	 */
	protected void clearAllSymbols()
	{

		// Both symbol kinds are cleared on every line before the loaded flag is reset.
		for(CtrvCacheLineHdlr line : this.getCoreHdlr().getListOfCacheLineHdlrs())
		{
			line.clearSymbols(false);
			line.clearSymbols(true);
		}

		setAreSymbolsLoaded(false);

	}

	public void cancelJobInProgress()
	{
		// Only marks the active monitor as canceled; refreshCacheInfo checks isCanceled before it
		// starts a read.
		if(this.coreHdlr.getActiveProgressMonitor()!=null)
		{
			this.coreHdlr.getActiveProgressMonitor().setCanceled(true);
		}
	}

	/**
	 * Raised when all the cache lines have been refreshed
	 */
	public CtrvCacheInfoReadyToDisplayEvent onCacheInfoReadyToDisplayEvent = null;

	/**
	 * Used to refresh DebugContext when an underlying change has occured and the entire structure of the CacheLineHdlrList has been changed.
	 * 
	 * Examples:
	 * - Refresh symbols
	 * - Changing of start address range
	 *
	 */
	public CtrvRefreshRequiredEvent onRefreshRequiredEvent = null;

	/**
	 * Used to request a redraw of this DebugContext's display
	 */
	public CtrvRedrawRequiredEvent onRedrawRequiredEvent = null;

	/**
	 * Used to update icons and blinking
	 *
	 */
	public CtrvStatusRefreshRequiredEvent onStatusRefreshRequiredEvent = null;

	@Override
	public void onMemoryHierarchyUpdatedEventHandler(EventObject sender) 
	{
		// A hierarchy change rebuilds the task item, properties and core handler through init.
		init();
	}

	@Override
	public void handleRefreshRequiredEvent(EventObject sourceObj)
	{
		// The flag is reset before the event is raised again, so listeners see the new line list
		// as not yet read.
		hasCacheTagRamDataBeenRequestedSinceLastRefreshRequiredEvent = false;
		if(onRefreshRequiredEvent!=null)
		{
			onRefreshRequiredEvent.raise();
		}

	}

	@Override
	public void handleRedrawRequiredEvent(EventObject sourceObj)
	{
		if(onRedrawRequiredEvent!=null)
		{
			// Forwards the core handler's redraw request to this context's listeners; the null
			// check covers a context already disposed.
			onRedrawRequiredEvent.raise();
		}

	}

	public String getCacheInfoReadyString()
	{
		// Stays empty until the first completed tag RAM read.
		return this.cacheInfoReadyString;
	}
	private String cacheInfoReadyString = "";

	public boolean areSymbolsLoaded()
	{
		boolean result = false;
		if(dspTaskItem!=null)
		{
			// The flag is stored on the task item, so it follows the item that init creates, and
			// reads false when there is no item.
			result = dspTaskItem.areSymbolsLoaded();
		}
		return result;
	}
	public void setAreSymbolsLoaded(boolean value)
	{
		if(dspTaskItem!=null)
		{
			this.dspTaskItem.setAreSymbolsLoaded(value);
		}
	}

	public int getNumSymbolsLoaded()
	{
		int result = 0;
		
		// Counts the whole loaded symbol list, matching the value loadSymbols returns.
		CtrvCacheSymbolMgr cacheSymbolMgr = this.coreHdlr.getDspTaskItem().getCacheSymbolMgr();
		if(cacheSymbolMgr!=null)
		{
			result =cacheSymbolMgr.getListOfSymbols().size();

		}
		
		return result;
	}

	@Override
	public void handleStatusRefreshRequiredEvent(EventObject sourceObj, String statusString, EnumStatusIcon statusIcon)
	{
		if(this.onStatusRefreshRequiredEvent!=null)
		{
			// Forwards status text and icon unchanged; the null check covers a context already
			// disposed.
			this.onStatusRefreshRequiredEvent.raise(statusString, statusIcon);
		}

	}

	@Override
	public void handleCacheInfoReadyToDisplayEvent(EventObject sourceObj)
	{
		int totalCacheLinesReadFromTarget;
		
		// Counts the handlers in the line list, for example "Cache Tag RAM Read complete:  1536
		// Cache Lines read from target". This can differ from getTotalNumCacheLines.
		totalCacheLinesReadFromTarget = getListOfCacheLineHdlrs().size();
		String statusMsg = "Cache Tag RAM Read complete:  " 
				+ totalCacheLinesReadFromTarget + " Cache Lines read from target"
		;

		this.cacheInfoReadyString = statusMsg;
		
		if(CtrvTrace.IsTraceEventsEnabled)
		{
			CtrvTrace.logEvent("Cache Info Ready - " + statusMsg, "CtrvDebugContext.handleCacheInfoReadyToDisplayEvent", this.dspTaskItem.getMemoryServer().getTargetHdlr().getInfo());
		}
		
		// Both flags are updated before the events are raised, so listeners already see the ready
		// state.
		this.isCacheInfoReady = true;
		isCacheTagRamReadingInProgress=false;
		
		if(this.onCacheInfoReadyToDisplayEvent !=null)
		{
			this.onCacheInfoReadyToDisplayEvent.raise();
		}

		if(this.onStatusRefreshRequiredEvent !=null)
		{

			this.onStatusRefreshRequiredEvent.raise(statusMsg, EnumStatusIcon.INFO);
		}

	}
	@Override
	public void handleCtrvMemoryAnalysisCompleteEvent(EventObject sourceObj)
	{
		// intentionally empty; readiness is reported by handleCacheInfoReadyToDisplayEvent
	}

	@Override
	public void acquire() 
	{
	}

	@Override
	public boolean isDisposed() 
	{
		return isDisposed;
	}
	/**
	 * Backing field for isDisposed
	 */
	private volatile boolean isDisposed = false;

	@Override
	public void dispose() 
	{
		
		// A second call does nothing; isDisposed is set last, after every member has been
		// released.
		if(isDisposed==false)
		{
			
			//
			// release client config options object
			//
			if(cfgOptions!=null)
			{
				// Releases the config options shared by every init; it is nulled so it is not
				// released twice.
				cfgOptions.release();
			}
			cfgOptions=null;
			
			if(this.properties!=null && properties.isDisposed()==false)
			{
				properties.dispose();
			}
			properties=null;
			
			if(this.onRefreshRequiredEvent!=null && this.onRefreshRequiredEvent.isDisposed()==false)
			{
				this.onRefreshRequiredEvent.dispose();
			}
			this.onRefreshRequiredEvent=null;
			
			if(this.onRedrawRequiredEvent!=null && this.onRedrawRequiredEvent.isDisposed()==false)
			{
				this.onRedrawRequiredEvent.dispose();
			}
			this.onRedrawRequiredEvent=null;
			
			if(onStatusRefreshRequiredEvent!=null && onStatusRefreshRequiredEvent.isDisposed()==false)
			{
				onStatusRefreshRequiredEvent.dispose();
			}
			onStatusRefreshRequiredEvent = null;
			
			if(this.onCacheInfoReadyToDisplayEvent!=null && this.onCacheInfoReadyToDisplayEvent.isDisposed()==false)
			{
				this.onCacheInfoReadyToDisplayEvent.dispose();
			}
			this.onCacheInfoReadyToDisplayEvent=null;

			// The core handler is disposed after this context's own event objects, and its task
			// item is disposed after it.
			if(coreHdlr!=null && coreHdlr.isDisposed()==false)
			{
				coreHdlr.onStatusRefreshRequiredEvent.removeListener(this);
				coreHdlr.onRefreshRequiredEvent.removeListener(this);
				coreHdlr.dispose();
			}

			coreHdlr=null;

			if(dspTaskItem!=null && dspTaskItem.isDisposed()==false)
			{
				dspTaskItem.dispose();
			}
			dspTaskItem=null;

			if(memoryServer!=null)
			{
				// Unregistering stops hierarchy updates from calling init on a disposed context.
				memoryServer.unRegisterForMemoryHierarchyUpdatedEventCallback(this, false);
			}
			memoryServer=null;
			
			isDisposed = true;

		}


	}

	public MemoryTypeDescriptor getMemoryTypeDescriptorForCache(short memPage, EnumCacheLevel cacheLevel)
	{
		// Returns null when the context has no memory server.
		MemoryTypeDescriptor result = null;
		if(getMemoryServer()!=null)
		{
			result = ((MemoryServer)getMemoryServer()).getMemoryTypeDescriptorForCache(memPage, cacheLevel);
		}

		return result;
	}
}
