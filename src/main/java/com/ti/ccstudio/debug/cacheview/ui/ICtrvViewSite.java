package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;

import java.math.BigInteger;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Table;

/**
 * The cache view as its actions see it, so the actions do not depend on the
 * view's implementation.
 */
public interface ICtrvViewSite
{
	/**
	 * Get the table that shows the cache lines.
	 */
	Table getTable();

	/**
	 * Get the viewer of the table that shows the cache lines.
	 */
	TableViewer getTableViewer();

	/**
	 * Get the clipboard of the view.
	 */
	Clipboard getClipboard();

	/**
	 * Show the cache line that holds the given address.
	 *
	 * @param value
	 * 		The new start address.
	 * @param showAdrsFoundStatusMsg
	 * 		True to report in the status line whether the address was found.
	 */
	void setStartAdrs(BigInteger value, boolean showAdrsFoundStatusMsg);

	/**
	 * Show a message in the status line. This may be called from any thread.
	 */
	void setStatusMessage_async(String statusString, EnumStatusIcon statusIcon);

	/**
	 * Show the memory at the given address in the Memory View.
	 *
	 * @param adrs
	 * 		The address to show.
	 * @param isPhysicalAddress
	 * 		True if adrs is a physical address.
	 */
	void openMemoryWindowAtAdrs(BigInteger adrs, boolean isPhysicalAddress);
}
