package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the view must be redrawn from the cache information it already has.
 * Each listener is called with {@link ICtrvRedrawRequiredEventHandler#handleRedrawRequiredEvent}.
 */
public class CtrvRedrawRequiredEvent extends CtrvEvent<ICtrvRedrawRequiredEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvRedrawRequiredEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvRedrawRequiredEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvRedrawRequiredEventHandler handler : getListeners())
			handler.handleRedrawRequiredEvent(this);
	}
}
