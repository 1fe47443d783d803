// Stand-in for the IDE's debug engine: an engine object that its users acquire and dispose.
package com.ti.debug.engine.framework;

/**
 * An engine object with a use count: acquire() for each extra user, dispose() when done.
 */
public interface IDisposable
{
	void acquire();

	boolean isDisposed();

	void dispose();
}
