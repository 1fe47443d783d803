/*
 * Loads a DSP's global variables and functions from the debug engine's symbol package into a
 * CtrvListOfSymbols, then matches them against cache lines for display. getSymbols fills the list
 * once, through addGlobalSymbol and addFunctionSymbol, which turn each engine record into a
 * CtrvSymbolInfo with a start and an inclusive end address. clearSymbols empties the list so the
 * next getSymbols call loads it again. The matching methods read that list, the address bus width
 * and the sort option, and either attach CtrvSymbolDisplayHdlr objects from a recycling factory to
 * cache line handlers or build a text summary for one line. Engine objects obtained along the way
 * are disposed in finally blocks once their values are copied out.
 */
package com.ti.ccstudio.debug.cacheview.symbols;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolType;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrList;
import com.ti.ccstudio.debug.cacheview.models.CtrvDspTaskItem;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.util.RecyclingFactory;
import com.ti.ccstudio.debug.cacheview.utils.UBigInt64;
import com.ti.debug.engine.IDspUser;
import com.ti.debug.engine.IDspValue;
import com.ti.debug.engine.IFunctionInfo;
import com.ti.debug.engine.ILValue;
import com.ti.debug.engine.ILocation;
import com.ti.debug.engine.IRawMemoryRange;
import com.ti.debug.engine.ISectionInfo;
import com.ti.debug.engine.ISymbolInfo;
import com.ti.debug.engine.ISymbolManager;
import com.ti.debug.engine.ISymbolPackage;
import com.ti.debug.engine.IValue;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * This object manages the list of symbols for a specific DSP
 *
 */
public class CtrvCacheSymbolMgr {


    /**
     * Wires the creator into a recycling factory that hands out display handlers. The symbol list
     * starts empty, so the first getSymbols call loads it.
     */
    public CtrvCacheSymbolMgr(CtrvDspTaskItem dspTaskItem) {
        this.dspTaskItem = dspTaskItem;
        this.symbolDisplayHdlrCreator = new CtrvSymbolDisplayHdlrCreator();
        this.symbolDisplayHdlrFactory = new RecyclingFactory("SymbolDisplayHdlr Factory", this.symbolDisplayHdlrCreator);

        this.listOfSymbols = new CtrvListOfSymbols();
    }


    /**
     * Source of the memory server whose target handler supplies both the DSP user and the running
     * state.
     */
    private CtrvDspTaskItem dspTaskItem = null;
    private CtrvSymbolDisplayHdlrCreator symbolDisplayHdlrCreator = null;
    /**
     * Source of every CtrvSymbolDisplayHdlr this class attaches to cache lines or uses to format
     * text.
     */
    private RecyclingFactory symbolDisplayHdlrFactory = null;

    public CtrvListOfSymbols getListOfSymbols() { return this.listOfSymbols; }
    private CtrvListOfSymbols listOfSymbols = null;

    public boolean isFilterOutNameMangledSymbols() { return this.isFilterOutNameMangledSymbols; }
    public void setIsFilterOutNameMangledSymbols(boolean value) { this.isFilterOutNameMangledSymbols = value; }
    /**
     * When true, addGlobalSymbol drops names it treats as mangled; function symbols are added
     * whatever this says.
     */
    private boolean isFilterOutNameMangledSymbols = false;

    public void setAdrsBusWidth(int value) { this.adrsBusWidth = value; }
    public int getAdrsBusWidth() { return this.adrsBusWidth; }
    /**
     * Passed unchanged to every display handler's config; it is 64 until a caller sets another
     * width.
     */
    private int adrsBusWidth = 64;

    /**
     * The sort option lives in the list itself, and setSortBy re-sorts the existing symbols at
     * once.
     */
    public EnumSymbolSortOptions sortBy() {
        return this.listOfSymbols.sortBy();
    }
    public void setSortBy(EnumSymbolSortOptions value) {
        this.listOfSymbols.setSortBy(value);
    }


