package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.CacheViewPlugin;

import org.eclipse.core.runtime.Status;

/**
 * A status of the cache view plug-in, e.g. for the message line of a dialog.
 */
public class CtrvStatus extends Status
{
	/**
	 * Constructor for CtrvStatus
	 *
	 * @param message
	 * 		The message of the status.
	 * @param severity
	 * 		The severity, one of the IStatus constants (e.g. IStatus.WARNING).
	 */
	public CtrvStatus(String message, int severity)
	{
		super(severity, CacheViewPlugin.PLUGIN_ID, message);
	}
}
