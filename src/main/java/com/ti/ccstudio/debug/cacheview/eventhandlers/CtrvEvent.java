package com.ti.ccstudio.debug.cacheview.eventhandlers;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the cache view's events: a list of listeners of type H that the
 * subclass's raise() overloads call. The event object itself is the sender,
 * so getSource() is the owner the event was created with.
 *
 * Events are raised from jobs and memory server threads while listeners are
 * added and removed on the UI thread, sometimes from inside raise(), so the
 * listeners are kept in a copy-on-write list and raise() walks a snapshot.
 */
public abstract class CtrvEvent<H> extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvEvent(Object source)
	{
		super(source);
	}

	/**
	 * Add a listener. A listener that is already registered is not added twice.
	 */
	public void addListener(H handler)
	{
		if ((handler != null) && (!this.isDisposed))
			this.listeners.addIfAbsent(handler);
	}

	public void removeListener(H handler)
	{
		this.listeners.remove(handler);
	}

	/**
	 * Get the listeners to call from a raise() overload. After dispose the list
	 * is empty, so raise() does nothing.
	 */
	protected List<H> getListeners()
	{
		return this.listeners;
	}

	public boolean isDisposed()	{ return this.isDisposed; }

	public void dispose()
	{
		this.isDisposed = true;
		this.listeners.clear();
	}

	/// The registered listeners.
	private final CopyOnWriteArrayList<H> listeners = new CopyOnWriteArrayList<H>();
	/// Set once by dispose().
	private volatile boolean isDisposed = false;
}
