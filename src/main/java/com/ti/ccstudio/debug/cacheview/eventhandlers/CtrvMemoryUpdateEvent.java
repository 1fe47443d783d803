package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when target memory (or the memory hierarchy) changed.
 * Each listener is called with {@link ICtrvMemoryUpdateEventHandler#handleMemoryUpdateEvent}.
 */
public class CtrvMemoryUpdateEvent extends CtrvEvent<ICtrvMemoryUpdateEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvMemoryUpdateEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvMemoryUpdateEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 *
	 * @param startAdrs
	 * 		The first address that changed.
	 * @param lengthInMAUs
	 * 		The length of the changed range in MAUs.
	 * @param fullRefreshRequired
	 * 		True if everything must be read again.
	 */
	public void raise(long startAdrs, long lengthInMAUs, boolean fullRefreshRequired)
	{
		for (ICtrvMemoryUpdateEventHandler handler : getListeners())
			handler.handleMemoryUpdateEvent(this, startAdrs, lengthInMAUs, fullRefreshRequired);
	}
}
