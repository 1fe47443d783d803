package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the font of the view changed.
 * Each listener is called with {@link ICtrvFontChangedEventHandler#handleFontChangedEvent}.
 */
public class CtrvFontChangedEvent extends CtrvEvent<ICtrvFontChangedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvFontChangedEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvFontChangedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvFontChangedEventHandler handler : getListeners())
			handler.handleFontChangedEvent(this);
	}
}
