package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the symbols must be read again (e.g. after a program load).
 * Each listener is called with {@link ICtrvSymbolRefreshRequiredEventHandler#handleSymbolRefreshRequiredEvent}.
 */
public class CtrvSymbolRefreshRequiredEvent extends CtrvEvent<ICtrvSymbolRefreshRequiredEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvSymbolRefreshRequiredEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvSymbolRefreshRequiredEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvSymbolRefreshRequiredEventHandler handler : getListeners())
			handler.handleSymbolRefreshRequiredEvent(this);
	}
}
