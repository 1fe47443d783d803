package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the target halted.
 * Each listener is called with {@link ICtrvHaltEventHandler#handleHaltEvent}.
 */
public class CtrvHaltEvent extends CtrvEvent<ICtrvHaltEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvHaltEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvHaltEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 *
	 * @param args
	 * 		Details of the halt.
	 */
	public void raise(CtrvHaltEventArgs args)
	{
		for (ICtrvHaltEventHandler handler : getListeners())
			handler.handleHaltEvent(this, args);
	}
}
