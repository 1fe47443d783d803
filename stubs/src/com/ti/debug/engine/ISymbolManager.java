// Stand-in for the IDE's debug engine: the manager of a core's symbols.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * Gives the symbols of the program loaded on a core.
 */
public interface ISymbolManager extends IDisposable
{
	ISymbolPackage getSymbolPackage();
}