    /**
     * Converts one global-symbol record into a CtrvSymbolInfo and appends it unsorted; getSymbols
     * sorts only after every record is in. For globals the caller passes isData true and isCode
     * false.
     */
    private void addGlobalSymbol(ISymbolInfo symbolInfo, boolean isData, boolean isCode) {
        IValue ccsValue_Adrs = null;
        IDspValue dspValue_Adrs = null;
        ILocation location = null;
        IRawMemoryRange rawMemoryRange = null;

        // Addresses default to zero, so a symbol whose lvalue has no location is stored with both
        // start and end at 0.
        BigInteger sectionLoadAdrs = BigInteger.ZERO;
        BigInteger sectionRunAdrs = BigInteger.ZERO;
        BigInteger symbolAdrs = BigInteger.ZERO;
        BigInteger symbolEndAdrs = BigInteger.ZERO;
        BigInteger runOffset = BigInteger.ZERO;

        ILValue lValue = null;
        ISectionInfo sectionInfo = null;
        try {
            // Get the symbol name
            lValue = symbolInfo.getLValue();
            String symbolName = symbolInfo.getName();

            if (sectionInfo != null) {
                // Get symbol section attributes
                sectionRunAdrs = sectionInfo.getRunLocation2();
                sectionLoadAdrs = sectionInfo.getLoadLocation2();

                // Get offset between Run and Load address
                runOffset = sectionLoadAdrs.subtract(sectionRunAdrs);

                // See if data or code
                isData = sectionInfo.isData();
                isCode = sectionInfo.isCode();
            }

            // Get ILocation of symbol
            if (lValue.hasLocation()) {
                location = lValue.getLocation();
                ccsValue_Adrs = location.getAddress();
                // Get the symbol address
                dspValue_Adrs = ccsValue_Adrs.getDspValue();
                // The address read as a long is turned into a BigInteger through UBigInt64, so all
                // later range comparisons use BigInteger arithmetic.
                symbolAdrs = UBigInt64.valueOf(dspValue_Adrs.toLongLong());

                // Get range of address for symbol
                if (location.hasRawMemoryRange()) {
                    rawMemoryRange = location.getRawMemoryRange();
                    // The end is inclusive: start plus size minus one. For example, start 0x2000
                    // with size 8 gives 0x2007.
                    symbolEndAdrs = symbolAdrs.add(UBigInt64.valueOf(rawMemoryRange.getAddressSize()))
                            .subtract(BigInteger.ONE);
                } else {
                    // Without a raw memory range the symbol covers only its start address.
                    symbolEndAdrs = symbolAdrs;
                }
            }

            // Without the name-mangling filter every symbol is added; with it,
            // only names shorter than 2 characters or with '$' as second character are kept
            if ((this.isFilterOutNameMangledSymbols == false) ||
                    (symbolName.length() < 2) ||
                    (symbolName.charAt(1) == '$')) {
                // The length test runs before charAt(1), so charAt(1) is only read for names of
                // two or more characters. The new entry takes the list's current sort option.
                this.listOfSymbols.add(new CtrvSymbolInfo(symbolName, isData, isCode,
                        symbolAdrs, symbolEndAdrs, runOffset,
                        EnumSymbolType.Global, this.sortBy()));
            }
        } finally {
            // Disposal runs even when a getter throws, and the isDisposed checks keep an already
            // disposed object from being disposed twice.
            if ((lValue != null) && (lValue.isDisposed() == false)) {
         	   lValue.dispose();
            }
            if ((sectionInfo != null) && (sectionInfo.isDisposed() == false)) {
         	   sectionInfo.dispose();
            }
            if ((ccsValue_Adrs != null) && (ccsValue_Adrs.isDisposed() == false)) {
         	   ccsValue_Adrs.dispose();
            }
            if ((dspValue_Adrs != null) && (dspValue_Adrs.isDisposed() == false)) {
         	   dspValue_Adrs.dispose();
            }
            if ((location != null) && (location.isDisposed() == false)) {
         	   location.dispose();
            }
            if ((rawMemoryRange != null) && (rawMemoryRange.isDisposed() == false)) {
         	   rawMemoryRange.dispose();
            }
        }
    }

