/*
 * Stand-in for the IDE product's workbench advisor: it opens one window on the stand-in debug
 * perspective, with the IDE's Copy action and Window > Preferences, and saves no workbench state.
 */
package cacheview.stubs.ide;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Workbench advisor of the stand-in IDE.
 */
public class IdeWorkbenchAdvisor extends WorkbenchAdvisor
{
	@Override
	public void initialize(IWorkbenchConfigurer configurer)
	{
		super.initialize(configurer);
		// Every start lays the window out from the perspective again.
		configurer.setSaveAndRestore(false);
	}

	@Override
	public String getInitialWindowPerspectiveId()
	{
		return IdePerspective.ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		return new WorkbenchWindowAdvisor(configurer)
		{
			@Override
			public void preWindowOpen()
			{
				getWindowConfigurer().setTitle("Cache View - simulated targets");
				getWindowConfigurer().setInitialSize(new Point(1280, 960));
				getWindowConfigurer().setShowStatusLine(true);
			}

			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
			{
				// The IDE's edit actions: Copy (Ctrl+C) runs the global copy handler of the active view;
				// and its Window > Preferences, where the Cache view's colours and fonts are changed.
				return new ActionBarAdvisor(configurer)
				{
					@Override
					protected void makeActions(IWorkbenchWindow window)
					{
						register(ActionFactory.COPY.create(window));
						register(ActionFactory.PREFERENCES.create(window));
					}

					@Override
					protected void fillMenuBar(IMenuManager menuBar)
					{
						MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
						windowMenu.add(getAction(ActionFactory.PREFERENCES.getId()));
						menuBar.add(windowMenu);
					}
				};
			}
		};
	}
}
