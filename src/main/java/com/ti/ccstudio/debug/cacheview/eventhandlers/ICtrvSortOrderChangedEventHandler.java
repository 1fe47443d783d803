package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;

import java.util.EventObject;

/**
 * Listener of {@link CtrvSortOrderChangedEvent}: called when the sort order of the table changed.
 */
public interface ICtrvSortOrderChangedEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 * @param newSortOption
	 * 		The new sort option.
	 * @param direction
	 * 		The new sort direction.
	 */
	void handleSortOrderChangedEvent(EventObject sourceObj, EnumSortOptions newSortOption, int direction);
}
