// Stand-in for the IDE's debug engine: the symbol table of a loaded program.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * The global variables and functions of a loaded program, by index.
 */
public interface ISymbolPackage extends IDisposable
{
	int getNumGlobals();

	int getNumFunctions();

	ISymbolInfo getGlobalInfo(int index);

	IFunctionInfo getFunctionInfo(int index);
}
