/*
 * Drives the cache view for one debug core: it listens to target events from the task item, reads
 * each enabled cache's tag RAM into a shared list of pooled cache line handlers, and can compare
 * cached contents with the memory behind them. The constructor registers this object on the task
 * item's events and builds the recycling factories, the region merge list and the outgoing events;
 * dispose undoes both. getCacheLines or readCacheTagRam_RowPerSymbol fill the handler list, then
 * cacheCoherencyAnalysis merges valid lines into address regions and issues one asynchronous
 * memory read per region. onMemoryRequestCompleteHandler counts those replies down, flags lines
 * whose contents differ, and raises completion events when the count reaches zero while the target
 * is not running.
 */
package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.adrsregions.CtrvAdrsRegion;
import com.ti.ccstudio.debug.cacheview.adrsregions.CtrvAdrsRegionCreator;
import com.ti.ccstudio.debug.cacheview.adrsregions.CtrvAdrsRegionMergeList;
import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumTargetStates;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvCacheInfoReadyToDisplayEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvHaltEventArgs;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvMemoryAnalysisCompleteEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRedrawRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvStatusRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvSymbolRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvHaltEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvMemoryUpdateEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvStatusRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvSymbolRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvTargetConnectedEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvTargetDisconnectedEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvTargetRunningEventHandler;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperties;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvCacheSymbolMgr;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolDisplayHdlr;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolDisplayHdlrCreator;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvSymbolInfo;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.memoryserver.MemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.analyzers.IMemoryAnalyzer;
import com.ti.ccstudio.debug.memoryserver.analyzers.MemoryAnalyzeDataDifferences;
import com.ti.ccstudio.debug.memoryserver.analyzers.MemoryAnalyzeProgramDifferences;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.configoptions.ConfigOption;
import com.ti.ccstudio.debug.memoryserver.configoptions.ConfigOptionList;
import com.ti.ccstudio.debug.memoryserver.configoptions.ConfigOption_Boolean;
import com.ti.ccstudio.debug.memoryserver.configoptions.ConfigOption_MemoryAnalysisEnable;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.ICacheTagRamHandler2;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.target.CacheLineDescriptor;
import com.ti.ccstudio.debug.memoryserver.util.RecyclingFactory;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Implements the task item's event handler interfaces so target, halt, symbol and memory events
 * call back into it, and IMemoryRequestClient so the memory server can hand back finished reads.
 */
