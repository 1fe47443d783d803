// Stand-in for the IDE's memory server: the handler of the simulated target's state, memory and task.
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTaskListener;
import com.ti.debug.engine.IDspUser;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Gives the memory server's clients the core's state, memory words, task and
 * symbols from the last read of the target file.
 */
public class TargetHdlr
{
	/**
	 * The address layout of the target.
	 */
	public TargetDeviceInfo info;

	public TargetHdlr(SimulatedTarget target)
	{
		this.target = target;
		this.info = new TargetDeviceInfo(this);
		this.task = new SimulatedDspTask(this);
	}

	public ITargetDeviceInfo getInfo()	{ return info; }

	public boolean isRunning()			{ return target.getState().equals("running"); }

	public boolean isDisconnected()		{ return target.getState().equals("disconnected"); }

	public IDspTask getDspTask()		{ return task; }

	/**
	 * Get a new engine session on the core's symbols; the caller disposes it.
	 */
	public IDspUser getDspUser()		{ return new SimulatedDspUser(target.getSymbols()); }

	/**
	 * Read 32-bit words as the CPU sees them: the cached word where the target
	 * file gives one, else the mapped memory word, else 0.
	 *
	 * @param startAdrs
	 * 		The address of the first word; the words follow each 4 MAUs.
	 */
	public long[] readMemory(long startAdrs, int numWords)
	{
		SimulatedTarget current = this.target;
		long[] result = new long[numWords];
		for (int i = 0; i < numWords; i++)
		{
			Long word = current.getCachedWords().get(startAdrs + 4L * i);
			result[i] = (word != null) ? word : current.getMemoryWords().getOrDefault(startAdrs + 4L * i, 0L);
		}
		return result;
	}

	/**
	 * Read 32-bit words of mapped memory only (0 where the file gives none).
	 */
	public long[] readMappedMemory(long startAdrs, int numWords)
	{
		SimulatedTarget current = this.target;
		long[] result = new long[numWords];
		for (int i = 0; i < numWords; i++)
			result[i] = current.getMemoryWords().getOrDefault(startAdrs + 4L * i, 0L);
		return result;
	}

	/**
	 * Take a new read of the changed target file and raise the task's events:
	 * onConnected when it was disconnected, onSymbolsLoaded when the symbols
	 * changed, onMemoryChanged over the words that changed, then onRunning when it
	 * starts running, onHalted when it is halted, or onDisconnected.
	 *
	 * @param onTargetSwapped
	 * 		Run once the new read is in place and before the events: the memory
	 * 		server's hierarchy update callbacks, so a rebuilt client gets the events.
	 */
	public void setTarget(SimulatedTarget newTarget, Runnable onTargetSwapped)
	{
		SimulatedTarget old = this.target;
		this.target = newTarget;
		onTargetSwapped.run();
		String oldState = old.getState();
		String newState = newTarget.getState();

		if (oldState.equals("disconnected") && !newState.equals("disconnected"))
			raise(listener -> listener.onConnected());
		if (!old.getSymbols().equals(newTarget.getSymbols()))
			raise(listener -> listener.onSymbolsLoaded());

		// The changed words, from the first to the last one, in mapped memory or in a cache.
		TreeSet<Long> changed = new TreeSet<Long>();
		for (SimulatedTarget t : List.of(old, newTarget))
			for (Map<Long, Long> words : List.of(t.getMemoryWords(), t.getCachedWords()))
				for (Long adrs : words.keySet())
					if (!Objects.equals(old.getMemoryWords().get(adrs), newTarget.getMemoryWords().get(adrs))
							|| !Objects.equals(old.getCachedWords().get(adrs), newTarget.getCachedWords().get(adrs)))
						changed.add(adrs);
		if (!changed.isEmpty())
			raise(listener -> listener.onMemoryChanged(changed.first(), changed.last() - changed.first() + 4));

		if (newState.equals("running") && !oldState.equals("running"))
			raise(listener -> listener.onRunning());
		else if (newState.equals("halted"))
			raise(listener -> listener.onHalted(newTarget.getPC()));
		else if (newState.equals("disconnected") && !oldState.equals("disconnected"))
			raise(listener -> listener.onDisconnected());
	}

	private void raise(Consumer<IDspTaskListener> event)
	{
		for (IDspTaskListener listener : task.listeners)
			event.accept(listener);
	}

	/// The last read of the target file.
	volatile SimulatedTarget target;
	private final SimulatedDspTask task;
}
