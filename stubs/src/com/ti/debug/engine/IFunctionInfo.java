// Stand-in for the IDE's debug engine: a function of the symbol table.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * A function: its name, section and addresses; the end address is its last address.
 */
public interface IFunctionInfo extends IDisposable
{
	String getName();

	ISectionInfo getSection();

	IValue getLogicalStartAddress();

	IValue getPhysicalStartAddress();

	IValue getPhysicalEndAddress();
}
