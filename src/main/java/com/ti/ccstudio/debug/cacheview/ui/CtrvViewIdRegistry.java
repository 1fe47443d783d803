package com.ti.ccstudio.debug.cacheview.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the secondary ids of the open cache views.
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

	/// The secondary ids of the open views.
	private static final Set<String> secondaryIds = new HashSet<String>();
}
