// Stand-in for the IDE's debug engine: the memory range of a symbol.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * The extent of a symbol in memory.
 */
public interface IRawMemoryRange extends IDisposable
{
	/**
	 * Get the size of the range in MAUs.
	 */
	long getAddressSize();
}
