// Stand-in for the IDE's debug engine: the connection of the debugger to a core.
package com.ti.debug.engine;

/**
 * The debugger's connection to a core.
 */
public interface ITargetConnection
{
	/**
	 * The state of the connection.
	 */
	enum ConnectionStatus
	{
		CONNECTED,
		WAITING_TO_CONNECT,
		DISCONNECTED,
	}

	ConnectionStatus getConnectionStatus2();
}
