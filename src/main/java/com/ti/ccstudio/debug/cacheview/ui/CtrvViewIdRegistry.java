package com.ti.ccstudio.debug.cacheview.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the secondary ids of the open cache views, so a new view can be given
 * an id that no open view uses.
 */
public class CtrvViewIdRegistry
{
	private CtrvViewIdRegistry()
	{
	}

	/**
	 * Register the secondary id of an open view. An id that is already
	 * registered stays registered once.
	 */
	public static synchronized void registerView(String secondaryId)
	{
		secondaryIds.add(secondaryId);
	}

	/**
	 * Deregister the secondary id of a closed view.
	 */
	public static synchronized void deregisterView(String secondaryId)
	{
		secondaryIds.remove(secondaryId);
	}

	/**
	 * Get a secondary id that no registered view uses: the lowest of "0", "1",
	 * ... that is free. The id is registered when the new view opens.
	 */
	public static synchronized String getNewSecondaryId()
	{
		int id = 0;

		while (secondaryIds.contains(Integer.toString(id)))
			id++;

		return Integer.toString(id);
	}

	/// The secondary ids of the open views.
	private static final Set<String> secondaryIds = new HashSet<String>();
}
