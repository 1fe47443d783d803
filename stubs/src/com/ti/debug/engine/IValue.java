// Stand-in for the IDE's debug engine: a value the engine computed.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * A value of the engine.
 */
public interface IValue extends IDisposable
{
	IDspValue getDspValue();
}
