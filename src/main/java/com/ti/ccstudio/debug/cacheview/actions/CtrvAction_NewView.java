package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import org.eclipse.jface.action.Action;

/**
 * Opens another instance of the cache view. The view gives its run(), which
 * opens the new instance with a fresh secondary id on the view's page.
 */
public class CtrvAction_NewView extends Action
{
	/**
	 * Constructor for CtrvAction_NewView
	 *
	 * @param text
	 * 		The text of the action.
	 * @param view
	 * 		The view whose page gets the new view.
	 */
	public CtrvAction_NewView(String text, ICtrvViewSite view)
	{
		super(text);
	}
}
