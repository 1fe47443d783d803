// Stand-in for the IDE's memory server: objects that are disposed by their owner.
package com.ti.ccstudio.debug.memoryserver.interfaces;

/**
 * An object that frees its resources in dispose().
 */
public interface IDisposable
{
	void dispose();

	boolean isDisposed();
}
