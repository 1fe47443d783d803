// Stand-in for the IDE's debug engine: a user session of the engine on one core.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * The engine's session on one core: symbols and value objects.
 */
public interface IDspUser extends IDisposable
{
	ISymbolManager getSymbolManager();

	/**
	 * Create a value object of a type (EnumDspValueType.getInt()).
	 */
	IDspValue createDspValue(int type, int value);
}
