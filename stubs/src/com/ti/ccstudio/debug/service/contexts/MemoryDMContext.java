/*
 * Stand-in for the IDE's debug-model context of a core's memory: it gives the memory server that
 * reads the core's memory.
 */
package com.ti.ccstudio.debug.service.contexts;

import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryServer;

/**
 * Memory context of one core.
 */
public class MemoryDMContext
{
	/**
	 * @param memoryServer - the memory server of the core
	 */
	public MemoryDMContext(IMemoryServer memoryServer)
	{
		this.memoryServer = memoryServer;
	}

	/**
	 * The memory server of the core.
	 */
	public IMemoryServer getMemoryServer()
	{
		return memoryServer;
	}

	private IMemoryServer memoryServer;
}