    /**
     * Converts one function record into a code-only CtrvSymbolInfo, with no name-mangling filter.
     * The symbol starts at the logical start address and spans the same length as its physical
     * range.
     */
    private void addFunctionSymbol(IFunctionInfo functionInfo) {
        IValue ccsValue_Adrs = null;
        IValue ccsPhysStartAdrs = null;
        IValue ccsPhysEndAdrs = null;
        IDspValue dspValue_Adrs = null;
        ISectionInfo sectionInfo = null;

        BigInteger sectionLoadAdrs = BigInteger.ZERO;
        BigInteger sectionRunAdrs = BigInteger.ZERO;
        BigInteger runOffset = BigInteger.ZERO;

        BigInteger symbolAdrs = BigInteger.ZERO;
        BigInteger symbolPhysStartAdrs = BigInteger.ZERO;
        BigInteger symbolPhysEndAdrs = BigInteger.ZERO;
        BigInteger symbolEndAdrs = BigInteger.ZERO;

        try {
            String symbolName = functionInfo.getName();

            // Get ISectionInfo
            sectionInfo = functionInfo.getSection();
            if (sectionInfo != null) {
                // Get symbol section attributes
                sectionRunAdrs = sectionInfo.getRunLocation2();
                // runOffset is the load address minus the run address. For example, load 0x9000
                // and run 0x8000 give 0x1000; with no section it stays zero.
                sectionLoadAdrs = sectionInfo.getLoadLocation2();

                // Get offset between Run and Load address
                runOffset = sectionLoadAdrs.subtract(sectionRunAdrs);
            }

            // Get the function address
            ccsValue_Adrs = functionInfo.getLogicalStartAddress();
            dspValue_Adrs = ccsValue_Adrs.getDspValue();
            symbolAdrs = UBigInt64.valueOf(dspValue_Adrs.toLongLong());
            // Each IDspValue is disposed right after its read because the same variable is
            // reassigned for the next address. The finally block then finds it disposed and skips
            // it, unless a read failed first.
            dspValue_Adrs.dispose();

            // Get function physical start address
            ccsPhysStartAdrs = functionInfo.getPhysicalStartAddress();
            dspValue_Adrs = ccsPhysStartAdrs.getDspValue();
            symbolPhysStartAdrs = UBigInt64.valueOf(dspValue_Adrs.toLongLong());
            dspValue_Adrs.dispose();

            // Get function physical end address
            ccsPhysEndAdrs = functionInfo.getPhysicalEndAddress();
            dspValue_Adrs = ccsPhysEndAdrs.getDspValue();
            symbolPhysEndAdrs = UBigInt64.valueOf(dspValue_Adrs.toLongLong());
            dspValue_Adrs.dispose();

            // Logical end = logical start + (physical end − physical start). For example, logical
            // 0x8000 with a physical range of 0x20000..0x2003F gives 0x803F.
            symbolEndAdrs = symbolAdrs.add(symbolPhysEndAdrs).subtract(symbolPhysStartAdrs);

            // Functions are always flagged as code and not data; the section's own flags are not
            // consulted here.
            this.listOfSymbols.add(new CtrvSymbolInfo(symbolName, false, true,
                    symbolAdrs, symbolEndAdrs, runOffset,
                    EnumSymbolType.Function, this.sortBy()));
        } finally {
            if ((ccsValue_Adrs != null) && (ccsValue_Adrs.isDisposed() == false)) {
         	   ccsValue_Adrs.dispose();
         	  ccsValue_Adrs = null;
            }
            if ((ccsPhysStartAdrs != null) && (ccsPhysStartAdrs.isDisposed() == false)) {
             	   ccsPhysStartAdrs.dispose();
             	  ccsPhysStartAdrs = null;
                }
            if ((ccsPhysEndAdrs != null) && (ccsPhysEndAdrs.isDisposed() == false)) {
             	   ccsPhysEndAdrs.dispose();
             	  ccsPhysEndAdrs = null;
                }




            if ((dspValue_Adrs != null) && (dspValue_Adrs.isDisposed() == false)) {
         	   dspValue_Adrs.dispose();
         	  dspValue_Adrs = null;
            }
            if ((sectionInfo != null) && (sectionInfo.isDisposed() == false)) {
         	   sectionInfo.dispose();
         	  sectionInfo = null;
            }
        }
    }

    /**
     * Emptying the list is what lets the next getSymbols call load the symbols again.
     */
    public void clearSymbols() {
        this.listOfSymbols.clear();
    }