public class CtrvCoreHdlr implements ICtrvHaltEventHandler, ICtrvMemoryUpdateEventHandler,
    ICtrvSymbolRefreshRequiredEventHandler, ICtrvTargetRunningEventHandler, ICtrvTargetConnectedEventHandler,
    ICtrvTargetDisconnectedEventHandler, IMemoryRequestClient {

  public CtrvCoreHdlr(CtrvDspTaskItem dspTaskItem, CtrvProperties props, boolean isTIStyleHexFormatEnabled,
      ClientConfigOptions clientCfgOptions, ICtrvStatusRefreshRequiredEventHandler statusRefreshEventHandler) {

    this.dspTaskItem = dspTaskItem;
    // Seven task item events are joined here and dispose removes the same seven, so any change to
    // one list must be made to the other.
    this.dspTaskItem.onTargetRunningEvent.addListener(this);
    this.dspTaskItem.onTargetHaltedEvent.addListener(this);
    this.dspTaskItem.onTargetConnected.addListener(this);
    this.dspTaskItem.onTargetDisconnected.addListener(this);
    this.dspTaskItem.onSymbolRefreshRequiredEvent.addListener(this);
    this.dspTaskItem.onMemoryUpdateEvent.addListener(this);
    this.dspTaskItem.onMemoryHierarchyUpdateEvent.addListener(this);

    this.properties = props;
    this.strCoreId = dspTaskItem.getStrCoreId();
    this.strTargetDescription = dspTaskItem.getTaskName();
    this.isTIStyleHexFormatEnabled = isTIStyleHexFormatEnabled;

    // Shared request parameters: page 0, integer values, C-style hex, zero level flags and the
    // given client options; every region read in cacheCoherencyAnalysis reuses them, while
    // getCacheLineData builds its own per line.
    this.memoryServerRequestParams = new MemoryRequestParameters((short) 0, EnumDspValueType.DSP_INT, (short) 0,
        EnumStringFormatStyle.C_STYLE_HEX, 0, clientCfgOptions, null);

    // The creator keeps the hex-format flag so handlers made later by the factory start with the
    // current setting.
    this.cacheLineHdlrCreator = new CtrvCacheLineHdlrCreator(this.isTIStyleHexFormatEnabled);

    this.cacheLineHdlrFactory = new CtrvCacheLineHdlrFactory("CacheLineHdlr Factory", this.cacheLineHdlrCreator);

    this.listOfCacheLineHdlrs = new CtrvCacheLineHdlrList(dspTaskItem, this);

    this.symbolDisplayHdlrCreator = new CtrvSymbolDisplayHdlrCreator();
    // Symbol display and address region objects come from recycling factories; each use below
    // calls config right after createInstance before touching the object.
    this.symbolDisplayHdlrFactory = new RecyclingFactory("SymbolDisplayHdlrFactory",
        this.symbolDisplayHdlrCreator);

    this.adrsRegionCreator = new CtrvAdrsRegionCreator();
    this.adrsRegionFactory = new RecyclingFactory("AdrsRegionFactory", this.adrsRegionCreator);
    this.adrsRegionMergeList = new CtrvAdrsRegionMergeList();

    // Events

    this.onRefreshRequiredEvent = new CtrvRefreshRequiredEvent(this);
    this.onRedrawRequiredEvent = new CtrvRedrawRequiredEvent(this);
    this.onStatusRefreshRequiredEvent = new CtrvStatusRefreshRequiredEvent(this);

    this.onCacheInfoReadyToDisplayEvent = new CtrvCacheInfoReadyToDisplayEvent(this);

    this.onMemoryAnalysisCompleteEvent = new CtrvMemoryAnalysisCompleteEvent(this);
  }

  public RecyclingFactory getCacheLineHdlrFactory() {
    return cacheLineHdlrFactory;
  }

  /**
   * The flag is pushed to three places: this field, the creator for handlers made later, and every
   * handler already in the list, so old and new rows format alike.
   */
  public void setIsTIStyleHexFormatEnabled(boolean value) {
    this.isTIStyleHexFormatEnabled = value;

    this.cacheLineHdlrCreator.setIsTIStyleHexFormatEnabled(value);

    for (CtrvCacheLineHdlr hdlr : this.listOfCacheLineHdlrs) {
      hdlr.setIsTIStyleHexFormatEnabled(value);
    }
  }

  public boolean isTIStyleHexFormatEnabled() {
    return this.isTIStyleHexFormatEnabled;
  }

  /**
   * @return the props
   */
  public CtrvProperties getProperties() {
    return properties;
  }

  /**
   * @return the strCoreId
   */
  public String getStrCoreId() {
    return strCoreId;
  }

  /**
   * @return the strTargetDescription
   */
  public String getStrTargetDescription() {
    return strTargetDescription;
  }

  /**
   * Returns false when no properties are set, so a halt then triggers no automatic refresh.
   */
  public boolean isAutoUpdateEnabled() {
    boolean result = false;
    if (this.properties != null) {
      result = this.properties.isAutoUpdate();
    }
    return result;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  //
  // TARGET STATUS ACCESSOR METHODS
  //
  // ///////////////////////////////////////////////////////////////////////////////////////////////

  public boolean isRunning() {
    // Reports false whenever this object, the task item or its memory server is disposed or
    // missing, so an unavailable target is treated as not running.
    boolean result = false;
    if (!this.isDisposed() && this.dspTaskItem != null && !this.dspTaskItem.isDisposed() &&
        this.dspTaskItem.getMemoryServer() != null && !this.dspTaskItem.getMemoryServer().isDisposed() &&
        this.dspTaskItem.getMemoryServer().targetHdlr != null) {
      result = this.dspTaskItem.getMemoryServer().targetHdlr.isRunning();
    }
    return result;
  }

  public boolean isDisconnected() {
    // Starts from true, the opposite default of isRunning, so any missing or disposed link counts
    // as disconnected.
    boolean result = true;
    if (!this.isDisposed() && this.dspTaskItem != null && !this.dspTaskItem.isDisposed() &&
        this.dspTaskItem.getMemoryServer() != null && !this.dspTaskItem.getMemoryServer().isDisposed() &&
        this.dspTaskItem.getMemoryServer().targetHdlr != null) {
      result = this.dspTaskItem.getMemoryServer().targetHdlr.isDisconnected();
    }

    return result;
  }

  public String getStrTargetStatus() {
    String result = "";

    switch (this.getTargetState()) {
      case NOT_INITIALIZED:
        result = "Not Initialized";
        break;
      case DISCONNECTED:
        result = "Disconnected";
        break;
      case CONNECTED:
        result = "Connected";
        break;
      case HALTED:
        // A PC of zero or more is shown as hex text; a negative PC shows plain "Halted".
        long lPC = this.getDspTaskItem().getPC();
        if (lPC >= 0L) {
          result = "PC = " + CtrvUtils.get0x16HexString(this.getDspTaskItem().getPC());
        } else {
          result = "Halted";
        }
        break;
      case RUNNING:
        result = "Running";
        break;
    }

    return result;
  }

  /**
   * Checks in priority order: disconnected, then running, then a non-negative PC means halted,
   * else connected. A disposed handler therefore reports DISCONNECTED; a live, stopped target with
   * PC -1 reports CONNECTED.
   */
  public EnumTargetStates getTargetState() {
    EnumTargetStates result = EnumTargetStates.CONNECTED;
    if (this.isDisconnected()) {
      result = EnumTargetStates.DISCONNECTED;
    } else if (this.isRunning()) {
      result = EnumTargetStates.RUNNING;
    } else {
      long lPC = this.getDspTaskItem().getPC();
      if (lPC >= 0L) {
        result = EnumTargetStates.HALTED;
      }
    }
    return result;
  }

  public EnumCacheTagRamType getCacheTagRamType() {
    return this.cacheTagRamType;
  }

  public IProgressMonitor getActiveProgressMonitor() {
    return activeProgressMonitor;
  }

  public void setActiveProgressMonitor(IProgressMonitor value) {
    // The previous monitor is ended with done only when a different one replaces it; setting the
    // same monitor again leaves it open, and null ends the old one and clears the field.
    if (this.activeProgressMonitor != null && this.activeProgressMonitor != value) {
      this.activeProgressMonitor.done();
    }

    this.activeProgressMonitor = value;
  }

  public CtrvDspTaskItem getDspTaskItem() {
    return dspTaskItem;
  }

  public RecyclingFactory getSymbolDisplayHdlrFactory() {
    return symbolDisplayHdlrFactory;
  }

  public CtrvCacheLineHdlrList getListOfCacheLineHdlrs() {
    return listOfCacheLineHdlrs;
  }

  /**
   * Sums the lines read by each displayed cache's tag RAM handler; caches with no descriptor or no
   * handler add zero. properties must be set, or the loop throws.
   */
  public int getNumActiveCacheLines() {
    int numLines = 0;
    for (IConfigOption_MemoryLevelEnable memLevelEnableCfgOption : properties.getListOfCachesToDisplay()) {
      MemoryTypeDescriptor memType = memLevelEnableCfgOption.getMemoryTypeDescriptor();
      if (memType != null) {
        if (memType.getCacheTagRamHandler() != null) {
          numLines += memType.getCacheTagRamHandler().getNumCacheLinesRead();
        }
      }
    }
    return numLines;
  }

  /**
   * Synchronized with readCacheTagRam on this object. Reads every enabled cache of memory
   * hierarchy 0 while the target is stopped and returns the number of handlers created; the
   * ready-to-display event is raised after the scan unless the monitor was cancelled, even when
   * zero lines were read.
   */
  public synchronized int getCacheLines(IProgressMonitor monitor) {
    int numCacheLines = 0;

    // Clearing comes before every check, so a call that finds the handler disposed, the monitor
    // cancelled or the server missing returns 0 with an empty list instead of stale lines.
    listOfCacheLineHdlrs.clear();

    if (!this.isDisposed() && (monitor == null || !monitor.isCanceled()) && this.dspTaskItem != null &&
        !this.dspTaskItem.isDisposed() && this.dspTaskItem.getMemoryServer() != null &&
        !this.dspTaskItem.getMemoryServer().isDisposed()) {
      ArrayList<MemoryTypeDescriptor> listOfCaches =
          this.dspTaskItem.getMemoryServer()
              .getMemoryHierarchyHandler((short) 0).getListOfTargetCaches();
      if (listOfCaches != null) {
        for (MemoryTypeDescriptor memType : listOfCaches) {
          if (monitor != null && monitor.isCanceled()) {
            break;
          } else {
            if (memType.isCacheEnabled()) {
              // Running is checked again for each cache, so if the target starts mid-scan the
              // remaining caches add no lines, though the loop still walks them.
              if (!this.isRunning()) {
                numCacheLines += this.readCacheTagRam(memType, monitor);
              }
            } else {
              // TBD: Set symptom message to indicate which caches are currently disabled?
            }
          }
        }

        if (CtrvTrace.IsTraceInfoEnabled) {
          String strMsg = "Num cache lines read = " + Long.toString(numCacheLines);
          CtrvTrace.logInfo(strMsg, "CtrvCoreHdlr.getCacheLines()", this.dspTaskItem.getMemoryServer()
              .getTargetHdlr().getInfo());
        }

        if (this.onCacheInfoReadyToDisplayEvent != null && (monitor == null || !monitor.isCanceled())) {
          this.onCacheInfoReadyToDisplayEvent.raise();
        }
      }
    }
    return numCacheLines;
  }

  /**
   * Creates one handler for each tag RAM descriptor, valid or not, and appends it to the shared
   * list. It stops early when the target runs or the monitor is cancelled, and after
   * getNumCacheLines descriptors: a cache reporting 512 lines with 600 descriptors yields 512
   * handlers. It also records the tag RAM type, so after getCacheLines the field holds the type of
   * the last cache read.
   */
  private synchronized int readCacheTagRam(MemoryTypeDescriptor memType, IProgressMonitor monitor) {
    int numLinesRead = 0;

    CacheLineDescriptor line = null;
    boolean[] isValid = new boolean[1];
    CtrvCacheLineHdlr hdlr = null;

    if (memType.getCacheTagRamHandler() != null) {
      ICacheTagRamHandler2 ctrHdlr = memType.getCacheTagRamHandler();

      this.cacheTagRamType = ctrHdlr.getCacheTagRamType();

      int numLoopsUntilProgressBarUpdate = 128;

      int loopCtr = 0;
      int numCacheLinesChecked = 0;

      for (Iterator<CacheLineDescriptor> iterator = memType.getCacheTagRamHandler().getListCacheLineDescriptors().iterator(); iterator.hasNext();) {
        line = iterator.next();

        if (this.isRunning() || (monitor != null && monitor.isCanceled())) {
          break;
        } else {
          // Lines are shown one per row here regardless of the configured display mode.
          hdlr = createCacheLineHdlr(line, memType,
              EnumDisplayModes.ROW_PER_CACHE_LINE, isValid);
          this.listOfCacheLineHdlrs.add(hdlr);

          if (isValid[0]) {
          }

          loopCtr++;
          numCacheLinesChecked++;
          numLinesRead++;

          if (loopCtr == numLoopsUntilProgressBarUpdate) {
            loopCtr = 0;
          }

          if (numCacheLinesChecked >= memType.getNumCacheLines()) {
            break;
          }
        }
      }
    }

    return numLinesRead;
  }

  /**
   * Hides every handler, wraps each valid line in an address region, merges adjacent regions, and
   * requests one memory read per merged region with this object as client and the region as tag.
   * Example: three valid lines, two of them adjacent, give two regions, two requests and a pending
   * count of 2 written to the out parameter.
   */
  public void cacheCoherencyAnalysis(int[] numPendingMemoryRequests) {
    CtrvAdrsRegion adrsRegion = null;

    // Need to update cache line hdlr state before starting the analysis
    this.adrsRegionMergeList.clear();
    for (int index = 0; index < this.getListOfCacheLineHdlrs().size(); index++) {
      CtrvCacheLineHdlr line = this.getListOfCacheLineHdlrs().get(index);
      if (line.getAdrs().compareTo(BigInteger.ZERO) == 0) {
        line = this.getListOfCacheLineHdlrs().get(index);
      }
      // Lines start hidden here; the reply handler makes a line displayable again only when its
      // cached contents differ from memory.
      line.setIsDisplayable(false);

      if (line.isValid()) {
        adrsRegion = (CtrvAdrsRegion) this.adrsRegionFactory.createInstance();
        adrsRegion.config(line);

        this.adrsRegionMergeList.add(adrsRegion);
      }
    }

    this.adrsRegionMergeList.mergeAdjacentRegions();
    String[] strErrorInfo = new String[] { "" };
    long[] requestId = new long[1];
    // The pending count is set before any request goes out, so a reply that arrives during the
    // loop counts down from the full number rather than from zero.
    this.numOutstandingMemoryServerRequests = this.adrsRegionMergeList.size();

    for (int regionIndex = 0; regionIndex < this.adrsRegionMergeList.size(); regionIndex++) {
      CtrvAdrsRegion region = this.adrsRegionMergeList.get(regionIndex);
      this.getDspTaskItem()
          .getMemoryServer()
          .requestTargetMemoryRead(this, region.getStartAdrs().longValue(),
              region.getLengthInMAUs().intValue(),
              this.memoryServerRequestParams, this, region, requestId, strErrorInfo);

      // The request id the server wrote into the one-element array is stored on the region it
      // belongs to.
      region.setRequestId(requestId[0]);
    }

    numPendingMemoryRequests[0] = this.numOutstandingMemoryServerRequests;
  }

  private CtrvCacheLineHdlr createCacheLineHdlr(CacheLineDescriptor line,
      MemoryTypeDescriptor memType, EnumDisplayModes displayOption, boolean[] isLineValid) {
    // A line counts as valid when the low byte of its valid bit is non-zero; the result is
    // returned through the one-element array while the handler is the return value.
    isLineValid[0] = (line.getValidBit().byteValue() != 0);

    CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) this.cacheLineHdlrFactory.createInstance();

    hdlr.config(this, line, memType, EnumSortOptions.NONE, true);

    return hdlr;
  }

  /**
   * Read cache tag and create one cache line handler for each line by address ranges where there is
   * a symbol that touches the cache line address range
   */
  public int readCacheTagRam_RowPerSymbol() {
    // Walks symbols sorted by address and, for each symbol inside the display range and each
    // displayed cache of matching kind, steps through the symbol one cache line at a time, adding
    // displayable handlers for the line holding the address and its previous line. A second phase
    // splits handlers carrying several symbols into one handler per symbol. The return value
    // counts only handlers added in the first phase.
    CacheLineDescriptor cacheLine = null;
    CtrvCacheLineHdlr hdlr = null;
    int numDisplayedLines = 0;
    BigInteger lengthOfCacheLine = BigInteger.ZERO;
    BigInteger hdlrStartAdrs = BigInteger.ZERO;
    BigInteger hdlrEndAdrs = BigInteger.ZERO;
    boolean[] isValid = new boolean[1];

    CtrvCacheSymbolMgr symbolMgr = this.getDspTaskItem().getCacheSymbolMgr();
    // The sort order is set on the task item's shared symbol manager and stays set after this
    // call.
    symbolMgr.setSortBy(EnumSymbolSortOptions.SORT_BY_ADDRESS);

    BigInteger symbolAdrs = BigInteger.ZERO;
    BigInteger lengthOfSymbol = BigInteger.ZERO;
    BigInteger nextCacheLineStartAdrs = BigInteger.ZERO;

    // 64 is kept only when there is no task item; otherwise the CPU view's maximum bus width for
    // page 0 is used.
    int adrsBusWidth = 64;
    if (this.dspTaskItem != null) {
      adrsBusWidth = this.dspTaskItem.getMemoryServer().getTargetHdlr().getInfo()
          .getMaxAddressBusWidth((short) 0, EnumMemoryViews.CPU_MEMORY_VIEW);
    }

    boolean usePreviousLineAdrs = false;
    if (symbolMgr.getListOfSymbols().size() > 0) {
      // Scan thru symbol list...
      // For each symbol add 1 or more cache lines
      for (CtrvSymbolInfo symbol : symbolMgr.getListOfSymbols()) {
        BigInteger bigSymbolStartAdrs = symbol.getStartAdrs();
        BigInteger bigSymbolEndAdrs = symbol.getEndAdrs();

        // Both bounds are inclusive, so a symbol is kept when it overlaps the range at all: with
        // range 0x1000 to 0x1FFF, a symbol from 0x0F00 to 0x1003 is kept.
        if (bigSymbolEndAdrs.compareTo(this.getProperties().getMinAdrsToDisplay()) >= 0 &&
            bigSymbolStartAdrs.compareTo(this.getProperties().getMaxAdrsToDisplay()) <= 0) {

          for (IConfigOption_MemoryLevelEnable memLevelEnableCfgOption : this.properties
              .getListOfCachesToDisplay()) {

            MemoryTypeDescriptor memType = memLevelEnableCfgOption.getMemoryTypeDescriptor();
            // A cache matches when the symbol's code flag equals the cache's program flag or its
            // data flag equals the cache's data flag. A data symbol against a program-only cache
            // fails both: false vs true, then true vs false.
            if (symbol.isCode() == memType.isProgramMemory() || symbol.isData() == memType.isDataMemory()) {

              symbolAdrs = symbol.getStartAdrs();
              lengthOfSymbol = symbol.getLengthInMAUs();
              lengthOfCacheLine = UBigInt64.valueOf(memType.getCacheLineSize());
              // This is the start of the line after the one holding the symbol start: with 64-byte
              // lines and a symbol at 0x1010, 0x1050 falls in the line at 0x1040, so the next
              // start is 0x1040.
              nextCacheLineStartAdrs =
                  UBigInt64.valueOf(memType
                      .getStartAddressOfLineContainingAdrs(symbolAdrs.add(lengthOfCacheLine)
                          .longValue()));

              // Each step subtracts the distance to the next line start. Continuing the example
              // with length 0x60: 0x1040 - 0x1010 = 0x30 leaves 0x30 at 0x1040, then 0x40 more
              // leaves -0x10 and the loop ends, after visiting the lines at 0x1000 and 0x1040.
              while (lengthOfSymbol.compareTo(BigInteger.ZERO) > 0) {
                usePreviousLineAdrs = false;

                // Pass 0 looks up the line containing the address; pass 1 repeats the lookup with
                // the previous-line flag and takes the descriptor's previous line address as the
                // handler start.
                for (int pass = 0; pass < 2; pass++) {
                  cacheLine = null;

                  if (memType != null && memType.getCacheTagRamHandler() != null) {
                    cacheLine =
                        memType.getCacheTagRamHandler().getCacheLineContainingAdrs(
                            symbolAdrs.longValue(), usePreviousLineAdrs);
                  }

                  if (cacheLine != null) {

                    if (usePreviousLineAdrs == false) {
                      hdlrStartAdrs = UBigInt64.valueOf(cacheLine.getLineAdrs());
                    } else {
                      hdlrStartAdrs = UBigInt64.valueOf(cacheLine.getPreviousLineAdrs());
                    }
                    // The end is inclusive: a start of 0x1000 with 0x40-byte lines gives 0x103F.
                    hdlrEndAdrs = hdlrStartAdrs.add(lengthOfCacheLine).subtract(BigInteger.ONE);

                    // Is Current Line in range?
                    if (hdlrEndAdrs.compareTo(this.getProperties().getMinAdrsToDisplay()) >= 0 &&
                        hdlrStartAdrs.compareTo(this.getProperties().getMaxAdrsToDisplay()) <= 0) {
                      // Have we already reviewed address to the left of the target adrs?
                      if (pass == 0 || cacheLine.getLineAdrs() != cacheLine.getPreviousLineAdrs()) {
                        // On pass 1 a handler is made only when the previous line address differs
                        // from the line address, so one line is not listed twice for the same
                        // step.
                        hdlr = createCacheLineHdlr(cacheLine,
                            memType, this.properties.getDisplayMode(), isValid);
                      } else {
                        hdlr = null;
                      }

                      // Only displayable handlers are listed and counted.
                      if (hdlr != null && hdlr.isDisplayable()) {
                        numDisplayedLines++;
                        listOfCacheLineHdlrs.add(hdlr);

                        // If usePrevious == false add symbol to the cache line for display
                        if (!usePreviousLineAdrs) {
                          // Add symbol info to the cache line handler...
                          CtrvSymbolDisplayHdlr symbolDisplayHdlr =
                              (CtrvSymbolDisplayHdlr) this.symbolDisplayHdlrFactory.createInstance();

                          // The symbol entry covers the whole cache line starting at the handler's
                          // start, and the bus width governs how its addresses are shown.
                          symbolDisplayHdlr.config(hdlrStartAdrs, lengthOfCacheLine, adrsBusWidth,
                              symbol);

                          hdlr.addSymbol(symbolDisplayHdlr, false, true);

                          // TBD:Mark memType.isDataMemory() || memType.isProgramMemory()
                          // Need a memory server API call to do this...
                        }
                      }
                    }
                  }

                  usePreviousLineAdrs = true;
                } // for each pass

                lengthOfSymbol = lengthOfSymbol.subtract(nextCacheLineStartAdrs.subtract(symbolAdrs));
                symbolAdrs = nextCacheLineStartAdrs;
                nextCacheLineStartAdrs = nextCacheLineStartAdrs.add(lengthOfCacheLine);
              } // while

            } // if - symbolIsCode? And symbolIsData?
          } // for each mem level config option
        } // if symbol in range
      } // for each symbol
    } // If number of symbols in symbol manager > 0

    // Scan thru cache line handlers
    // - Are there any with multiple lines?
    int numLines = listOfCacheLineHdlrs.size();
    CtrvCacheLineHdlr newLineHdlr = null;
    CtrvSymbolDisplayHdlr symbolHdlr = null;
    // numLines is fixed before the loop, so handlers appended by splitting are not visited again.
    for (int lineCtr = 0; lineCtr < numLines; lineCtr++) {
      CtrvCacheLineHdlr lineHdlr = listOfCacheLineHdlrs.get(lineCtr);

      // Only handlers with no symbol from the first phase ask the symbol manager for theirs. Each
      // symbol beyond the first then moves to a copy of the handler, taken from the end of the
      // list: three symbols give two new handlers and the original keeps the first.
      if (lineHdlr.getListOfSymbols().size() == 0) {
        dspTaskItem.getCacheSymbolMgr().getSymbolsForCacheLine(false, lineHdlr);

        // For cache line hdlrs with multiple symbols
        // Put each symbol on its own cache line display
        while (lineHdlr.getListOfSymbols().size() > 1) { // No need to do this for first symbol in
                                                         // list
          newLineHdlr = (CtrvCacheLineHdlr) cacheLineHdlrFactory.createInstance();
          newLineHdlr.config(lineHdlr, false, true);

          symbolHdlr =
              lineHdlr.getListOfSymbols().get(lineHdlr.getListOfSymbols().size() -
                  1);

          newLineHdlr.addSymbol(symbolHdlr, false, true);

          lineHdlr.getListOfSymbols().remove(lineHdlr.getListOfSymbols().size() - 1);

          listOfCacheLineHdlrs.add(newLineHdlr);
        }
      }
    }

    // After splitting, the symbol manager is asked once more to fill symbols across the whole
    // list, this time with the flag set.
    dspTaskItem.getCacheSymbolMgr().getSymbolsForCacheLines(true, this.listOfCacheLineHdlrs);

    return numDisplayedLines;
  }

  public void refreshCacheLineHdlrList(boolean[] isMemoryAnalysisInProgress,
      boolean isShowMemoryDifferences, IProgressMonitor monitor) {
    // The out flag is set true only when differences were requested and at least one region read
    // is pending; completion then arrives later through onMemoryAnalysisCompleteEvent. While the
    // target runs nothing is read and the list keeps its previous contents.
    isMemoryAnalysisInProgress[0] = false;
    int[] numPendingMemoryRequests = new int[1];

    if (!this.isRunning()) {
      this.getCacheLines(monitor);

      if (isShowMemoryDifferences) {
        this.cacheCoherencyAnalysis(numPendingMemoryRequests);

        // Update cache line handler active state based on differences compared to
        // adjacent memory state
        // This means that if adrs not shadowed by cache then need to disable the cacheLine handler
        // in this
        // refresh.
        if (numPendingMemoryRequests[0] > 0) {
          isMemoryAnalysisInProgress[0] = true;
        }
      }
    }
  }

  /**
   * Reads one full line using parameters built from its memory type's page number and level-enable
   * flags plus the shared value type and string format. The supplied client and the handler as tag
   * take the places where cacheCoherencyAnalysis passes this object and a region. Nothing is
   * requested while the target runs.
   */
  public void getCacheLineData(CtrvCacheLineHdlr cacheLineHdlr,
      IMemoryRequestClient memoryRequestClient) {
    long[] requestId = new long[1];
    String[] strErrorInfo = new String[] { "" };

    if (!this.isRunning()) {
      MemoryRequestParameters cacheMemoryRequestParams =
          new MemoryRequestParameters(cacheLineHdlr.getMemType().getMemoryPageNumber(),
              this.memoryServerRequestParams.getDSPValueType(), (short) 0,
              this.memoryServerRequestParams.getDSPStringFormat(),
              cacheLineHdlr.getMemType().getMemoryLevelEnableFlags(),
              this.getDspTaskItem().getClientConfigOptions(), null);

      // Read Data for cache line...
      this.getDspTaskItem()
          .getMemoryServer()
          .requestTargetMemoryRead(this, cacheLineHdlr.getAdrs().longValue(),
              cacheLineHdlr.getMemType().getCacheLineSize(), cacheMemoryRequestParams,
              memoryRequestClient, cacheLineHdlr, requestId, strErrorInfo);
    }
  }

  /**
   * Takes the nested list of the first memory-analysis-enable option and returns the first boolean
   * option whose tag is a program-differences analyzer, or null if there is none. The options are
   * scanned again on every call.
   */
  private IMemoryAnalyzer getProgramDifferencesMemoryAnalyzer() {
    IMemoryAnalyzer result = null;
    ClientConfigOptions cfgOptions = this.dspTaskItem.getClientConfigOptions();
    ConfigOptionList memAnalyzerCfgOptionList = null;
    for (IConfigOption option : cfgOptions) {
      if (option instanceof ConfigOption_MemoryAnalysisEnable) {
        memAnalyzerCfgOptionList = ((ConfigOptionList) option.getNestedConfigOptionList());
        break;
      }
    }

    if (memAnalyzerCfgOptionList != null) {
      for (IConfigOption option : memAnalyzerCfgOptionList) {
        Object tagObject = ((ConfigOption) option).getMemoryServerOwnedTagObject();
        if (option instanceof ConfigOption_Boolean && tagObject != null &&
            tagObject instanceof IMemoryAnalyzer) {
          IMemoryAnalyzer analyzer = (IMemoryAnalyzer) tagObject;

          if (analyzer instanceof MemoryAnalyzeProgramDifferences) {
            result = analyzer;
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * Same search as the program version, but matches a data-differences analyzer.
   */
  private IMemoryAnalyzer getDataDifferencesMemoryAnalyzer() {
    IMemoryAnalyzer result = null;
    ClientConfigOptions cfgOptions = this.dspTaskItem.getClientConfigOptions();
    ConfigOptionList memAnalyzerCfgOptionList = null;
    for (IConfigOption option : cfgOptions) {
      if (option instanceof ConfigOption_MemoryAnalysisEnable) {
        memAnalyzerCfgOptionList = ((ConfigOptionList) option.getNestedConfigOptionList());
        break;
      }
    }

    if (memAnalyzerCfgOptionList != null) {
      for (IConfigOption option : memAnalyzerCfgOptionList) {
        Object tagObject = ((ConfigOption) option).getMemoryServerOwnedTagObject();
        if (option instanceof ConfigOption_Boolean && tagObject != null &&
            tagObject instanceof IMemoryAnalyzer) {
          IMemoryAnalyzer analyzer = (IMemoryAnalyzer) tagObject;

          if (analyzer instanceof MemoryAnalyzeDataDifferences) {
            result = analyzer;
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * The null check lets this run after dispose without raising anything.
   */
  private void memoryAnalysisComplete() {
    if (this.onMemoryAnalysisCompleteEvent != null) {
      this.onMemoryAnalysisCompleteEvent.raise();
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // ICTrvTargetRunningEventHandler methods
  //
  // ///////////////////////////////////////////////////////////////////////////

  @Override
  public void handleTargetRunningEvent(EventObject sender) {
    // Only the status text and a redraw are requested; no cache data is read while running.
    this.onStatusRefreshRequiredEvent.raise("Target is running...", EnumStatusIcon.INFO);

    if (this.onRedrawRequiredEvent != null) {
      this.onRedrawRequiredEvent.raise();
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // ICtrvHaltEventHandler methods
  //
  // ///////////////////////////////////////////////////////////////////////////
  @Override
  public void handleHaltEvent(EventObject sender, CtrvHaltEventArgs args) {
    // The address range objects are updated on halt before any refresh, so a refresh starts from
    // the updated display range.
    if (this.properties != null) {
      this.properties.getMinAdrsToDisplayObj().updateOnTargetHalt();
      this.properties.getMaxAdrsToDisplayObj().updateOnTargetHalt();
    }

    if (isAutoUpdateEnabled() && this.onRefreshRequiredEvent != null) {
      this.onRefreshRequiredEvent.raise();
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // ICtrvMemoryUpdateEventHandler methods
  //
  // ///////////////////////////////////////////////////////////////////////////
  @Override
  public void handleMemoryUpdateEvent(EventObject sender, long startAdrs, long lengthInMAUs,
      boolean fullRefreshRequired) {

  }

  @Override
  public void handleTargetConnectedEvent(EventObject sender) {
    // A connect always requests a refresh, whether or not auto-update is on.
    if (this.onRefreshRequiredEvent != null) {
      this.onRefreshRequiredEvent.raise();
    }
  }

  @Override
  public void handleTargetDisconnectedEvent(EventObject sender) {
    // The warning is raised before the refresh so the status reads disconnected while the view
    // rebuilds.
    if (this.onStatusRefreshRequiredEvent != null) {
      this.onStatusRefreshRequiredEvent.raise("Target Disconnected", EnumStatusIcon.WARNING);
    }

    if (this.onRefreshRequiredEvent != null) {
      this.onRefreshRequiredEvent.raise();
    }

  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  //
  // MemoryServer Event Handlers
  //
  // ///////////////////////////////////////////////////////////////////////////////////////////////
  public void onCExpressionEvaluationCompleteHandler(
      CExprRequestDescriptor cExprEvalRequestDescriptor) {
  }

  /**
   * The request tag must be a region from cacheCoherencyAnalysis; any other tag makes the cast
   * throw, which the outer catch logs. For each line in the region, addresses are stepped by the
   * server's MAUs per item: a 64-byte line with 4 MAUs per item gets at most 16 checks. The first
   * address that needs highlighting marks the line different and displayable.
   */
  public void onMemoryRequestCompleteHandler(MemoryRequestDescriptor req, long requestStartAdrs,
      long requestLengthInMAUs) {
    try {
      // The guard keeps the count from going below zero when more replies arrive than were
      // counted.
      if (this.numOutstandingMemoryServerRequests > 0) {
        this.numOutstandingMemoryServerRequests--;
      }

      CtrvAdrsRegion adrsRegion = (CtrvAdrsRegion) req.getClientTagObject();

      long adrsIncr = this.dspTaskItem.getMemoryServer().getNumMAUsPerMemoryItem(req);
      String[] analysisResult = new String[1];
      analysisResult[0] = "";

      for (int index = 0; adrsRegion.getListOfCacheLinesInThisRegion() != null &&
          index < adrsRegion.getListOfCacheLinesInThisRegion().size(); index++) {
        CtrvCacheLineHdlr hdlr =
            adrsRegion.getListOfCacheLinesInThisRegion().get(index);

        BigInteger adrs = hdlr.getAdrs();
        IMemoryAnalyzer memoryAnalyzer = null;
        while (adrs.compareTo(hdlr.getAdrs().add(
            UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()))) < 0) {
          // Data memory is tested first, so a memory type flagged both data and program uses the
          // data analyzer.
          if (hdlr.getMemType().isDataMemory() && getDataDifferencesMemoryAnalyzer() != null) {
            memoryAnalyzer = getDataDifferencesMemoryAnalyzer();
          } else if (hdlr.getMemType().isProgramMemory() &&
              getProgramDifferencesMemoryAnalyzer() != null) {
            memoryAnalyzer = getProgramDifferencesMemoryAnalyzer();
          } else {
            memoryAnalyzer = null;
          }

          try {
            // Do actual memory analysis in the following method call...
            if (memoryAnalyzer != null &&
                memoryAnalyzer.isAdrsHighlightingRequired(adrs.longValue(), req, analysisResult)) {

              hdlr.setIsCacheDifferentThanMappedMemory(true);
              hdlr.setIsDisplayable(true);
              // One difference is enough to show the line, so its remaining addresses are skipped.
              break;
            }
          } catch (Exception ex1) {
            String strMsg =
                "Exception while doing memory analysis for " + req.toString();
            CtrvTrace.logException(strMsg, "CtrvCoreHdlr.OnCcsMemoryRequestCompleteHandler", ex1, null);
          }

          // The inner catch lets a failing address be logged and skipped without dropping the rest
          // of the line.
          adrs = adrs.add(UBigInt64.valueOf(adrsIncr));
        } // while
      } // for

      // If the target is running when the last reply arrives, neither completion event is raised.
      if ((this.numOutstandingMemoryServerRequests == 0) && !this.isRunning()) {
        this.memoryAnalysisComplete();

        if (this.onCacheInfoReadyToDisplayEvent != null) {
          this.onCacheInfoReadyToDisplayEvent.raise();
        }
      } // if numActiveRequests == 0
    } catch (Exception ex) {
      String strMsg =
          "Exception while doing memory analysis for " + req.toString();
      CtrvTrace.logException(strMsg, "CtrvCoreHdlr.OnCcsMemoryRequestCompleteHandler", ex, null);
    }
  }

  @Override
  public void handleSymbolRefreshRequiredEvent(EventObject sourceObj) {
    // Symbols are cleared and reloaded only when symbol display is on.
    if (this.properties != null && this.properties.showSymbols()) {
      this.dspTaskItem.getCacheSymbolMgr().clearSymbols();
      this.dspTaskItem.getCacheSymbolMgr().getSymbols();
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // IDisposable Methods
  //
  // ///////////////////////////////////////////////////////////////////////////

  public boolean isDisposed() {
    return this.isDisposed;
  }

  /**
   * Runs once: later calls see the flag and do nothing. Events are disposed only if not already
   * disposed and the fields are nulled, so the null guards elsewhere skip them; the flag is set
   * last.
   */
  public void dispose() {
    if (!this.isDisposed) {
      this.dspTaskItem.onMemoryUpdateEvent.removeListener(this);
      this.dspTaskItem.onTargetRunningEvent.removeListener(this);
      this.dspTaskItem.onTargetHaltedEvent.removeListener(this);
      this.dspTaskItem.onTargetConnected.removeListener(this);
      this.dspTaskItem.onTargetDisconnected.removeListener(this);
      this.dspTaskItem.onSymbolRefreshRequiredEvent.removeListener(this);
      this.dspTaskItem.onMemoryHierarchyUpdateEvent.removeListener(this);

      if (this.onRefreshRequiredEvent != null && !this.onRefreshRequiredEvent.isDisposed()) {
        this.onRefreshRequiredEvent.dispose();
      }
      this.onRefreshRequiredEvent = null;

      if (this.onRedrawRequiredEvent != null && !this.onRedrawRequiredEvent.isDisposed()) {
        this.onRedrawRequiredEvent.dispose();
      }
      this.onRedrawRequiredEvent = null;

      if (this.onStatusRefreshRequiredEvent != null && !this.onStatusRefreshRequiredEvent.isDisposed()) {
        this.onStatusRefreshRequiredEvent.dispose();
      }
      this.onStatusRefreshRequiredEvent = null;

      if (this.onCacheInfoReadyToDisplayEvent != null && !this.onCacheInfoReadyToDisplayEvent.isDisposed()) {
        this.onCacheInfoReadyToDisplayEvent.dispose();
      }
      this.onCacheInfoReadyToDisplayEvent = null;

      if (this.onMemoryAnalysisCompleteEvent != null && !this.onMemoryAnalysisCompleteEvent.isDisposed()) {
        this.onMemoryAnalysisCompleteEvent.dispose();
      }
      this.onMemoryAnalysisCompleteEvent = null;

      this.isDisposed = true;
    }
  }

  /**
   * Pool for the address regions built by cacheCoherencyAnalysis.
   */
  private RecyclingFactory adrsRegionFactory = null;

  public CtrvAdrsRegionCreator adrsRegionCreator = null;

  private IMemoryRequestParameters memoryServerRequestParams = null;

  /**
   * Region reads not yet answered: set by cacheCoherencyAnalysis and counted down by
   * onMemoryRequestCompleteHandler, where reaching zero triggers completion.
   */
  private int numOutstandingMemoryServerRequests = 0;

  /**
   * Regions from the latest analysis, cleared when each new analysis starts.
   */
  private CtrvAdrsRegionMergeList adrsRegionMergeList = null;

  private RecyclingFactory cacheLineHdlrFactory = null;

  private CtrvCacheLineHdlrCreator cacheLineHdlrCreator = null;

  private boolean isTIStyleHexFormatEnabled = true;

  private CtrvProperties properties = null;

  /**
   * DSPTASK ID Number
   */
  private String strCoreId = "0";

  /**
   * Target Description
   */
  private String strTargetDescription = "";

  /**
   * ALL until readCacheTagRam reads a cache, then the type of the last cache read.
   */
  private EnumCacheTagRamType cacheTagRamType = EnumCacheTagRamType.ALL;

  /**
   * Progress Monitor object to be used by CacheTagRam reader is not null.
   */
  private IProgressMonitor activeProgressMonitor = null;

  /**
   * Source of target events, the memory server, client options and the symbol manager for this
   * core.
   */
  private CtrvDspTaskItem dspTaskItem = null;

  private RecyclingFactory symbolDisplayHdlrFactory = null;

  protected CtrvSymbolDisplayHdlrCreator symbolDisplayHdlrCreator = null;

  /**
   * Shared by all readers and the analysis: getCacheLines clears and refills it,
   * readCacheTagRam_RowPerSymbol appends to it.
   */
  private CtrvCacheLineHdlrList listOfCacheLineHdlrs = null;

  /*
   * Events
   */
  public CtrvSymbolRefreshRequiredEvent onSymbolRefreshRequiredEvent = null;

  public CtrvRefreshRequiredEvent onRefreshRequiredEvent = null;

  public CtrvRedrawRequiredEvent onRedrawRequiredEvent = null;

  public CtrvStatusRefreshRequiredEvent onStatusRefreshRequiredEvent = null;

  public CtrvCacheInfoReadyToDisplayEvent onCacheInfoReadyToDisplayEvent = null;

  public CtrvMemoryAnalysisCompleteEvent onMemoryAnalysisCompleteEvent = null;

  /**
   * Volatile so a dispose on one thread is seen by status checks on another.
   */
  private volatile boolean isDisposed = false;
}
