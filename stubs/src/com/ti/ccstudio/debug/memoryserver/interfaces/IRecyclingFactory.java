// Stand-in for the IDE's memory server: a factory that takes back released objects.
package com.ti.ccstudio.debug.memoryserver.interfaces;

/**
 * A factory that keeps released objects for reuse.
 */
public interface IRecyclingFactory
{
	/**
	 * Take back an object that its user has released.
	 */
	void onRelease(IFactoryCreatedObject obj);
}
