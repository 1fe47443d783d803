// Stand-in for the IDE's memory server: a factory that reuses released objects.
package com.ti.ccstudio.debug.memoryserver.util;

import com.ti.ccstudio.debug.memoryserver.enums.EnumFactoryObjectStates;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryObjectCreator;
import com.ti.ccstudio.debug.memoryserver.interfaces.IRecyclingFactory;

import java.util.ArrayDeque;

/**
 * Hands out objects, reusing the released ones before it asks its creator for
 * new ones.
 */
public class RecyclingFactory implements IRecyclingFactory
{
	public RecyclingFactory(String name, IFactoryObjectCreator creator)
	{
		this.name = name;
		this.creator = creator;
	}

	/**
	 * Get a released object, or a new one; either way owned by this factory, in
	 * state CREATED.
	 */
	public synchronized IFactoryCreatedObject createInstance()
	{
		IFactoryCreatedObject result = releasedObjects.poll();
		if (result == null)
			result = creator.createObject();
		result.setFactory(this);
		result.setFactoryObjectState(EnumFactoryObjectStates.CREATED);
		numInUse++;
		return result;
	}

	@Override
	public synchronized void onRelease(IFactoryCreatedObject obj)
	{
		numInUse--;
		releasedObjects.push(obj);
	}

	/**
	 * Get the number of objects handed out and not released.
	 */
	public synchronized int getNumInUse()
	{
		return numInUse;
	}

	private final String name;
	private final IFactoryObjectCreator creator;
	private final ArrayDeque<IFactoryCreatedObject> releasedObjects = new ArrayDeque<IFactoryCreatedObject>();
	private int numInUse = 0;
}
