package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows the contents of the selected cache line in the Memory View, at the
 * line's address.
 */
public class CtrvAction_EditAddress extends Action
{
	/**
	 * Constructor for CtrvAction_EditAddress
	 *
	 * @param text
	 * 		The text of the action.
	 * @param view
	 * 		The view whose selection is shown.
	 */
	public CtrvAction_EditAddress(String text, ICtrvViewSite view)
	{
		super(text);
		this.view = view;
	}

	/**
	 * Only the first selected row is used, as in the view's context menu.
	 */
	@Override
	public void run()
	{
		TableItem[] items = view.getTable().getSelection();

		if ((items.length > 0) && (items[0].getData() instanceof CtrvCacheLineHdlr))
		{
			CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) items[0].getData();

			view.openMemoryWindowAtAdrs(hdlr.getAdrs(), hdlr.isPhysicallyTagged());
		}
	}

	/// The view whose selection is shown.
	private ICtrvViewSite view = null;
}
