package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;

/**
 * Raised when the sort order of the table changed.
 * Each listener is called with {@link ICtrvSortOrderChangedEventHandler#handleSortOrderChangedEvent}.
 */
public class CtrvSortOrderChangedEvent extends CtrvEvent<ICtrvSortOrderChangedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvSortOrderChangedEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvSortOrderChangedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 *
	 * @param newSortOption
	 * 		The new sort option.
	 * @param direction
	 * 		The new sort direction.
	 */
	public void raise(EnumSortOptions newSortOption, int direction)
	{
		for (ICtrvSortOrderChangedEventHandler handler : getListeners())
			handler.handleSortOrderChangedEvent(this, newSortOption, direction);
	}
}
