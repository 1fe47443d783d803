package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the target started running.
 * Each listener is called with {@link ICtrvTargetRunningEventHandler#handleTargetRunningEvent}.
 */
public class CtrvTargetRunningEvent extends CtrvEvent<ICtrvTargetRunningEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvTargetRunningEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvTargetRunningEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvTargetRunningEventHandler handler : getListeners())
			handler.handleTargetRunningEvent(this);
	}
}
