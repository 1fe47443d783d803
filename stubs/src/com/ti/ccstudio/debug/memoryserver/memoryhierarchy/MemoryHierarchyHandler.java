// Stand-in for the IDE's memory server: the memory hierarchy of one memory page.
package com.ti.ccstudio.debug.memoryserver.memoryhierarchy;

import java.util.ArrayList;

/**
 * The caches of the target, in the order of the target file.
 */
public class MemoryHierarchyHandler
{
	public MemoryHierarchyHandler(ArrayList<MemoryTypeDescriptor> listOfTargetCaches)
	{
		this.listOfTargetCaches = listOfTargetCaches;
	}

	public ArrayList<MemoryTypeDescriptor> getListOfTargetCaches()
	{
		return listOfTargetCaches;
	}

	private final ArrayList<MemoryTypeDescriptor> listOfTargetCaches;
}
