// Stand-in for the IDE's memory server: an object handed out by a recycling factory.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.enums.EnumFactoryObjectStates;

/**
 * An object that a recycling factory hands out; release() returns it to the factory.
 */
public interface IFactoryCreatedObject
{
	void release();

	String getFactoryObjectStatus();

	void setFactoryObjectState(EnumFactoryObjectStates value);

	String getFactoryObjectId();

	void setFactoryObjectId(String value);

	IRecyclingFactory getFactory();

	void setFactory(IRecyclingFactory value);

	boolean isDisposed();

	void dispose(IRecyclingFactory factory);
}
