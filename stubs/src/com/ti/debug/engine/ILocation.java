// Stand-in for the IDE's debug engine: the location of an lvalue.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * Where a symbol lies: its address and memory range.
 */
public interface ILocation extends IDisposable
{
	IValue getAddress();

	boolean hasRawMemoryRange();

	IRawMemoryRange getRawMemoryRange();
}
