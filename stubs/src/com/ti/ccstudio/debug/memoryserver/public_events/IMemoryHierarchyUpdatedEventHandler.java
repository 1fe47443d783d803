// Stand-in for the IDE's memory server: the receiver of memory hierarchy updates.
package com.ti.ccstudio.debug.memoryserver.public_events;

import java.util.EventObject;

/**
 * Told when the target's memory hierarchy (its caches) changes.
 */
public interface IMemoryHierarchyUpdatedEventHandler
{
	void onMemoryHierarchyUpdatedEventHandler(EventObject sender);
}