    /**
     * Loads only when the list is empty, so a reload needs clearSymbols first. Globals are read by
     * index first, then functions, and the list is sorted once at the end.
     */
    public void getSymbols() {

        IDspUser refDspUser = null;
        ISymbolManager symbolMgr = null;
        ISymbolPackage symbolPkg = null;

        try {
            if (this.listOfSymbols.size() == 0) {

                // A null anywhere in this chain throws into the catch below, and nothing is
                // loaded.
                refDspUser = dspTaskItem.getMemoryServer().targetHdlr.getDspUser();
                symbolMgr = refDspUser.getSymbolManager();

                // getNumGlobals: Return the number of global variables and functions
                // getGlobalInfo: Get information about a global variable or function
                // getFunctionInfo: Get information about a function
                symbolPkg = symbolMgr.getSymbolPackage();
                int numGlobalSymbols = symbolPkg.getNumGlobals();
                int numFunctions = symbolPkg.getNumFunctions();

                IDspValue dspValue = null;

                boolean isData = true;
                boolean isCode = false;

                try {
                // Create a DspValue for use as temp storage
                    dspValue = refDspUser.createDspValue(
                            EnumDspValueType.DSP_LONG.getInt(), -1);

                    // An exception from any record ends both loops, but the record in hand is
                    // still disposed on the way out.
                    for (int i = 0; i < numGlobalSymbols; i++) {
                        ISymbolInfo symbolInfo = null;
                        try {
                            // Get ISymbolInfo for the indexed symbol
                            symbolInfo = symbolPkg.getGlobalInfo(i);
                            addGlobalSymbol(symbolInfo, isData, isCode);
                        }
                        finally {
                        	// Dispose of symbolInfo so memory can be resused
                        	if ( (symbolInfo != null) &&
                        	     (symbolInfo.isDisposed() == false) ) {
                                   symbolInfo.dispose();
                        	}
                        }
                    }

                    isData = false;
                    isCode = true;
                    for (int i = 0; i < numFunctions; i++) {
                        IFunctionInfo functionInfo = null;
                        try {
                            functionInfo = symbolPkg.getFunctionInfo(i);

                            // A null function record is skipped rather than added.
                            if( functionInfo != null) {
                                addFunctionSymbol(functionInfo);
                            }
                        }
                        finally {
                        	// Dispose of functionInfo so memory can be resused
                        	if ( (functionInfo != null) &&
                        	     (functionInfo.isDisposed() == false) ) {
                        	           functionInfo.dispose();
                        	}
                        }
                    }
                    // The sort runs only after both loops finish. If a record throws, the sort is
                    // skipped and the partly filled list keeps insertion order; because that list
                    // is not empty, later calls do not reload it until clearSymbols is called.
                    this.listOfSymbols.sort();

                } finally {
                    if ((dspValue != null) && (dspValue.isDisposed() == false)) {
               		   dspValue.dispose();
                    }
               }
            }
        }
        catch (Exception ex) {
            // Errors are logged, not rethrown, so callers see only an empty, partial or complete
            // list.
            CtrvTrace.logException("Exception while loading symbols", "CtrvCacheSymbolMgr.GetSymbols", ex, null);
        } finally {
            // Dispose of symbol manager and symbol package
            if ((symbolMgr != null) && (symbolMgr.isDisposed() == false)) {
                // The manager and the package are released whether or not loading succeeded.
                symbolMgr.dispose();
            }
            if ((symbolPkg != null) && (symbolPkg.isDisposed() == false)) {
                symbolPkg.dispose();
            }
        }
    }

