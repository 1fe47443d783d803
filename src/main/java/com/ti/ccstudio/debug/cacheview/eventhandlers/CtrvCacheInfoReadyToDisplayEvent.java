package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when new cache information is ready to be displayed.
 * Each listener is called with {@link ICtrvCacheInfoReadyToDisplayEventHandler#handleCacheInfoReadyToDisplayEvent}.
 */
public class CtrvCacheInfoReadyToDisplayEvent extends CtrvEvent<ICtrvCacheInfoReadyToDisplayEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvCacheInfoReadyToDisplayEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvCacheInfoReadyToDisplayEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvCacheInfoReadyToDisplayEventHandler handler : getListeners())
			handler.handleCacheInfoReadyToDisplayEvent(this);
	}
}
