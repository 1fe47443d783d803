// Stand-in for the IDE's debug engine: an lvalue of a symbol.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * The storage of a symbol.
 */
public interface ILValue extends IDisposable
{
	boolean hasLocation();

	ILocation getLocation();
}
