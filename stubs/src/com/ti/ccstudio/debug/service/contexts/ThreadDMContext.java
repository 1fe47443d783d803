/*
 * Stand-in for the IDE's debug-model context of a thread (a core of the target): it names the
 * task of one simulated target and its memory context.
 */
package com.ti.ccstudio.debug.service.contexts;

import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.debug.engine.IDspTask;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Debug context of one core. The stand-in Debug view lists these; the selected one is the window's
 * debug context. It is adaptable, so that DebugUITools.getDebugContext() hands it out.
 */
public class ThreadDMContext extends PlatformObject
{
	/**
	 * @param memoryServer - the memory server of the core's simulated target
	 */
	public ThreadDMContext(MemoryServer memoryServer)
	{
		this.memoryServer = memoryServer;
		this.memoryDMContext = new MemoryDMContext(memoryServer);
	}

	/**
	 * The task (core) this context stands for.
	 */
	public IDspTask getTask()
	{
		return memoryServer.getTargetHdlr().getDspTask();
	}

	/**
	 * The memory context of the core.
	 */
	public MemoryDMContext getMemoryDMContext()
	{
		return memoryDMContext;
	}

	private MemoryServer memoryServer;

	private MemoryDMContext memoryDMContext;
}