    /**
     * Rebuilds the symbol handlers of all the given cache lines and returns how many symbols
     * landed in at least one line, not how many handlers were attached. The scan stops early once
     * the target reports that it is running, leaving the remaining symbols unattached.
     */
    public int getSymbolsForCacheLines(boolean usePreviousLineAdrs, CtrvCacheLineHdlrList listOfCacheLineHdlrs) {
        CtrvSymbolDisplayHdlr symbolDisplayHdlr = null;
        int numSymbolsDisplayed = 0;

        BigInteger hdlrStartAdrs = BigInteger.ZERO;

        // Reused buffer for the lines that one symbol covers; it is cleared before each symbol so
        // earlier results don't carry over.
        ArrayList<CtrvCacheLineHdlr> listOfCacheLinesThisSymbolIsIn = new ArrayList<CtrvCacheLineHdlr>();

        // Erase old values in the CacheLineHandlers
        for (CtrvCacheLineHdlr hdlr : listOfCacheLineHdlrs) {
            // Clearing first keeps handlers from an earlier pass from mixing with the ones added
            // in this pass.
            hdlr.clearSymbols(usePreviousLineAdrs);
        }

        // For each symbol
        for (int sIndex = 0; ((sIndex < this.getListOfSymbols().size()) &&
                              (dspTaskItem.getMemoryServer().targetHdlr.isRunning() == false)); sIndex++) {
            if (this.symbolDisplayHdlrFactory.getNumInUse() > 20000) {
                CtrvTrace.logWarning("Limiting number of symbolDisplayHdlrs to 20000",
                        "CtrvCacheSymbolMgr.getSymbolsForCacheLines", null);
            }

            CtrvSymbolInfo symbol = this.getListOfSymbols().get(sIndex);
            listOfCacheLinesThisSymbolIsIn.clear();
            // Symbols with an empty name are skipped and are not counted.
            if (symbol.getName().length() > 0) {
                listOfCacheLineHdlrs.getListOfCacheLinesForAdrsRange
                    (listOfCacheLinesThisSymbolIsIn, symbol.getStartAdrs(),
                    symbol.getEndAdrs(), symbol.isData(), symbol.isCode(),
                    usePreviousLineAdrs);

                // if symbol occupies memory in at least one cacheLine
                if (listOfCacheLinesThisSymbolIsIn.size() > 0) {
                    // for each cacheLine that symbol occupies
                    // add a SymbolDisplayHandler to cacheLine
                    for (int i = 0; i < listOfCacheLinesThisSymbolIsIn.size(); i++) {
                        CtrvCacheLineHdlr hdlr = listOfCacheLinesThisSymbolIsIn.get(i);
                        symbolDisplayHdlr = (CtrvSymbolDisplayHdlr) this.symbolDisplayHdlrFactory.createInstance();
                        // The handler's base address follows the same previous-or-current choice
                        // that selected the line, and the line size comes from the line's memory
                        // type.
                        hdlrStartAdrs = hdlr.getAdrs();
                        if (usePreviousLineAdrs)
                        	hdlrStartAdrs = hdlr.getPreviousLineAdrs();
                        symbolDisplayHdlr.config(hdlrStartAdrs, UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()),
                                this.adrsBusWidth,
                                symbol);
                        hdlr.addSymbol(symbolDisplayHdlr, usePreviousLineAdrs, true);
                    }
                    // Counted once per symbol, however many lines it spans.
                    numSymbolsDisplayed++;
                }
            }
        }

