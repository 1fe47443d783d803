package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the cache information must be read again from the target.
 * Each listener is called with {@link ICtrvRefreshRequiredEventHandler#handleRefreshRequiredEvent}.
 */
public class CtrvRefreshRequiredEvent extends CtrvEvent<ICtrvRefreshRequiredEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvRefreshRequiredEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvRefreshRequiredEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvRefreshRequiredEventHandler handler : getListeners())
			handler.handleRefreshRequiredEvent(this);
	}
}
