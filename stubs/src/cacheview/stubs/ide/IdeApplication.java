/*
 * Stand-in for the IDE product's application: it starts the Eclipse workbench with the debug
 * perspective of the stand-in IDE.
 */
package cacheview.stubs.ide;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The application (extension org.eclipse.core.runtime.applications, id cacheview.stubs.application).
 * It returns when the workbench window is closed.
 */
public class IdeApplication implements IApplication
{
	@Override
	public Object start(IApplicationContext context) throws Exception
	{
		Display display = PlatformUI.createDisplay();
		try
		{
			int returnCode = PlatformUI.createAndRunWorkbench(display, new IdeWorkbenchAdvisor());
			Object result = IApplication.EXIT_OK;
			if (returnCode == PlatformUI.RETURN_RESTART)
			{
				result = IApplication.EXIT_RESTART;
			}
			return result;
		}
		finally
		{
			display.dispose();
		}
	}

	@Override
	public void stop()
	{
		if (PlatformUI.isWorkbenchRunning())
		{
			final IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.getDisplay().syncExec(() ->
			{
				if (!workbench.getDisplay().isDisposed())
				{
					workbench.close();
				}
			});
		}
	}
}
