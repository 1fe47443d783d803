// Stand-in for the IDE's debug engine: a target value.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * A number as the target holds it.
 */
public interface IDspValue extends IDisposable
{
	long toLongLong();
}
