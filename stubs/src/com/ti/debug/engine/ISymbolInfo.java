// Stand-in for the IDE's debug engine: a global variable of the symbol table.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * A global variable: its name and where it lies.
 */
public interface ISymbolInfo extends IDisposable
{
	ILValue getLValue();

	String getName();
}
