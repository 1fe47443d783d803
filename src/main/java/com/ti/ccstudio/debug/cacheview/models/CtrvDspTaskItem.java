package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvHaltEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvHaltEventArgs;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvMemoryUpdateEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvSymbolRefreshRequiredEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvTargetConnectedEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvTargetDisconnectedEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvTargetRunningEvent;
import com.ti.ccstudio.debug.cacheview.symbols.CtrvCacheSymbolMgr;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.public_events.IMemoryHierarchyUpdatedEventHandler;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTaskListener;
import com.ti.debug.engine.framework.IDisposable;

import java.util.EventObject;

/**
 * Adaptor between one task (core) of the target and the cache view's models.
 * It turns the task's notifications and the memory server's memory hierarchy
 * updates into cache view events, and holds the per-task state: the symbol
 * manager, the client config options and whether symbols are loaded.
 */
public class CtrvDspTaskItem implements IDisposable, IDspTaskListener, IMemoryHierarchyUpdatedEventHandler
{

	/**
	 * Constructor for CtrvDspTaskItem
	 *
	 * @param task
	 * 		The target task this item stands for.
	 * @param memoryServer
	 * 		The memory server of the task's target.
	 */
	public CtrvDspTaskItem(IDspTask task, MemoryServer memoryServer)
	{
		this.task = task;
		this.memoryServer = memoryServer;

		// The events exist before the item subscribes, so a notification that arrives at once
		// has somewhere to go.
		this.onTargetRunningEvent			= new CtrvTargetRunningEvent(this);
		this.onTargetHaltedEvent			= new CtrvHaltEvent(this);
		this.onTargetConnected				= new CtrvTargetConnectedEvent(this);
		this.onTargetDisconnected			= new CtrvTargetDisconnectedEvent(this);
		this.onMemoryUpdateEvent			= new CtrvMemoryUpdateEvent(this);
		this.onMemoryHierarchyUpdateEvent	= new CtrvMemoryUpdateEvent(this);
		this.onSymbolRefreshRequiredEvent	= new CtrvSymbolRefreshRequiredEvent(this);

		this.cacheSymbolMgr = new CtrvCacheSymbolMgr(this);

		if(this.memoryServer!=null)
		{
			// Taken once here and released in dispose.
			this.cfgOptions = memoryServer.getClientConfigOptions();
			memoryServer.registerForMemoryHierarchyUpdatedEventCallback(this);
		}
		if(this.task!=null)
		{
			task.addTaskListener(this);
		}
	}

	/**
	 * The target task this item stands for.
	 */
	private IDspTask task = null;

	/**
	 * Holds the name of the task, used as the debug context's name.
	 */
	public String getTaskName()
	{
		String result = "";
		if(task!=null)
		{
			result = task.getName();
		}
		return result;
	}

	/**
	 * Holds the core id in the form "[n]", the text of the Core column and its sort key.
	 */
	public String getStrCoreId()
	{
		String result = "[0]";
		if(task!=null)
		{
			result = "[" + task.getCoreId() + "]";
		}
		return result;
	}

	/**
	 * Holds the program counter of the halted task, or -1 when it is unknown (running,
	 * disconnected or no task).
	 */
	public long getPC()
	{
		long result = -1L;
		if(task!=null)
		{
			result = task.getPC();
		}
		return result;
	}

	/**
	 * Holds the reference to the Memory Server
	 */
	public MemoryServer getMemoryServer()
	{
		return memoryServer;
	}
	private MemoryServer memoryServer = null;

	/**
	 * Holds the client config options taken from the memory server; null after dispose.
	 */
	public ClientConfigOptions getClientConfigOptions()
	{
		return cfgOptions;
	}
	private ClientConfigOptions cfgOptions = null;

	/**
	 * Holds the symbols of this task's program.
	 */
	public CtrvCacheSymbolMgr getCacheSymbolMgr()
	{
		return cacheSymbolMgr;
	}
	private CtrvCacheSymbolMgr cacheSymbolMgr = null;

	/**
	 * Whether symbols have been loaded into the cache lines
	 */
	public boolean areSymbolsLoaded()
	{
		return areSymbolsLoaded;
	}
	public void setAreSymbolsLoaded(boolean value)
	{
		this.areSymbolsLoaded = value;
	}
	private boolean areSymbolsLoaded = false;

	/*
	 * Events
	 */
	/**
	 * Raised when the target starts running
	 */
	public CtrvTargetRunningEvent onTargetRunningEvent = null;

	/**
	 * Raised when the target halts, with the halted PC
	 */
	public CtrvHaltEvent onTargetHaltedEvent = null;

	/**
	 * Raised when the target is connected
	 */
	public CtrvTargetConnectedEvent onTargetConnected = null;

	/**
	 * Raised when the target is disconnected
	 */
	public CtrvTargetDisconnectedEvent onTargetDisconnected = null;

	/**
	 * Raised when target memory was written
	 */
	public CtrvMemoryUpdateEvent onMemoryUpdateEvent = null;

	/**
	 * Raised, with a full refresh, when the memory server's memory hierarchy was updated
	 */
	public CtrvMemoryUpdateEvent onMemoryHierarchyUpdateEvent = null;

	/**
	 * Raised when a program or its symbols were loaded
	 */
	public CtrvSymbolRefreshRequiredEvent onSymbolRefreshRequiredEvent = null;

	//
	// IDspTaskListener methods. They are called on the target's thread. After dispose the
	// events have no listeners, so a late notification does nothing.
	//
	@Override
	public void onHalted(long pc)
	{
		onTargetHaltedEvent.raise(new CtrvHaltEventArgs(pc));
	}

	@Override
	public void onRunning()
	{
		onTargetRunningEvent.raise();
	}

	@Override
	public void onConnected()
	{
		onTargetConnected.raise();
	}

	@Override
	public void onDisconnected()
	{
		onTargetDisconnected.raise();
	}

	@Override
	public void onMemoryChanged(long startAdrs, long lengthInMAUs)
	{
		onMemoryUpdateEvent.raise(startAdrs, lengthInMAUs, false);
	}

	@Override
	public void onSymbolsLoaded()
	{
		onSymbolRefreshRequiredEvent.raise();
	}

	@Override
	public void onMemoryHierarchyUpdatedEventHandler(EventObject sender)
	{
		onMemoryHierarchyUpdateEvent.raise(0, 0, true);
	}

	@Override
	public void acquire()
	{
	}

	@Override
	public boolean isDisposed()
	{
		return isDisposed;
	}
	/**
	 * Backing field for isDisposed
	 */
	private volatile boolean isDisposed = false;

	@Override
	public synchronized void dispose()
	{
		// Dispose runs once. The task and the memory server are not owned by this item and stay
		// referenced, so late callers of getMemoryServer and getPC still get answers.
		if(isDisposed==false)
		{
			if(task!=null)
			{
				task.removeTaskListener(this);
			}

			if(memoryServer!=null)
			{
				memoryServer.unRegisterForMemoryHierarchyUpdatedEventCallback(this, false);
			}

			//
			// release client config options object
			//
			if(cfgOptions!=null && cfgOptions.isDisposed()==false)
			{
				cfgOptions.release();
			}
			cfgOptions=null;

			// The events stay in place, without listeners, so callers that remove themselves
			// later find them.
			onTargetRunningEvent.dispose();
			onTargetHaltedEvent.dispose();
			onTargetConnected.dispose();
			onTargetDisconnected.dispose();
			onMemoryUpdateEvent.dispose();
			onMemoryHierarchyUpdateEvent.dispose();
			onSymbolRefreshRequiredEvent.dispose();

			isDisposed = true;
		}
	}
}
