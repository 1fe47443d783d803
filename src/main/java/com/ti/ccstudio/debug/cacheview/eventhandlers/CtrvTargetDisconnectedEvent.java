package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the target was disconnected.
 * Each listener is called with {@link ICtrvTargetDisconnectedEventHandler#handleTargetDisconnectedEvent}.
 */
public class CtrvTargetDisconnectedEvent extends CtrvEvent<ICtrvTargetDisconnectedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvTargetDisconnectedEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvTargetDisconnectedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvTargetDisconnectedEventHandler handler : getListeners())
			handler.handleTargetDisconnectedEvent(this);
	}
}
