/*
 * Stand-in for the IDE's Debug view: it lists the simulated targets given at start, and its
 * selection is the window's debug context.
 */
package cacheview.stubs.ide;

import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTaskListener;
import com.ti.debug.engine.ITargetConnection;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextProvider;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The Debug view of the stand-in IDE. It opens one memory server for each target file named in
 * the system property cacheview.targets (absolute paths joined by ':') and lists the targets as
 * ThreadDMContext elements, labelled with the task name and state. As the IDE's Debug view does,
 * it provides the window's debug context: selecting a target activates it, and a target that runs,
 * connects or disconnects raises a state change of the context.
 */
public class DebugView extends ViewPart implements IDebugContextProvider
{
	/**
	 * Id of the view (plugin.xml).
	 */
	public static final String ID = "cacheview.stubs.ide.DebugView";

	@Override
	public void createPartControl(Composite parent)
	{
		for (String path : System.getProperty("cacheview.targets", "").split(":"))
		{
			if (!path.isEmpty())
			{
				ThreadDMContext tdm = new ThreadDMContext(new MemoryServer(new File(path)));
				IDspTask task = tdm.getTask();
				TargetListener listener = new TargetListener(tdm);
				task.addTaskListener(listener);
				listOfTargets.add(tdm);
				listOfTasks.add(task);
				listOfTaskListeners.add(listener);
			}
		}

		viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new TargetLabelProvider());
		viewer.setInput(listOfTargets);
		viewer.addSelectionChangedListener(e -> fireDebugContextEvent(DebugContextEvent.ACTIVATED));
		getSite().setSelectionProvider(viewer);

		DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow())
				.addDebugContextProvider(this);

		if (!listOfTargets.isEmpty())
		{
			viewer.setSelection(new StructuredSelection(listOfTargets.get(0)));
		}
	}

	@Override
	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose()
	{
		DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow())
				.removeDebugContextProvider(this);
		for (int i = 0; i < listOfTargets.size(); i++)
		{
			listOfTasks.get(i).removeTaskListener(listOfTaskListeners.get(i));
			((MemoryServer) listOfTargets.get(i).getMemoryDMContext().getMemoryServer()).dispose();
		}
		super.dispose();
	}

	@Override
	public IWorkbenchPart getPart()
	{
		return this;
	}

	@Override
	public void addDebugContextListener(IDebugContextListener listener)
	{
		debugContextListeners.add(listener);
	}

	@Override
	public void removeDebugContextListener(IDebugContextListener listener)
	{
		debugContextListeners.remove(listener);
	}

	/**
	 * The selected target.
	 */
	@Override
	public ISelection getActiveContext()
	{
		return viewer.getSelection();
	}

	private void fireDebugContextEvent(int flags)
	{
		DebugContextEvent event = new DebugContextEvent(this, viewer.getSelection(), flags);
		for (IDebugContextListener listener : debugContextListeners)
		{
			listener.debugContextChanged(event);
		}
	}

	/**
	 * Follows one target: relabels it, and re-fires the debug context when the selected one runs,
	 * connects or disconnects. A halt reaches the Cache view through its own task events. The
	 * task raises its events on its own thread.
	 */
	private final class TargetListener implements IDspTaskListener
	{
		private TargetListener(ThreadDMContext tdm)
		{
			this.tdm = tdm;
		}

		private void onTargetStateChanged(boolean isContextChanged)
		{
			viewer.getControl().getDisplay().asyncExec(() ->
			{
				if (!viewer.getControl().isDisposed())
				{
					viewer.update(tdm, null);
					if (isContextChanged
							&& ((IStructuredSelection) viewer.getSelection()).getFirstElement() == tdm)
					{
						fireDebugContextEvent(DebugContextEvent.STATE);
					}
				}
			});
		}

		@Override
		public void onHalted(long pc)
		{
			onTargetStateChanged(false);
		}

		@Override
		public void onRunning()
		{
			onTargetStateChanged(true);
		}

		@Override
		public void onConnected()
		{
			onTargetStateChanged(true);
		}

		@Override
		public void onDisconnected()
		{
			onTargetStateChanged(true);
		}

		@Override
		public void onMemoryChanged(long startAdrs, long lengthInMAUs)
		{
		}

		@Override
		public void onSymbolsLoaded()
		{
		}

		private ThreadDMContext tdm;
	}

	/**
	 * Labels a target with its task name and state, e.g. "C66xx_0 (Suspended - PC 0x00800140)".
	 */
	private static final class TargetLabelProvider extends LabelProvider
	{
		@Override
		public String getText(Object element)
		{
			ThreadDMContext tdm = (ThreadDMContext) element;
			IDspTask task = tdm.getTask();
			String state;
			if (isDisconnected(tdm))
			{
				state = "Disconnected";
			}
			else if (isRunning(tdm))
			{
				state = "Running";
			}
			else
			{
				state = String.format("Suspended - PC 0x%08X", task.getPC());
			}
			return task.getName() + " (" + state + ")";
		}

		@Override
		public Image getImage(Object element)
		{
			ThreadDMContext tdm = (ThreadDMContext) element;
			String imageId = IDebugUIConstants.IMG_OBJS_THREAD_SUSPENDED;
			if (isDisconnected(tdm))
			{
				imageId = IDebugUIConstants.IMG_OBJS_THREAD_TERMINATED;
			}
			else if (isRunning(tdm))
			{
				imageId = IDebugUIConstants.IMG_OBJS_THREAD_RUNNING;
			}
			return DebugUITools.getImage(imageId);
		}

		private static boolean isDisconnected(ThreadDMContext tdm)
		{
			return tdm.getTask().getTargetConnection().getConnectionStatus2() == ITargetConnection.ConnectionStatus.DISCONNECTED;
		}

		private static boolean isRunning(ThreadDMContext tdm)
		{
			return ((MemoryServer) tdm.getMemoryDMContext().getMemoryServer()).getTargetHdlr().isRunning();
		}
	}

	private TableViewer viewer;

	private ArrayList<ThreadDMContext> listOfTargets = new ArrayList<ThreadDMContext>();

	private ArrayList<IDspTask> listOfTasks = new ArrayList<IDspTask>();

	private ArrayList<TargetListener> listOfTaskListeners = new ArrayList<TargetListener>();

	private ListenerList<IDebugContextListener> debugContextListeners = new ListenerList<IDebugContextListener>();
}
