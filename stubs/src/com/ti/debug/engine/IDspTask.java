// Stand-in for the IDE's debug engine: the debug task of one core.
package com.ti.debug.engine;

import com.ti.debug.engine.framework.IDisposable;

/**
 * The debug task of one core: its connection, its state and its listeners.
 */
public interface IDspTask extends IDisposable
{
	ITargetConnection getTargetConnection();

	String getName();

	int getCoreId();

	/**
	 * Get the program counter.
	 *
	 * @return The PC, or -1 when the core is not halted.
	 */
	long getPC();

	void addTaskListener(IDspTaskListener listener);

	void removeTaskListener(IDspTaskListener listener);
}
