/*
 * Stand-in for CDT's memory browser view: a folder of tabs, each showing the memory words at an
 * address expression of the debug context's simulated target.
 */
package org.eclipse.cdt.debug.ui.memory.memorybrowser;

import com.ti.ccstudio.debug.memoryserver.MemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.ui.DebugUIUtils;
import com.ti.ccstudio.debug.ui.memoryView.rendering.MemoryRendering;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

/**
 * The memory browser view. Its site's selection is the rendering of the selected tab.
 */
public class MemoryBrowser extends ViewPart implements ISelectionProvider
{
	/**
	 * Part property that turns memory analysis on for the renderings of new tabs.
	 */
	private static final String MEMORY_ANALYSIS_PROPERTY = "com.ti.ccstudio.debug.ui.memoryView.rendering.memoryAnalysis";

	/**
	 * Part property that turns the cache background colouring on for the renderings of new tabs.
	 */
	private static final String CACHE_LINE_COLORING_PROPERTY = "com.ti.ccstudio.debug.ui.memoryView.rendering.cacheLineColoring";

	/**
	 * Part property that turns the cache boundary markers on for the renderings of new tabs.
	 */
	private static final String CACHE_HIGHLIGHTING_PROPERTY = "com.ti.ccstudio.debug.ui.memoryView.rendering.cacheHighlighting";

	@Override
	public void createPartControl(Composite parent)
	{
		tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				fireSelectionChanged();
			}
		});
		getSite().setSelectionProvider(this);
	}

	@Override
	public void setFocus()
	{
		tabFolder.setFocus();
	}

	/**
	 * Shows the memory at an address expression of the debug context's target, in the selected
	 * tab, or in a new tab when inNewTab is set or there is no tab yet. The new tab is selected at
	 * once; its words follow when the expression has been evaluated.
	 * 
	 * @param memorySpaceId - the memory page; the simulated targets have one, so it is ignored
	 */
	public void performGo(boolean inNewTab, String expression, String memorySpaceId)
	{
		CTabItem tabItem = tabFolder.getSelection();
		if (inNewTab || tabItem == null)
		{
			final MemoryRendering newRendering = new MemoryRendering(tabFolder);
			newRendering.enableMemoryAnalysis("true".equals(getPartProperty(MEMORY_ANALYSIS_PROPERTY)));
			newRendering.enableBackgroundCacheColorMode("true".equals(getPartProperty(CACHE_LINE_COLORING_PROPERTY)));
			newRendering.enableCacheBoundaryMarkerMode("true".equals(getPartProperty(CACHE_HIGHLIGHTING_PROPERTY)));
			tabItem = new CTabItem(tabFolder, SWT.CLOSE);
			tabItem.setControl(newRendering.getControl());
			tabItem.setData(newRendering);
			tabItem.addDisposeListener(e -> newRendering.getControl().dispose());
			tabFolder.setSelection(tabItem);
			fireSelectionChanged();
		}
		tabItem.setText(expression);
		MemoryRendering rendering = (MemoryRendering) tabItem.getData();

		ThreadDMContext tdm = DebugUIUtils.getDebugThreadDMContext(DebugUITools.getDebugContext());
		if (tdm == null)
		{
			rendering.showError("No debug context");
			return;
		}
		MemoryServer memoryServer = (MemoryServer) tdm.getMemoryDMContext().getMemoryServer();
		MemoryRequestParameters params = new MemoryRequestParameters((short) 0, EnumDspValueType.DSP_LONG, (short) 0,
				EnumStringFormatStyle.C_STYLE_HEX, 0, null, null);
		try
		{
			memoryServer.requestCExpressionEvaluation(this, expression, params,
					new GoRequestClient(rendering, memoryServer), rendering, new long[1], new String[1]);
		}
		catch (Exception e)
		{
			rendering.showError(e.getMessage());
		}
	}

	/**
	 * Kept for the renderings to come; the stand-in has one kind of rendering.
	 */
	public void setDefaultRenderingTypeId(String id)
	{
		defaultRenderingTypeId = id;
	}

	/**
	 * The rendering of the selected tab, or an empty selection when there is no tab.
	 */
	@Override
	public ISelection getSelection()
	{
		ISelection selection = StructuredSelection.EMPTY;
		CTabItem tabItem = tabFolder.getSelection();
		if (tabItem != null)
		{
			selection = new StructuredSelection(tabItem.getData());
		}
		return selection;
	}

	/**
	 * Selects the tab of the rendering given.
	 */
	@Override
	public void setSelection(ISelection selection)
	{
		Object element = ((StructuredSelection) selection).getFirstElement();
		for (CTabItem tabItem : tabFolder.getItems())
		{
			if (tabItem.getData() == element)
			{
				tabFolder.setSelection(tabItem);
				fireSelectionChanged();
			}
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		selectionChangedListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		selectionChangedListeners.remove(listener);
	}

	private void fireSelectionChanged()
	{
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : selectionChangedListeners)
		{
			listener.selectionChanged(event);
		}
	}

	/**
	 * Receives the address of one performGo and shows the memory there in its rendering.
	 */
	private static final class GoRequestClient implements IMemoryRequestClient
	{
		private GoRequestClient(MemoryRendering rendering, MemoryServer memoryServer)
		{
			this.rendering = rendering;
			this.memoryServer = memoryServer;
			this.display = rendering.getControl().getDisplay();
		}

		public void onCExpressionEvaluationCompleteHandler(CExprRequestDescriptor req)
		{
			final boolean isComplete = req.getRequestStatus() == EnumMemoryRequestStates.REQUEST_COMPLETE;
			final long adrs = req.getLongAdrs();
			final String errorInfo = req.getErrorInfoString();
			Runnable show = () ->
			{
				if (!rendering.getControl().isDisposed())
				{
					if (isComplete)
					{
						rendering.showMemory(memoryServer, adrs);
					}
					else
					{
						rendering.showError(errorInfo);
					}
				}
			};
			// The evaluation may complete inside the request, on the UI thread, or later on
			// another thread.
			if (Display.getCurrent() != null)
			{
				show.run();
			}
			else
			{
				display.asyncExec(show);
			}
		}

		public void onMemoryRequestCompleteHandler(MemoryRequestDescriptor req, long requestStartAdrs,
				long requestLengthInMAUs)
		{
		}

		private MemoryRendering rendering;

		private MemoryServer memoryServer;

		private Display display;
	}

	private CTabFolder tabFolder;

	private String defaultRenderingTypeId;

	private ListenerList<ISelectionChangedListener> selectionChangedListeners = new ListenerList<>();
}
