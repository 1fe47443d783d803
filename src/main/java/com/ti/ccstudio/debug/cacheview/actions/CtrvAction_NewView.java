package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.ui.CtrvViewIdRegistry;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Opens another instance of the cache view, with a secondary id that no open
 * cache view uses.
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
		this.view = view;
	}

	@Override
	public void run()
	{
		IViewSite site = view.getViewSite();

		try
		{
			site.getPage().showView(site.getId(),
									CtrvViewIdRegistry.getNewSecondaryId(),
									IWorkbenchPage.VIEW_ACTIVATE);
		}
		catch (PartInitException e)
		{
			ErrorDialog.openError(site.getShell(),
								  "Error",
								  "Unable to open a new Cache View.",
								  e.getStatus());
		}
	}

	/// The view whose page gets the new view.
	private ICtrvViewSite view = null;
}
