package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the target was connected.
 * Each listener is called with {@link ICtrvTargetConnectedEventHandler#handleTargetConnectedEvent}.
 */
public class CtrvTargetConnectedEvent extends CtrvEvent<ICtrvTargetConnectedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvTargetConnectedEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvTargetConnectedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvTargetConnectedEventHandler handler : getListeners())
			handler.handleTargetConnectedEvent(this);
	}
}