        return numSymbolsDisplayed;
    }

    /**
     * Rebuilds the handlers of one line by testing every symbol with isSymbolInCacheLine; each
     * match adds one handler and adds one to the count. The foreach loop resets the list's single
     * shared cursor.
     */
    public int getSymbolsForCacheLine(boolean usePreviousLineAdrs, CtrvCacheLineHdlr hdlr) {
        CtrvSymbolDisplayHdlr symbolDisplayHdlr = null;
        int numSymbolsDisplayed = 0;
        BigInteger hdlrStartAdrs = BigInteger.ZERO;

        // Erase old values in this CacheLineHandlers
        hdlr.clearSymbols(true);

        // For each symbol
        for (CtrvSymbolInfo symbol : this.getListOfSymbols()) {
            if (this.isSymbolInCacheLine(hdlr, symbol.getStartAdrs(), symbol.getEndAdrs(),
                                         symbol.isData(), symbol.isCode(), usePreviousLineAdrs)) {
                // if symbol occupies memory in this cacheLine,
                // add a SymbolDisplayHandler
                symbolDisplayHdlr = (CtrvSymbolDisplayHdlr) this.symbolDisplayHdlrFactory.createInstance();
                hdlrStartAdrs = hdlr.getAdrs();
                if (usePreviousLineAdrs)
                	hdlrStartAdrs = hdlr.getPreviousLineAdrs();
                symbolDisplayHdlr.config(hdlrStartAdrs, UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize()), this.adrsBusWidth,
                        symbol);
                hdlr.addSymbol(symbolDisplayHdlr, usePreviousLineAdrs, true);
                numSymbolsDisplayed++;
            }
        }

        return numSymbolsDisplayed;
    }

    /**
     * Overlap test against the line range [adrs, adrs + line size): the symbol's inclusive end
     * must reach the line start, and its start must lie before the next line. With a line at
     * 0x1000 and size 0x40, a symbol at 0x0FF0..0x1000 matches, but one starting at 0x1040 does
     * not.
     */
    public boolean isSymbolInCacheLine(CtrvCacheLineHdlr hdlr,
            BigInteger symbolStartAdrs, BigInteger symbolEndAdrs,
            boolean symbolIsData, boolean symbolIsCode, boolean usePreviousLineAdrs) {

        boolean result = false;
        BigInteger adrs;

        if (usePreviousLineAdrs) {
        	adrs = hdlr.getPreviousLineAdrs();
        } else {
        	adrs = hdlr.getAdrs();
        }

        // if symbol occupies memory in this cacheLine
        if ((symbolEndAdrs.compareTo(adrs) >= 0) &&
            (symbolStartAdrs.compareTo(adrs.add(UBigInt64.valueOf(hdlr
                    .getMemType().getCacheLineSize()))) < 0)) {
            // After an overlap, one equal pair is enough: the line's data-memory flag equals the
            // symbol's data flag, or the line's program-memory flag equals the symbol's code flag.
            // Two false values also count as equal.
            if ((hdlr.getMemType().isDataMemory() == symbolIsData)
                      || (hdlr.getMemType().isProgramMemory() == symbolIsCode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a comma-separated list with at most one entry per symbol. lineCtr is how many
     * line-size steps from the line that holds the symbol start reached this line. For example,
     * with 0x40-byte lines, a symbol at 0x1010 reaches the line at 0x1040 on step 1.
     */
    public String getSymbolStringForCacheLine(CtrvCacheLineHdlr hdlr, boolean getSymbolsForPreviousLineAdrs) {
        String result = "";
        BigInteger cacheLineSize = UBigInt64.valueOf(hdlr.getMemType().getCacheLineSize());
        BigInteger cacheLineStartAdrs = hdlr.getAdrs();
        if (getSymbolsForPreviousLineAdrs)
        	cacheLineStartAdrs = hdlr.getPreviousLineAdrs();
        // Inclusive line end; for example, start 0x1040 with size 0x40 gives 0x107F. The test
        // below uses it as an exclusive bound, which still admits the line start.
        BigInteger cacheLineEndAdrs = cacheLineStartAdrs.add(cacheLineSize).subtract(BigInteger.ONE);
        int lineCtr = 0;
        BigInteger adrs = BigInteger.ZERO;
        boolean foundSymbolForCacheLine = false;
        // One handler is reused to format every matched symbol and is released once, after the
        // loop.
        CtrvSymbolDisplayHdlr symbolDisplayHdlr = (CtrvSymbolDisplayHdlr) this.symbolDisplayHdlrFactory.createInstance();

        for (CtrvSymbolInfo symbol : this.getListOfSymbols()) {
            foundSymbolForCacheLine = false;
            // Rounds the symbol start down to the start of its line: 0x1010 mod 0x40 is 0x10, so
            // the scan begins at 0x1000.
            adrs = symbol.getStartAdrs().subtract(symbol.getStartAdrs().mod(cacheLineSize));
            lineCtr = 0;
            // The scan advances from the start of the line that holds the symbol start, in steps
            // of one line size, so each step is a line start. It stops at the first step that
            // falls in this line or when it passes the symbol's inclusive end.
            while (foundSymbolForCacheLine == false && adrs.compareTo(symbol.getEndAdrs()) <= 0) {
                if ((adrs.compareTo(cacheLineStartAdrs) >= 0) &&
                    (adrs.compareTo(cacheLineEndAdrs) < 0)) {
                    // This config overload takes the line's start, its inclusive end and the step
                    // count, rather than a line size.
                    symbolDisplayHdlr.config(cacheLineStartAdrs, cacheLineEndAdrs,
                            this.adrsBusWidth,
                            symbol, lineCtr);
                    if (result.length() > 0)
                        result += ", ";
                    // Entries appear in the list's current sort order, separated by a comma and a
                    // space.
                    result += symbolDisplayHdlr.getStrDisplay();
                    foundSymbolForCacheLine = true;
                }
                adrs = adrs.add(cacheLineSize);
                lineCtr++;
            }
        }

        // Release symbolDisplayHdlr
        symbolDisplayHdlr.release();

        return result;
    }


}
