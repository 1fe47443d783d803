// Stand-in for the IDE's debug engine: the debug task of the simulated target's core.
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTaskListener;
import com.ti.debug.engine.ITargetConnection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task and connection of the core; TargetHdlr raises its listeners' events.
 * The task lives as long as its memory server, so acquire() and dispose() do
 * nothing.
 */
class SimulatedDspTask implements IDspTask, ITargetConnection
{
	SimulatedDspTask(TargetHdlr targetHdlr)
	{
		this.targetHdlr = targetHdlr;
	}

	@Override
	public ITargetConnection getTargetConnection()	{ return this; }

	@Override
	public ConnectionStatus getConnectionStatus2()
	{
		return targetHdlr.isDisconnected() ? ConnectionStatus.DISCONNECTED : ConnectionStatus.CONNECTED;
	}

	@Override
	public String getName()							{ return targetHdlr.target.getName(); }

	@Override
	public int getCoreId()							{ return targetHdlr.target.getCoreId(); }

	@Override
	public long getPC()
	{
		SimulatedTarget target = targetHdlr.target;
		return target.getState().equals("halted") ? target.getPC() : -1;
	}

	@Override
	public void addTaskListener(IDspTaskListener listener)		{ listeners.addIfAbsent(listener); }

	@Override
	public void removeTaskListener(IDspTaskListener listener)	{ listeners.remove(listener); }

	@Override
	public void acquire()							{ }

	@Override
	public boolean isDisposed()						{ return false; }

	@Override
	public void dispose()							{ }

	private final TargetHdlr targetHdlr;
	/// The listeners, raised by TargetHdlr.setTarget().
	final CopyOnWriteArrayList<IDspTaskListener> listeners = new CopyOnWriteArrayList<IDspTaskListener>();
}
