// Stand-in for the IDE's debug engine: the symbols of the simulated target's program.
package com.ti.ccstudio.debug.memoryserver.target;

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
import com.ti.debug.engine.framework.IDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's user session, symbol manager and symbol package in one: the data
 * symbols of the file are the globals, the code symbols the functions. Each
 * getter hands out a new object for its caller to dispose.
 */
class SimulatedDspUser implements IDspUser, ISymbolManager, ISymbolPackage
{
	/**
	 * An engine object with a use count of one, raised by acquire().
	 */
	static class EngineObject implements IDisposable
	{
		@Override
		public void acquire()			{ useCount++; }

		@Override
		public boolean isDisposed()		{ return useCount <= 0; }

		@Override
		public void dispose()			{ useCount--; }

		private int useCount = 1;
	}

	/**
	 * A symbol as global (lvalue with a location and range) and as function.
	 */
	static class Symbol extends EngineObject implements ISymbolInfo, IFunctionInfo, ILValue, ILocation, IRawMemoryRange
	{
		Symbol(SimulatedTarget.Symbol symbol)	{ this.symbol = symbol; }

		@Override
		public String getName()					{ return symbol.name(); }

		@Override
		public ILValue getLValue()				{ return this; }

		@Override
		public boolean hasLocation()			{ return true; }

		@Override
		public ILocation getLocation()			{ return this; }

		@Override
		public IValue getAddress()				{ return new Value(symbol.adrs()); }

		@Override
		public boolean hasRawMemoryRange()		{ return true; }

		@Override
		public IRawMemoryRange getRawMemoryRange()	{ return this; }

		@Override
		public long getAddressSize()			{ return symbol.size(); }

		@Override
		public ISectionInfo getSection()		{ return null; }

		@Override
		public IValue getLogicalStartAddress()	{ return new Value(symbol.adrs()); }

		@Override
		public IValue getPhysicalStartAddress()	{ return new Value(symbol.adrs()); }

		@Override
		public IValue getPhysicalEndAddress()	{ return new Value(symbol.adrs() + symbol.size() - 1); }

		private final SimulatedTarget.Symbol symbol;
	}

	/**
	 * A number as engine value and target value.
	 */
	static class Value extends EngineObject implements IValue, IDspValue
	{
		Value(long value)						{ this.value = value; }

		@Override
		public IDspValue getDspValue()			{ return this; }

		@Override
		public long toLongLong()				{ return value; }

		private final long value;
	}

	SimulatedDspUser(List<SimulatedTarget.Symbol> symbols)
	{
		for (SimulatedTarget.Symbol symbol : symbols)
			(symbol.isCode() ? functions : globals).add(symbol);
	}

	@Override
	public void acquire()							{ useCount++; }

	@Override
	public boolean isDisposed()						{ return useCount <= 0; }

	@Override
	public void dispose()							{ useCount--; }

	@Override
	public ISymbolManager getSymbolManager()		{ return this; }

	@Override
	public IDspValue createDspValue(int type, int value)	{ return new Value(value); }

	@Override
	public ISymbolPackage getSymbolPackage()		{ return this; }

	@Override
	public int getNumGlobals()						{ return globals.size(); }

	@Override
	public int getNumFunctions()					{ return functions.size(); }

	@Override
	public ISymbolInfo getGlobalInfo(int index)		{ return new Symbol(globals.get(index)); }

	@Override
	public IFunctionInfo getFunctionInfo(int index)	{ return new Symbol(functions.get(index)); }

	private int useCount = 1;
	private final List<SimulatedTarget.Symbol> globals = new ArrayList<SimulatedTarget.Symbol>();
	private final List<SimulatedTarget.Symbol> functions = new ArrayList<SimulatedTarget.Symbol>();
}
