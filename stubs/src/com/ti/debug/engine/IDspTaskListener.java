// Stand-in for the IDE's debug engine: the receiver of a task's target events.
package com.ti.debug.engine;

/**
 * Told when the core of a task halts, runs, connects, disconnects, changes memory or loads symbols.
 */
public interface IDspTaskListener
{
	void onHalted(long pc);

	void onRunning();

	void onConnected();

	void onDisconnected();

	void onMemoryChanged(long startAdrs, long lengthInMAUs);

	void onSymbolsLoaded();
}
