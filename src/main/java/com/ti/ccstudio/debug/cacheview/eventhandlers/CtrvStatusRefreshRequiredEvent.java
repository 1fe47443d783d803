package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;

/**
 * Raised when the status line of the view must show a new status.
 * Each listener is called with {@link ICtrvStatusRefreshRequiredEventHandler#handleStatusRefreshRequiredEvent}.
 */
public class CtrvStatusRefreshRequiredEvent extends CtrvEvent<ICtrvStatusRefreshRequiredEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvStatusRefreshRequiredEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvStatusRefreshRequiredEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 *
	 * @param statusString
	 * 		The status text to show.
	 * @param statusIcon
	 * 		The icon to show with the status text.
	 */
	public void raise(String statusString, EnumStatusIcon statusIcon)
	{
		for (ICtrvStatusRefreshRequiredEventHandler handler : getListeners())
			handler.handleStatusRefreshRequiredEvent(this, statusString, statusIcon);
	}
}
