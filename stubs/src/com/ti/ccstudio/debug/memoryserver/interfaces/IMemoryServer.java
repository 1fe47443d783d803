// Stand-in for the IDE's memory server: the interface that the debug contexts hand out.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.public_events.IMemoryHierarchyUpdatedEventHandler;

/**
 * The memory server of one target core.
 */
public interface IMemoryServer
{
	/**
	 * Get a new set of the client configuration options; the caller releases it.
	 */
	ClientConfigOptions getClientConfigOptions();

	/**
	 * Call the handler whenever the target's memory hierarchy changes.
	 */
	void registerForMemoryHierarchyUpdatedEventCallback(IMemoryHierarchyUpdatedEventHandler handler);
}
