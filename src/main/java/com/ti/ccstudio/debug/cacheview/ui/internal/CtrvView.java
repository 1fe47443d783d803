/*
 * Implements a workbench view that lists the cache lines of the halted target chosen in the debug
 * view, in an owner-drawn virtual table with a status row and a dashboard of memory-level
 * checkmarks. contextActivated finds or creates a CtrvDebugContext for the selected memory server,
 * and setDebugContext rewires that context's events and hands it to the table. readCacheInfo
 * schedules a background job that asks the content provider to re-read the cache. When the
 * provider reports the data is ready, refreshDisplay filters, sorts and repaints on the UI thread.
 * Filter settings live in each context's properties and are mirrored in the dashboard. Most UI
 * work is posted with Display.asyncExec, so fields such as tempDebugContext,
 * isContextChangeInProgress and isReadCacheInfoJobPending are shared between callers and the
 * queued runnables.
 */
package com.ti.ccstudio.debug.cacheview.ui.internal;

import com.ti.ccstudio.debug.cacheview.CacheViewPlugin;
import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.actions.CopyCacheLineAction;
import com.ti.ccstudio.debug.cacheview.actions.CtrvAction_EditAddress;
import com.ti.ccstudio.debug.cacheview.actions.CtrvAction_NewView;
import com.ti.ccstudio.debug.cacheview.actions.CtrvAction_SetStartAdrs;
import com.ti.ccstudio.debug.cacheview.enums.EnumDisplayModes;
import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvCacheInfoReadyToDisplayEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvFontChangedEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvMemoryLevelEnableChangedEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRedrawRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvSortOrderChangedEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvStatusRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvCoreHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvDebugContext;
import com.ti.ccstudio.debug.cacheview.preferences.ICtrvViewPreferences;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperties;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_AutoUpdate;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_HighlightMemoryDifferences;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_MaxAdrsToDisplay;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_MinAdrsToDisplay;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowInvalidCacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowL1CacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowL1DCacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowL1PCacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowL2CacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowL3CacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowOnlyChangedCacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowOnlyDirtyCacheLines;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_ShowOnlyMemoryDifferences;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_StartAdrs;
import com.ti.ccstudio.debug.cacheview.ui.AddressBarContributionItem;
import com.ti.ccstudio.debug.cacheview.ui.CtrvColorMgr;
import com.ti.ccstudio.debug.cacheview.ui.CtrvDashboardActionBar;
import com.ti.ccstudio.debug.cacheview.ui.CtrvLogMgr;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableColumnTag;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableContentProvider;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableLabelProvider;
import com.ti.ccstudio.debug.cacheview.ui.CtrvViewFilterDialog;
import com.ti.ccstudio.debug.cacheview.ui.CtrvViewIdRegistry;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;
import com.ti.ccstudio.debug.cacheview.utils.CtrvSaveToXmlFile;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerFilter;
import com.ti.ccstudio.debug.cacheview.virtualgrid.CtrvViewerSorter;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLineDescriptorChanges;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryServer;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.ui.DebugUIUtils;
import com.ti.ccstudio.debug.ui.memoryView.rendering.MemoryRendering;
import com.ti.debug.engine.ITargetConnection;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EventObject;

import org.eclipse.cdt.debug.ui.memory.memorybrowser.MemoryBrowser;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextService;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.INullSelectionListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.services.IDisposable;

/**
 * Cache view: shows the cache lines of the selected debug context in a
 * virtual table, together with a status line and a dashboard of the
 * available memory levels.
 */

public class CtrvView extends ViewPart
        implements IDisposable, ISelectionListener, IDebugContextListener,
        ICtrvViewSite, INullSelectionListener, ICtrvSortOrderChangedEventHandler,
        ICtrvViewPreferences, 
        ICtrvStatusRefreshRequiredEventHandler, 
        ICtrvRefreshRequiredEventHandler,
        ICtrvRedrawRequiredEventHandler,
        ICtrvFontChangedEventHandler, 
        ICtrvCacheInfoReadyToDisplayEventHandler,
        ICtrvMemoryLevelEnableChangedEventHandler, 
        IPropertyChangeListener, ControlListener
{
    
    /**
     * Replaced only through setPreferenceStore, which moves this view's property-change
     * registration from the old store to the new one.
     */
    private IPreferenceStore ctrvPreferenceStore;
    /**
     * Built in createPartControl over the table's columns with LINE_ADDRESS as the first sort key.
     * refreshDisplay hands it to the content provider, and its refresh-required events reach
     * handleRefreshRequiredEvent, which re-reads the cache.
     */
    private CtrvViewerSorter viewSorter = null;
    /**
     * Passed to the content provider's updateDisplayList so that only cache lines that pass the
     * current filter reach the display list.
     */
    private CtrvViewerFilter viewFilter = null;

    /**
     * Holds the dashboard action bar. It has no layout manager, so its position comes from the
     * FormData set in createPartControl and resizeDashboard.
     */
    private SashForm dashboardSashForm;
    private ArrayList<Integer> dashboardCheckboxWeights = new ArrayList<Integer>();

    /**
     * One checkmark per memory level (L1, L1D, L1P, L2, L3). Its changes come back through
     * handleMemoryLevelEnableChangedEvent and are copied into the shown context's properties.
     */
    private CtrvDashboardActionBar dashboardActionBar = null;

    private ImageRegistry jfaceImageRegistry = null;
    
    /**
     * Grey text for invalid lines and for stale rows while a read is pending. It is looked up
     * again in handleFontChangedEvent.
     */
    private Color greyTextColor = null;
    private Color symbolTextFontColor = null;
    private Color normalBackgroundColor = null;
    private Color selectionBackgroundColor = null;
    /**
     * Fonts and colours used by the SetData and paint listeners. All of them are re-read from the
     * JFace registries when colorMgr reports a font change.
     */
    private Font normalTextFont = null;
    private Font italicTextFont = null;
    private Font memoryDifferencesFont = null;

    /**
     * Status row widgets. The three icon labels share one 16 by 16 spot, and setStatusMessage
     * shows at most one of them.
     */
    private Label lblStatus = null;
    private Label lblInfoIcon = null;
    private Label lblWarningIcon = null;
    private Label lblErrorIcon = null;

    
    /**
     * Created in createPartControl. updateMemoryLevelEnableProperties and controlResized push the
     * tag RAM type and the view width into it.
     */
    private CtrvTableLabelProvider labelProvider = null;

    private IWorkbench workbench = PlatformUI.getWorkbench();

    private CtrvLogMgr logMgr = null;

    /**
     * Path picked in the last Save As XML dialog. While it is empty, the dialog proposes a name
     * built from the context name.
     */
    private String defaultXmlFileName = "";
    
    private CtrvColorMgr colorMgr = null;

    /**
     * Whether the dashboard should show. Toggled by actionShowDashboard, and read by
     * refreshDisplay, contextActivated, enableActions and the filter dialog's OK path.
     */
    private boolean isShowDashboard = true;
    
    /**
     * When false, the content provider builds summary rows instead of one row per cache line.
     * actionShowCacheLineDetails toggles it, and the filter dialog forces it true when invalid
     * lines are shown.
     */
    public boolean isShowCacheLineDetails = false;
    
    /**
     * Last mode chosen with actionDisplayMode. It is written into the context properties each time
     * that action runs.
     */
    private EnumDisplayModes displayMode = EnumDisplayModes.ROW_PER_CACHE_LINE;


    /*
     * CTRV Actions
     */
    private Action actionRefresh;
    private Action actionSaveAsXml;
    private Action actionPin;
    private Action actionAutoUpdate;
    private Action actionShowCacheLineDetails;
    private Action actionShowFilterDialog;
    /**
     * actionEditCacheLine and actionCopyCacheLine appear in the table's context menu, and
     * actionCopyCacheLine also serves the workbench Copy command.
     */
    private Action actionEditCacheLine;  // shows the selected cache line in Memory View
    private Action actionCopyCacheLine;
    private Action actionShowDashboard;
    private Action actionHighlightMemoryDifferences;
    private Action actionDisplayMode;

    private CtrvAction_SetStartAdrs actionSetStartAdrs;
    private CtrvAction_NewView actionNewView;
    
    
    /**
     * Static counter shared by every instance. Each New Cache View click uses the current value as
     * the new view's secondary id and then increments it, giving ids "0", "1" and so on.
     */
    public static int secondaryViewId = 0; // used for secondary view id.

    /**
     * The memory browser, rendering, tab and tab folder are remembered after the first opening, so
     * later requests reuse the same rendering tab while it is not disposed.
     */
    MemoryBrowser memoryBrowser = null;
    private MemoryRendering rendering = null;
    private CTabItem tabItem = null;
    private CTabFolder tabFolder = null;
    /**
     * Becomes true once the dashboard checkmarks have been copied into a context's properties.
     * Nothing resets it.
     */
    private boolean haveMemoryLevelEnablePropertiesBeenUpdated = false;

    /**
     * Every action created in createActions except actionNewView. enableActions and disableActions
     * walk this list.
     */
    private ArrayList<Action> listOfActions = null;

    /**
     * Toolbar address box that drives actionSetStartAdrs. It stays disabled until contextActivated
     * finds a usable context.
     */
    protected AddressBarContributionItem addrBarCI = null;

    /**
     * Virtual table viewer. Its input is the shown CtrvDebugContext, and getDebugContext reads
     * that input back.
     */
    private TableViewer tableViewer = null;
    /**
     * Last context passed to setDebugContext. The runnable queued there reads this field rather
     * than its argument, so after quick successive calls every queued runnable installs the most
     * recent context.
     */
    private CtrvDebugContext tempDebugContext = null;
    /**
     * True from setDebugContext until its queued runnable runs. While it is set, the paint
     * listener draws every row grey and italic.
     */
    private boolean isContextChangeInProgress = false;
    
    /**
     * One CtrvDebugContext per memory server met so far, searched by contextActivated. Each entry
     * is disposed in dispose.
     */
    private ArrayList<CtrvDebugContext> listOfDebugContexts = null;
    private boolean isPinned = false;
    
    private String statusStringToDisplay = "";
    private EnumStatusIcon statusIconToDisplay = EnumStatusIcon.NONE;
    
    /**
     * Kept so controlResized can read the client width of the view's area.
     */
    private Composite parentComposite;
    
    /** The number of instances of this view */
    private static int fViewCount = 0;
    
    /**
     * Address of the last memory-window request. ConfigureTiMemoryViewJob reads it when it finally
     * runs, so a later request made during its delay wins.
     */
    BigInteger lastMemoryWindowAdrs = BigInteger.ZERO;

    /**
     * Created on first use by getClipboard and disposed in dispose.
     */
    private Clipboard clipboard = null;
    
    /**
     * Counts the read jobs created. It is only used in trace messages.
     */
    int JobNumber = 0;
    /**
     * Most recent cache-read job. readCacheInfo cancels it before it schedules the next one.
     */
    Job readCacheInfoJob = null;
    
    /**
     * True from a readCacheInfo call until its job finishes, and also set when the context being
     * replaced was running. The paint listener greys rows while it is set.
     */
    private boolean isReadCacheInfoJobPending = false;

    /**
     * Whether the last activation picked a connected context whose memory server supports tag RAM
     * decoding. refreshDisplay does nothing while it is false.
     */
    protected boolean isContextEnabled = false;
    /**
     * Set only when contextActivated enables a context. The memory-difference highlight flag is
     * read from this context, not from the table input.
     */
    private CtrvDebugContext lastActiveDebugContext = null;
    /**
     * Copied from the setStartAdrs argument and read by the runnable that method posts, so the
     * latest call decides whether "found" messages appear.
     */
    private boolean showAdrsFoundStatusMsg = false;
    
    /** Has the part been disposed? */
    private volatile boolean disposed = false;


    
    /**
     * Only non-widget state is built here. The colour manager is hooked for redraw and font events
     * now, but colorMgr.init() waits for createPartControl.
     */
    public CtrvView()
    {
        
        listOfActions = new ArrayList<Action>();
        listOfDebugContexts = new ArrayList<CtrvDebugContext>();
        colorMgr = new CtrvColorMgr();
        colorMgr.onRedrawRequiredEvent.addListener(this);
        colorMgr.onFontChangedEvent.addListener(this);
        
    }

    public ArrayList<Action> getListOfActions()
    {
        return listOfActions;
    }

    public AddressBarContributionItem getAddressBar()
    {
        return addrBarCI;

    }

    public TableViewer getTableViewer()
    {
        return tableViewer;
    }

    /**
     * Valid only after createPartControl has built tableViewer.
     */
    public Table getTable()
    {

        return tableViewer.getTable();
    }


    /**
     * Called for every row by the SetData listener and for every cell by the paint listener. It
     * returns false until some context has been activated.
     */
    public boolean isHighlightMemoryDifferences()
    {

        boolean result = false;

        if (lastActiveDebugContext != null)
        {
            CtrvProperty_HighlightMemoryDifferences property = lastActiveDebugContext
                    .getProperties().highlightMemoryDifferencesObj;

            result = property.getValue();
        }


        return result;
    }


    /**
     * Does nothing when no context has been activated yet.
     */
    public void setHighlightMemoryDifferences(boolean value)
    {

        if (lastActiveDebugContext != null)
        {
            CtrvProperty_HighlightMemoryDifferences property = lastActiveDebugContext
                    .getProperties().highlightMemoryDifferencesObj;

            property.setValue(value);
        }

    }

    /**
     * Returns the debug context shown in the table.
     */
    public CtrvDebugContext getDebugContext()
    {
        // Returns null before the first input is set or after it is cleared. Because
        // setDebugContext installs its input in a queued runnable, right after that call this
        // still returns the previous context.
        return (CtrvDebugContext) tableViewer.getInput();
    }


    public void setDebugContext(final CtrvDebugContext value)
    {
        try
        {
            // Trace settings are re-read on each context switch, and the guarded trace block
            // swallows its own errors so tracing cannot stop the switch.
            CtrvTrace.refreshTraceSettings();
            try 
            {
                if (CtrvTrace.IsTraceInfoEnabled && (value != null))
                {
                    if (!value.isRunning())
                    {
                        CtrvTrace.logInfo("setDebugContext(isRunning = " 
                                + value.isRunning() + ")", 
                                "CtrvView.setDebugContext", 
                                value.getTargetInfo());
                    }
                    
                }
                
            }
            catch (Exception e)
            {
                //ignore
            }        
    
            // The old context is taken from the table input, which is still the previous value
            // even if an earlier switch is queued but has not yet run.
            CtrvDebugContext oldDebugContext = getDebugContext();
    
            if (value != null)
            {
                // Passing the context already shown skips the rewiring and the queued install, and
                // only the redraw below happens.
                if (oldDebugContext != value)
                {
    
                    // The old context stops feeding this view, so its status, redraw and refresh
                    // events no longer act on a table that shows another context.
                    if (oldDebugContext != null)
                    {
                        oldDebugContext.onStatusRefreshRequiredEvent.removeListener(this);
                        oldDebugContext.onRedrawRequiredEvent.removeListener(this);
                        oldDebugContext.onRefreshRequiredEvent.removeListener(this);
                    }
    
                    value.onStatusRefreshRequiredEvent.addListener(this);
                    value.onRefreshRequiredEvent.addListener(this);
                    value.onRedrawRequiredEvent.addListener(this);
    
                    CtrvProperty_StartAdrs propertyStartAdrs = value.getProperties().getStartAdrsObj();
    
                    // The start-address action now edits the new context's start address property.
                    // The queued runnable reads that property back to scroll the table.
                    actionSetStartAdrs.setProperty(propertyStartAdrs);
                    tempDebugContext = value;
                    // The flag is raised here and cleared by the runnable below, so cells painted
                    // in between are drawn as stale.
                    isContextChangeInProgress = true;
    
                    Display.getDefault().asyncExec(new Runnable()
                    {
    
                        public void run()
                        {
                            isContextChangeInProgress = false;
                            // Skips the install when the context was cleared or disposed before
                            // this runnable ran.
                            if (tempDebugContext == null || tempDebugContext.isDisposed())
                            {
                                return;
                            }
                            try
                            {
                                tableViewer.setInput(tempDebugContext);
    
                                // Only a connected, halted context with cache data ready gets the
                                // dashboard refresh, the scroll to its start address and a full
                                // redisplay. Otherwise only the input changes and the rows wait
                                // for the next read.
                                if ((!tempDebugContext.isDisconnected())
                                        && (!tempDebugContext.isRunning())
                                        && (tempDebugContext.isCacheInfoReady()))
                                {
                                    if (CtrvTrace.IsTraceErrorsEnabled)
                                    {
                                        CtrvTrace.logInfo("About to create new Job "
                                                        + JobNumber,
                                                "CtrvView.setDebugContext.asyncExec", 
                                                tempDebugContext.getTargetInfo());
                                    }
                                    updateCacheCheckboxesInToolbar(tempDebugContext);
                                    redrawTable();
    
                                    CtrvProperty_StartAdrs startAdrsProperty = 
                                            (CtrvProperty_StartAdrs) actionSetStartAdrs.getProperty();
    
                                    if (startAdrsProperty != null)
                                    {
                                        // Scrolls to the saved start address without posting an
                                        // "address found" message.
                                        setStartAdrs(startAdrsProperty.getValue(), false);
                                    }
    
                                    refreshDisplay();
                                }
                            }
                            catch (Exception ex)
                            {
                                // The flag is cleared again here, so an error during the install
                                // does not leave the table greyed.
                                isContextChangeInProgress = false;
                                CtrvTrace.logException("Exception running actionRefresh job",
                                                       "CtrvView.setDebugContext..run",
                                                       ex, 
                                                       tempDebugContext.getTargetInfo());
                            }
    
                                                                                       
                        }
                    });
    
                } // if
    
                // If the context being replaced was running, the read-pending flag is set so rows
                // paint greyed until a read job clears it.
                if ((oldDebugContext != null) && oldDebugContext.isRunning())
                {
                    isReadCacheInfoJobPending = true;
                }
    
                redrawTable();
            }
            else
            {
                // A null context clears the table: the old context is unhooked now, and the input
                // is set to null later on the UI thread.
                if (oldDebugContext != null)
                {
                    oldDebugContext.onStatusRefreshRequiredEvent.removeListener(this);                
                    oldDebugContext.onRedrawRequiredEvent.removeListener(this);
                    oldDebugContext.onRefreshRequiredEvent.removeListener(this);
                }
    
                // Clear the table data.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        // The content provider is installed in createPartControl, so this check
                        // makes the clear do nothing when it runs earlier.
                        if (tableViewer.getContentProvider() != null)
                        {
                            try
                            {
                                tableViewer.setInput(null);
                            }
                            catch (Exception e)
                            {
                                // ignore
                            }
                        }
                        redrawTable();
                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Errors during the switch are only logged, and only when error tracing is on.
            if (CtrvTrace.IsTraceErrorsEnabled)
            {
                CtrvTrace.logException("Exception setting Debug Context",
                                       "CtrView.etDebugContext", 
                                       ex, 
                                       null);
            }
        }
    }

    /**
     * Rebuilds the display list on the calling thread, then posts the UI update. The filter and
     * sort run before the runnable, so setItemCount there sees the final list size.
     */
    private void refreshDisplay()
    {

        // A view with no enabled context has nothing to show and returns at once.
        if (isContextEnabled == false)
        {
            return; // nothing to display, return without doing anything
        }
        
        if (isLocked())
        {
            return;
        }
        
        if (CtrvTrace.IsTraceInfoEnabled)
        {
            CtrvTrace.logInfo("refreshDisplay called", 
                              "CtrvView.refreshDisplay", 
                              null);
        }

        CtrvTableContentProvider contentProvider = 
                (CtrvTableContentProvider) tableViewer.getContentProvider();

        // Details off means summary rows on, so this flag always follows isShowCacheLineDetails.
        contentProvider.setIsShowSummaryEnabled(!isShowCacheLineDetails);

        //need to update list and sort for text rendering to be correct
        contentProvider.updateDisplayList(viewFilter);
        contentProvider.sort(viewSorter);
        
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {

                // The view or table may have been disposed while this runnable waited in the
                // queue.
                if (isDisposed() || getTable().isDisposed())
                {
                    return;
                }
                
                // A view whose shell is hidden skips the whole UI update, including the status
                // text and the item count.
                if (!isAvailable() || !isVisible())
                {
                    // nothing to redraw while the view is unavailable or hidden
                    return;
                }
                
                // isContextEnabled is checked again because contextActivated may have changed it
                // since the post.
                if (isContextEnabled)
                {
                    CtrvTableContentProvider contentProvider = 
                            (CtrvTableContentProvider) tableViewer.getContentProvider();
                    CtrvDebugContext debugCtx = 
                            contentProvider.getDebugContext();
    
                    if (debugCtx != null)
                    {
                        // The dashboard is rebuilt for the context and shown if it was hidden, but
                        // only while the user wants a dashboard.
                        if (isShowDashboard)
                        {
                            updateCacheCheckboxesInToolbar(debugCtx);
                            if (!isDashboardVisible())
                            {
                                showDashboard();
                            }
                        }
    
                        // Builds a summary message. For example, 1024 lines read, 200 valid and 50
                        // displayed gives "Cache Display complete: 1024 cache lines read, 200
                        // valid, 50 displayed". In row-per-symbol mode the tail is the count of
                        // symbols read from the target instead.
                        String statusMsg = "Cache Display complete: "
                                + Integer.toString(debugCtx
                                        .getTotalNumCacheLines())
                                + " cache lines read, ";
                        
                        if (debugCtx.getProperties().getDisplayMode() == 
                                EnumDisplayModes.ROW_PER_SYMBOL)
                        {
                            statusMsg += Integer
                                .toString(debugCtx.getNumSymbolsLoaded())
                                + " read from the target";
                        }
                        else
                        {
                            statusMsg += 
                                Integer.toString(debugCtx.getTotalNumValidCacheLines())
                                + " valid, "
                                + Integer
                                    .toString(contentProvider.getDisplayList().size())
                                + " displayed";
                              }
                        // With INFO the label text stays as it is; only the info icon and the
                        // tooltips change. The PROGRESS call below then sets the text and replaces
                        // those tooltips with infoString.
                        setStatusMessage(statusMsg, EnumStatusIcon.INFO);
    
                        // Changes are logged only for a halted context with a valid PC, with
                        // change logging enabled and a log manager present.
                        if ((!debugCtx.isRunning()) && debugCtx.isPCValid()
                                && debugCtx.getProperties().isLogChangesEnabled()
                                && (logMgr != null))
                        {
                            logMgr.logStringToOutputWindow(
                                    contentProvider.getDisplayList(),
                                    debugCtx.getName(),
                                    debugCtx.getPC());
                        }
    
                        // In a virtual table the item count decides how many rows exist. Rows are
                        // then filled on demand, so it must equal the display list size.
                        tableViewer.setItemCount(
                                contentProvider.getDisplayList().size());
    
                        String infoString = debugCtx.getCacheInfoReadyString();
    
                        // Appends the filtered count. For example, a ready string followed by 37
                        // displayed lines ends in " (37 after filtering)".
                        infoString += " (" + 
                                contentProvider.getDisplayList().size()
                                + " after filtering)";
    
                        setStatusMessage(infoString, EnumStatusIcon.PROGRESS);
    
                        if (CtrvTrace.IsTraceInfoEnabled)
                        {
                            String taskName = debugCtx.getName();
                            CtrvTrace.logInfo("Refreshing view", 
                                    (taskName + " CtrvView.refreshDisplay"), 
                                    null);
                        }
                        

                        // The table is shown, and the actions enabled with it, before
                        // refresh(true) redraws the rows with fresh labels.
                        showTable();
                        tableViewer.refresh(true);
                        
                    } // end if (debugCtx != null)
                    else
                    {
                        // A null context in the content provider hides the table and disables the
                        // actions.
                        hideTable();
                    }
    
                } // end if ( isContextEnabled)
            } // end run()

        }); // end Display.getDefault().asyncExec()
    } // end refreshDisplay()

    /**
     * The redraw is posted to the UI thread, so the background read job and event handlers on
     * other threads can call this.
     */
    public void redrawTable()
    {
        
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                getTable().redraw();
            }
        });
    }

    public ArrayList<CtrvDebugContext> getListOfDebugContexts()
    {
        return listOfDebugContexts;
    }

    /**
     * @return the isPinned
     */
    public boolean isPinned()
    {
        return isPinned;
    }

    /**
     * @param value the isPinned to set
     */
    public void setIsPinned(boolean value)
    {
        isPinned = value;

        actionPin.setChecked(value);
        if (isPinned)
        {
            CtrvDebugContext dbgCtx = getDebugContext();
            
            actionPin.setToolTipText("Pinned to " + dbgCtx.getName());
        }
        else
        {
            actionPin.setToolTipText("Pin to current device");
        }
    }

    /**
     * Event handler for the onStatusRefreshRequiredEvent event, fired by the
     * debug context.
     * 
     * @param sourceObj The object that broadcast the event.
     * @param statusString The status text to show.
     * @param statusIcon The icon to show with the status text.
     */
    public void handleStatusRefreshRequiredEvent(final EventObject sourceObj, 
                                                 String statusString, 
                                                 EnumStatusIcon statusIcon)
    {

        // Uses the async variant so the label changes on the UI thread whichever thread fired the
        // event.
        setStatusMessage_async(statusString, statusIcon);

    }

    /**
     * Event handler for the onRefreshRequired event, fired by the debug
     * context.
     * 
     * @param sourceObj The object that broadcast the event.
     * 
     */
    public void handleRefreshRequiredEvent(final EventObject sourceObj)
    {

        // re-read the cache info if the CPU is halted
        if (getDebugContext() != null && (!getDebugContext().isRunning()) )
        {
            // Reached from the debug context and from viewSorter. A running target is skipped
            // because its cache is not read until it halts.
            readCacheInfo("(flushing)");
        }

    }

    /**
     * Update Memory Level Enable properties (the checkmarks in the dashboard
     * action bar)
     */
    private void updateMemoryLevelEnableProperties_async()
    {

        // The sync and the refresh run later on the UI thread, against whatever context the table
        // shows by then.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                updateMemoryLevelEnableProperties(getDebugContext());
                refreshDisplay();
            }
        });
    }

    /**
     * Copies the dashboard checkmarks into the context's properties, one memory level at a time.
     * Each level first records whether the target supports it, and its value is written only when
     * it differs from the checkmark. With a null context nothing happens and the updated flag
     * stays unchanged.
     */
    private void updateMemoryLevelEnableProperties(CtrvDebugContext debugCtx)
    {

        EnumCacheTagRamType ctrType = EnumCacheTagRamType.ALL;

        CtrvDashboardActionBar actionBar = dashboardActionBar;

        if (debugCtx != null)
        {

            // correct the sense of the checkboxes
            CtrvCoreHdlr core = debugCtx.getCoreHdlr();

            if (CtrvTrace.IsTraceInfoEnabled)
            {
                CtrvTrace.logInfo(
                        "cacheTagRamType=" + core.getCacheTagRamType(),
                        "CtrvView.updateMemoryLevelEnableProperties",
                        null);
            }

            ctrType = core.getCacheTagRamType();
            // The label provider is given this core's cache tag RAM type before any row is
            // labelled for it.
            labelProvider.setCacheTagRamType(ctrType);

            CtrvProperties properties = debugCtx.getProperties();

            properties.showL1CacheLinesObj.setIsMemoryLevelSupported(
                    actionBar.isMemoryLevelSupported(EnumMemoryLevelIndex.L1));
            // The checkmark, not the stored property, decides whether the level is shown. For
            // example, an L1 property of true with an unchecked L1 box becomes false.
            boolean isMemoryLevelEnabled = actionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1);
            
            if (properties.showL1CacheLines() != isMemoryLevelEnabled)
            {
                properties.showL1CacheLinesObj.setValue(
                    isMemoryLevelEnabled);
            }

            properties.showL1DCacheLinesObj.setIsMemoryLevelSupported(
                    actionBar.isMemoryLevelSupported(EnumMemoryLevelIndex.L1D));
            isMemoryLevelEnabled = actionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1D);            
            
            if (properties.showL1DCacheLines() != isMemoryLevelEnabled)
            {
                properties.showL1DCacheLinesObj.setValue(
                    isMemoryLevelEnabled);
            }

            properties.showL1PCacheLinesObj.setIsMemoryLevelSupported(
                    actionBar.isMemoryLevelSupported(EnumMemoryLevelIndex.L1P));
            isMemoryLevelEnabled = actionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1P);            
            
            if (properties.showL1PCacheLines() != isMemoryLevelEnabled)
            {
                properties.showL1PCacheLinesObj.setValue(
                    isMemoryLevelEnabled);
            }

            properties.showL2CacheLinesObj.setIsMemoryLevelSupported(
                    actionBar.isMemoryLevelSupported(EnumMemoryLevelIndex.L2));
            isMemoryLevelEnabled = actionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L2);            
            
            if (properties.showL2CacheLines() != isMemoryLevelEnabled)
            {
                properties.showL2CacheLinesObj.setValue(
                    isMemoryLevelEnabled );
            }

            properties.showL3CacheLinesObj.setIsMemoryLevelSupported(
                    actionBar.isMemoryLevelSupported(EnumMemoryLevelIndex.L3));
            isMemoryLevelEnabled = actionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L3);            
            
            if (properties.showL3CacheLines() != isMemoryLevelEnabled)
            {
                properties.showL3CacheLinesObj.setValue(
                    isMemoryLevelEnabled);
            }
            

            // The filter toolbar button is re-checked on the UI thread, because the change may
            // alter whether the context counts as filtered.
            updateFilterStatus();

            // Once set, handleCacheInfoReadyToDisplayEvent stops scheduling this sync after each
            // read.
            haveMemoryLevelEnablePropertiesBeenUpdated = true;
        }
    }

    /**
     * Copies the five show-level properties back into the dashboard checkmarks, the opposite
     * direction of updateMemoryLevelEnableProperties. A checkmark is set only when it differs from
     * its property.
     */
    private void updateDashboardMemoryLevelEnables(CtrvProperties properties)
    {
        boolean isMemoryLevelEnabled = properties.showL1CacheLines();
        
        if ( dashboardActionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1) 
                != isMemoryLevelEnabled)
        {
            dashboardActionBar.setIsMemoryLevelEnabled(
                EnumMemoryLevelIndex.L1, isMemoryLevelEnabled);
        }

        isMemoryLevelEnabled = properties.showL1DCacheLines();
        
        if ( dashboardActionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1D) 
                != isMemoryLevelEnabled)
        {
            dashboardActionBar.setIsMemoryLevelEnabled(
                EnumMemoryLevelIndex.L1D, isMemoryLevelEnabled);
        }
        
        isMemoryLevelEnabled = properties.showL1PCacheLines();
        
        if ( dashboardActionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L1P) 
                != isMemoryLevelEnabled)
        {
            dashboardActionBar.setIsMemoryLevelEnabled(
                EnumMemoryLevelIndex.L1P, isMemoryLevelEnabled);
        }
        
        isMemoryLevelEnabled = properties.showL2CacheLines();
        
        if ( dashboardActionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L2) 
                != isMemoryLevelEnabled)
        {
            dashboardActionBar.setIsMemoryLevelEnabled(
                EnumMemoryLevelIndex.L2, isMemoryLevelEnabled);
        }
        
        isMemoryLevelEnabled = properties.showL3CacheLines();
        
        if ( dashboardActionBar.isMemoryLevelEnabled(EnumMemoryLevelIndex.L3) 
                != isMemoryLevelEnabled)
        {
            dashboardActionBar.setIsMemoryLevelEnabled(
                EnumMemoryLevelIndex.L3, isMemoryLevelEnabled);
        }
        
        updateFilterStatus();
    }
    
    /**
     * Sets the IPreferenceStore used for Ctrv Preferences and registers this
     * view to listen to its change events.
     * 
     * @param store the IPreferenceStore to set
     */
    protected void setPreferenceStore(final IPreferenceStore store)
    {
        // remove listeners from old IPreferenceStore
        if (ctrvPreferenceStore != null)
        {
            ctrvPreferenceStore.removePropertyChangeListener(this);
        }

        ctrvPreferenceStore = store;

        // add listeners to new IPreferenceStore
        if (ctrvPreferenceStore != null)
        {
            ctrvPreferenceStore.addPropertyChangeListener(this);
        }

    }

    /**
     * Sets the status text and shows the matching status icon.
     * 
     * @param value the status text to set
     * @param statusIcon the icon to show
     */
    public void setStatusMessage(String value, EnumStatusIcon statusIcon)
    {

        // The status label's tooltip always gets the full text, whatever the icon, so text cut off
        // by the label width can still be read.
        lblStatus.setToolTipText(value);

        switch (statusIcon)
        {

            // NONE sets the text and leaves any icon that is already visible as it is.
            case NONE:
            {
                lblStatus.setText(value);
                break;
            }
            // INFO_WITH_LABEL sets the text and then carries on into the INFO case to show the
            // info icon.
            case INFO_WITH_LABEL:
            {
                lblStatus.setText(value);
            }
            // INFO shows the info icon and sets tooltips, but leaves the label text unchanged
            // unless it came from INFO_WITH_LABEL.
            case INFO:
            {
                lblInfoIcon.setVisible(true);
                lblWarningIcon.setVisible(false);
                lblErrorIcon.setVisible(false);

                lblInfoIcon.setToolTipText(value);

                // The icons fill the 16 pixels at the left of the row, so the text starts at x =
                // 18, clear of whichever icon is shown.
                lblStatus.setLocation(new Point(18, 0));

                break;
            }

            // PROGRESS uses the same icon as INFO but also replaces the label text.
            case PROGRESS:
            {
                lblInfoIcon.setVisible(true);
                lblWarningIcon.setVisible(false);
                lblErrorIcon.setVisible(false);

                lblInfoIcon.setToolTipText(value);

                lblStatus.setLocation(new Point(18, 0));
                lblStatus.setText(value);

                break;
            }

            case WARNING:
            {
                lblInfoIcon.setVisible(false);
                lblWarningIcon.setVisible(true);
                lblErrorIcon.setVisible(false);

                lblWarningIcon.setToolTipText(value);

                lblStatus.setLocation(new Point(18, 0));
                lblStatus.setText(value);

                break;
            }

            case ERROR:
            {
                lblInfoIcon.setVisible(false);
                lblWarningIcon.setVisible(false);
                lblErrorIcon.setVisible(true);

                lblErrorIcon.setToolTipText(value);

                lblStatus.setLocation(new Point(18, 0));
                lblStatus.setText(value);

                break;
            }

            // Any other icon value changes only the tooltip set above.
            default:
            {
                break;
            }

        } // end switch ( statusIcon )

     }

    
    /**
     * Gets the text of the status.
     * 
     * @return the text in the status line or the empty string.
     */
    public String getStatusMessage()
    {

        return lblStatus.getText();

    }

    public void setStatusMessage_async(final String statusString, 
                                       final EnumStatusIcon statusIcon)
    {
        // The text and icon are kept in fields, but each runnable shows its own pair. For
        // example, "Connected." followed at once by "" with NONE shows the info icon with
        // "Connected." as its tooltip, then the empty text.
        statusStringToDisplay = statusString;
        statusIconToDisplay = statusIcon;
        
        // The runnable captures its own arguments rather than the fields, so queued messages
        // appear in the order they were posted.
        Display.getDefault().asyncExec(new Runnable()
        {

            public void run()
            {
                setStatusMessage(statusString, statusIcon);
            }

        });

    } // end setStatusMessage_async()


    /**
     * fViewCount counts views opened in this session. Nothing lowers it, so the page
     * scan below runs only for the first view.
     */
    public void init(IViewSite site) throws PartInitException
    {
        // The workbench site must be stored by super.init before the registry and page scan below
        // run.
        super.init(site);

        // Register the view with our view registry
        fViewCount++;

        // Only views with a secondary id are registered. The first view opened has none.
        String secondaryId = site.getSecondaryId();
        if (secondaryId != null)
        {
            CtrvViewIdRegistry.registerView(secondaryId);
        }

        // When the first view of the session is opened, also register the
        // secondary ids of all views already present in the active page.
        if ((fViewCount == 1) && (CacheViewPlugin.getActiveWorkbenchWindow() != null)
                && (CacheViewPlugin.getActiveWorkbenchWindow().getActivePage() != null))
        {

            // Views restored with the page may already carry secondary ids, so these are
            // registered to keep the registry in step with what is open.
            IViewReference[] references = 
                    CacheViewPlugin.getActiveWorkbenchWindow().getActivePage().getViewReferences();

            for (int i = 0; i < references.length; i++)
            {
                if ((references[i].getSecondaryId() != null))
                {
                    CtrvViewIdRegistry.registerView(references[i].getSecondaryId());
                }
            }
        }
    }


    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    public void createPartControl(Composite parent)
    {
        // controlResized keeps viewAreaWidth and the dashboard size in step with the parent's
        // size.
        parent.addControlListener(this);
        
        parentComposite = parent;
        
        // This view follows debug context changes from now on. dispose removes the listener.
        DebugUITools.getDebugContextManager()
            .getContextService(getSite().getWorkbenchWindow()).addDebugContextListener(this);

        // The sash form has no layout of its own. Its bounds come from FormData once the parent
        // switches to FormLayout, and from resizeDashboard.
        dashboardSashForm = new SashForm(parent, SWT.HORIZONTAL);
        dashboardSashForm.setLayout(null);

        // Colours are created here and not in the constructor, once a display exists for the part.
        colorMgr.init();
        
        if (jfaceImageRegistry == null)
        {
            jfaceImageRegistry = JFaceResources.getImageRegistry();
        }
        
        // Both registry listeners are removed again in dispose.
        JFaceResources.getFontRegistry().addListener(this);
        JFaceResources.getColorRegistry().addListener(this);

        greyTextColor = JFaceResources.getColorRegistry().get(
            "com.ti.ccstudio.debug.ui.inaccessibleMemory");
        
        normalBackgroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        
        selectionBackgroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        
        // The same registry keys are looked up again in handleFontChangedEvent, so these fields
        // always hold the current registry values.
        normalTextFont = 
            JFaceResources.getFont(
                    "com.ti.ccstudio.debug.cacheview.ctrvFont");

        italicTextFont = 
                JFaceResources.getFontRegistry().getItalic(
                        "com.ti.ccstudio.debug.cacheview.ctrvFont");
        
        symbolTextFontColor = JFaceResources.getColorRegistry().get(
            "com.ti.ccstudio.debug.ui.symbolFontColor");
        
        memoryDifferencesFont =
                JFaceResources.getFont(
                        "com.ti.ccstudio.debug.cacheview.ctrvMemoryDifferencesFont");
                    
        updateFontHeight();
        
        // SWT.VIRTUAL creates rows only when they become visible, using the item count that
        // refreshDisplay sets. FULL_SELECTION selects whole rows, which the paint listener relies
        // on when it checks selection.
        tableViewer = new TableViewer(parent, SWT.VIRTUAL | SWT.BORDER
                | SWT.FULL_SELECTION);

        final Table table = tableViewer.getTable();
        table.setFont(normalTextFont);
        table.setToolTipText("");

        // Handles the tooltip label. A mouse-down passes the click on to the table as a selection
        // of the hovered row, then falls through to the exit case, so both events close the
        // tooltip shell.
        Listener labelListener = new Listener()
        {
            public void handleEvent(Event event)
            {
                Label label = (Label) event.widget;
                Shell shell = label.getShell();
                switch (event.type)
                {
                    case SWT.MouseDown:
                        Event e = new Event();
                        // The row under the mouse is stored on the label when the tooltip is
                        // built, under the key "_TABLEITEM".
                        e.item = (TableItem) label.getData("_TABLEITEM");
                        // Assuming table is single select, set the selection as if
                        // the mouse down event went through to the table
                        getTable().setSelection(new TableItem[] {(TableItem) e.item });
                        // Firing Selection by hand lets the table's selection listeners react as
                        // if the table itself had been clicked.
                        getTable().notifyListeners(SWT.Selection, e);
                    case SWT.MouseExit:
                        shell.dispose();
                        break;
                } // end switch(event.type)
                
            } // end handleEvent()
            
        }; // end listener = new Listener()


        // Shows a tooltip shell for the table cell under the mouse and
        // closes it again on key, mouse move, double click or dispose.
        Listener tableListener = new Listener()
        {
            // At most one tooltip shell exists per table: every hover disposes the previous one,
            // and key, move, double-click and dispose events close it.
            Shell tip = null;
            Label label = null;
            
            public void handleEvent(Event event)
            {
                switch (event.type)
                {
                    case SWT.MouseDoubleClick:
                    {
                        // A double-click toggles cache line details, then falls through to close
                        // any open tooltip.
                        actionShowCacheLineDetails.run();
                    }
                    case SWT.KeyDown:
                    case SWT.MouseMove:
                    case SWT.Dispose:
                    {
                        if (tip != null)
                        {
                            tip.dispose();
                            tip = null;
                            label = null;
                        }
                        break;
                    }
                    // Builds a tooltip for the cell under the mouse, choosing its text by the
                    // column's sort option.
                    case SWT.MouseHover:
                    {
                        TableItem item = getTable().getItem(new Point(event.x, event.y));
                        if (item != null)
                        {
                            // A second hover replaces the open tooltip instead of stacking shells.
                            if (tip != null && !tip.isDisposed())
                                tip.dispose();

                            // A tool shell kept on top of the view's shell, so the tooltip floats
                            // above the table without taking a taskbar entry.
                            tip = new Shell(getViewSite().getShell(), SWT.ON_TOP | SWT.TOOL);
                            tip.setLayout(new FillLayout());
                            label = new Label(tip, SWT.NONE);

                            Display display = getViewSite().getShell().getDisplay();

                            label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
                            label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));

                            label.setData("_TABLEITEM", item);

                            //grab item tag, then text
                            String tooltipText = "";
                            // The column tag's general tooltip is the default text. It remains the
                            // text for rows whose data is not a cache line handler.
                            TableColumn col = getColumnUnderMouse(item, event.x, event.y);
                            CtrvTableColumnTag tag = null;
                            EnumSortOptions colSortOption = EnumSortOptions.CACHE_NAME;
                            
                            if(col != null)
                            {
                                tag = (CtrvTableColumnTag) col.getData();
                                colSortOption = tag.getSortOption();
                                tooltipText = " " +
                                         tag.getColumnCellTooltip() + " ";
                            }
                            
                            CtrvCacheLineHdlr cacheLineHdlr = null;
                            
                            if (item.getData() instanceof CtrvCacheLineHdlr)
                            {
                                cacheLineHdlr = (CtrvCacheLineHdlr) item.getData();
                                if (cacheLineHdlr != null)
                                {
                                    // numCacheLines is the number of lines a summary row stands
                                    // for, or 1 for a single line. Only the address columns use
                                    // it.
                                    int numCacheLines = (cacheLineHdlr.isASummary() ? 
                                            cacheLineHdlr.getNumCacheLinesInSummary() : 1);
                                                                
                                    
                                    // Chooses the text for the hovered column. Columns not listed
                                    // keep the empty text, which gets the leading space added
                                    // below.
                                    switch (colSortOption)
                                    {
                                        case CACHE_NAME:
                                        {
                                            tooltipText =  cacheLineHdlr.getTooltipText_CacheName();
                                            break;
                                        }
                                        case SET_NUMBER:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_SetId();
                                            break;
                                        }
                                        case WAY_NUMBER:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_WayNum();
                                            break;
                                        }
                                        case IS_VALID:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_IsValid();
                                            break;
                                        }
                                        case IS_DIRTY:
                                        {
                                            tooltipText =  cacheLineHdlr.getTooltipText_IsDirty();
                                            break;
                                        }
                                        case IS_SHARED:
                                        {
                                            tooltipText =  cacheLineHdlr.getTooltipText_IsShared();
                                            break;
                                        }
                                        case IS_EXCLUSIVE:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_IsExclusive();
                                            break;
                                        }
                                        case IS_MODIFIED:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_IsModified();
                                            break;
                                        }
                                        case IS_SECURE:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_IsSecure();
                                            break;
                                        }
                                        case IS_TABLEBASEBIT:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_IsTableBaseBit();
                                            break;
                                        }
                                        case LRU_WAY:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_LruWay();
                                            break;
                                        }
                                        // A valid summary of more than one line gets "Summary for
                                        // N cache lines, starting at ". For example, with N = 4
                                        // the address of the first line follows. A single valid
                                        // line gets "Cache line starts at ", and an invalid line
                                        // "Cache line is invalid." with its address still
                                        // appended.
                                        case LINE_ADDRESS:
                                        {
                                            if (cacheLineHdlr.isValid())
                                            {
                                                tooltipText = 
                                                         (cacheLineHdlr.isASummary() && 
                                                                 (numCacheLines > 1) 
                                                             ? 
                                                                 "Summary for " 
                                                                     + Integer.toString(numCacheLines)
                                                                     + " cache lines, starting at "
                                                             : 
                                                                 "Cache line starts at ");
                                            }
                                            else
                                            {
                                                tooltipText = "Cache line is invalid.";
                                            }
                                            
                                            tooltipText +=   cacheLineHdlr.getDisplayText_LineAdrs();
                                            
                                            // "@phy" marks a line that is tagged by physical
                                            // address.
                                            if (cacheLineHdlr.isPhysicallyTagged())
                                            {
                                                tooltipText += "@phy";
                                            }
                                            
                                            if (cacheLineHdlr.getPreviousIsValid())
                                            {
                                                BigInteger previousLineAdrs = 
                                                        cacheLineHdlr.getPreviousLineAdrs();
                                                
                                                // A previous address equal to -1 is never shown.
                                                // Otherwise the old address is added when the line
                                                // is now invalid or its address has changed.
                                                if ((previousLineAdrs.compareTo(
                                                        (BigInteger.ZERO.subtract(BigInteger.ONE)) )
                                                            != 0 ) 
                                                  &&
                                                    (!cacheLineHdlr.isValid() || 
                                                        (cacheLineHdlr.getAdrs().compareTo(
                                                        previousLineAdrs) != 0) )
                                                  )
                                                    
                                                {
                                                    tooltipText += "\n was previously "
                                                    + CtrvUtils.get0x8HexString(previousLineAdrs);                                                    
                                                }
                                            }
                                            
                                            break;
                                        }
                                        // Same wording as the start column but with the end
                                        // address. An invalid line shows only "Cache line is
                                        // invalid."
                                        case LINE_END_ADDRESS:
                                        {
                                            
                                            if (cacheLineHdlr.isValid())
                                            {
                                                tooltipText =  
                                                        (cacheLineHdlr.isASummary() && 
                                                                (numCacheLines > 1) 
                                                            ? 
                                                                "Last of "
                                                                    + Integer.toString(numCacheLines)
                                                                    + " cache lines in summary ends at "
                                                            : 
                                                                "Cache line ends at ");
                                                tooltipText += cacheLineHdlr.getDisplayText_LineEndAdrs();
                                                
                                                if (cacheLineHdlr.isPhysicallyTagged())
                                                {
                                                    tooltipText += "@phy";
                                                }
                                            }
                                            else
                                            {
                                                tooltipText = "Cache line is invalid.";
                                            }
                                            break;
                                        }
                                        
                                        case VICTIM:
                                        {
                                            tooltipText = cacheLineHdlr.getTooltipText_Victim();
                                            break;
                                        }
                                        
                                        // A single line shows its symbol list under "Symbols:" and
                                        // adds the previous symbols when they exist and differ or
                                        // the line is now invalid. A summary row shows only a
                                        // count, for example "12 symbols (Double click to view
                                        // cache line details)."
                                        case SYMBOL_NAME:
                                        {
                                            if (!cacheLineHdlr.isASummary())
                                            {
                                                tooltipText = 
                                                        cacheLineHdlr.getTooltipText_Symbols();
                                            
                                                if (tooltipText.length() > 0)
                                                {
                                                    tooltipText = 
                                                            "Symbols:\n "
                                                            + tooltipText;
                                                }
                                                
                                                if (cacheLineHdlr.getPreviousIsValid())
                                                {
                                                    String previousSymbols = 
                                                        cacheLineHdlr.getTooltipText_PreviousSymbols();

                                                    if (previousSymbols.length() > 0 &&
                                                        ((!cacheLineHdlr.isValid()) ||
                                                         (cacheLineHdlr.getDisplayText_Symbols().compareTo(
                                                                 cacheLineHdlr.getDisplayText_PreviousSymbols()) 
                                                         != 0)) )
                                                    {
                                                        tooltipText += "\n\n was previously:\n "
                                                                       + previousSymbols;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                int numSymbols = cacheLineHdlr.getListOfSymbols().size();
                                                
                                                tooltipText = Integer.toString(numSymbols) + " symbols "
                                                        + "(Double click to view cache line details).";
                                            }
                                            
                                            break;
                                        }
                                        
                                        default:
                                        {
                                            break;
                                        }
                                    } // end switch (colSortOption)

                                    // Every chosen text gets one leading space of padding inside
                                    // the tooltip.
                                    tooltipText = " " + tooltipText;
                                    
                                    // Lines whose cache contents differ from memory get an extra
                                    // note pointing to the context menu action, after a blank line
                                    // when there is already text.
                                    if (cacheLineHdlr.isCacheDifferentThanMappedMemory())
                                    {
                                        if (tooltipText.length() > 0)
                                        {
                                            tooltipText += "\n\n";
                                        }
                                        
                                        tooltipText +=  
                                                " Cache contents are " + 
                                                "different than mapped memory\n " + 
                                                "right-click to view cache line contents in Memory View.";
                                    }
                                    
                                } // end if not null
                            } // end if item instanceof CtrvCacheLineHdlr
                            
                            // The label listener lets a click on the tooltip select the row
                            // beneath it.
                            label.setText(tooltipText);

                            label.addListener(SWT.MouseExit, labelListener);
                            label.addListener(SWT.MouseDown, labelListener);
                            // The tooltip is placed 15 pixels right of and below the mouse, then
                            // pulled left if it would pass the table's right edge. For example,
                            // pt.x = 900, width 300 and right edge 1000 move it to x = 700. If the
                            // table's left edge is 800, it stops at x = 800 instead.
                            Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                            Rectangle tableClientArea = getTable().getClientArea();
                            Point pt = getTable().toDisplay(event.x + 15, event.y + 15);
                            Point tableLeft = getTable().toDisplay(0, 0);
                            Point tableRight = getTable().toDisplay(tableClientArea.width, 0);
                            
                            int tooltip_xRight = pt.x + size.x;
                            if (tooltip_xRight > tableRight.x)
                            {
                                int x = pt.x - (tooltip_xRight - tableRight.x);
                                if (x >= tableLeft.x)
                                {
                                    pt.x = x;
                                }
                                else
                                {
                                    pt.x = tableLeft.x;
                                }                                
                            }
                            
                            tip.setBounds(pt.x, pt.y, size.x, size.y);
                            // A blank text leaves the shell built but hidden. The next key, move
                            // or hover event disposes it.
                            if (tooltipText.trim().length() > 0)
                            {
                                tip.setVisible(true);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                } // end switch (event.type)
            } // end handleEvent()
            
        } ; // end Listener tableListener
        
        // One listener handles dispose, key, move, hover and double-click. The dispose hook closes
        // any open tooltip along with the table.
        table.addListener(SWT.Dispose, tableListener);
        table.addListener(SWT.KeyDown, tableListener);
        table.addListener(SWT.MouseMove, tableListener);
        table.addListener(SWT.MouseHover, tableListener);
        table.addListener(SWT.MouseDoubleClick, tableListener);
        
        // Runs as each virtual row is first filled. It sets the row's font and colour only when
        // the item already carries a CtrvCacheLineHdlr.
        table.addListener(SWT.SetData, new Listener()
        {
            public void handleEvent(Event event)
            {
                TableItem item = (TableItem) event.item;
                if (item != null && item.getData() != null && item.getData()
                        instanceof CtrvCacheLineHdlr)
                {
                    CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) item.getData();

                    if (hdlr != null)
                    {

                        try
                        {
                            // Invalid lines get the normal font in grey. Lines that differ from
                            // memory get the memory-difference font, but only while highlighting
                            // is on for the active context.
                            if (!hdlr.isValid())
                            {
                                item.setFont(normalTextFont);
                                item.setForeground(greyTextColor);
                            }
                            else if (isHighlightMemoryDifferences() 
                                     && hdlr.isCacheDifferentThanMappedMemory())
                            {
                                item.setFont(memoryDifferencesFont);
                            }
                            else
                            {
                                item.setFont(normalTextFont);
                            }
                        }
                        catch (Exception ex)
                        {
                            String hdlrDetails = "null";
                            
                            if (hdlr != null)
                            {
                                hdlrDetails = hdlr.toString();
                            }
                            
                            CtrvTrace.logException("Exception configuring item for hdlr "
                                    + hdlrDetails,
                                "CtrvView.createPartControl.Listener.handleEvent",
                                ex, 
                                null);
                            
                        }

                    } // if ( hdlr != null)
                    else
                    {
                        item.setText("null");
                        item.setFont(memoryDifferencesFont);
                    }
                }
            }
        });

        // Owner-draw handlers: all table cell formatting (colors and fonts)
        // is done here.
        Listener paintListener = new Listener()
        {
            // Takes over cell drawing. EraseItem stops the native text, MeasureItem sets the row
            // height, and PaintItem fills each cell and draws its text with colours chosen from
            // the line's level, changes, selection and read state.
            public void handleEvent(Event event)
            {
                switch (event.type)
                {
                    
                    
                    case SWT.EraseItem:
                    {
                        // Clearing FOREGROUND stops the table drawing its own text, so only the
                        // PaintItem case below draws text and no second copy overlaps it.
                        event.detail &= ~SWT.FOREGROUND;
                        break;
                    }
                    case SWT.MeasureItem:
                    {
                        FontMetrics metrics = event.gc.getFontMetrics();
                        // Each row is as tall as the GC's current font.
                        event.height = metrics.getHeight();
                        break;
                    }
                    case SWT.PaintItem:
                    {
                        boolean isItemSelected = false;
                        CtrvTableColumnTag tag = null;
                        // The column tag says which field the cell shows. That field decides the
                        // background and the change colour below.
                        TableColumn col = getTable().getColumn(event.index);
                        if (col != null)
                        {
                            tag = (CtrvTableColumnTag) col.getData();
                        }

                        TableItem item = (TableItem) event.item;
                        if (item != null && item.getData() != null && item
                                    .getData() instanceof CtrvCacheLineHdlr)
                        {
                            isItemSelected = false;
                            
                            CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) item.getData();

                            // A row counts as selected when a selected item carries an equal
                            // handler. The result decides whether non-cache-name cells use the
                            // selection background.
                            int numItemsSelected = getTable().getSelectionCount();
                            if (numItemsSelected > 0)
                            {
                                TableItem[] selectedItems = getTable().getSelection();
                                for (TableItem selectedItem : selectedItems)
                                {   
                                    if (selectedItem.getData() instanceof CtrvCacheLineHdlr &&
                                        selectedItem.getData().equals(hdlr))   
                                    {
                                        isItemSelected = true;
                                        break;
                                    }
                                }
                            }
                            
                            // Default text colour, turned grey for invalid lines. Any change
                            // colour set below overrides both.
                            event.gc.setForeground(colorMgr.getColorText());
                            
                            if (!hdlr.isValid())
                            {
                                event.gc.setForeground(greyTextColor);
                            }
                            
                            // The cache-name column is coloured by memory level, with one colour
                            // per level. L3 and L3_SHARED share a colour, and other levels use the
                            // normal background even when the row is selected.
                            if ((tag != null)
                                    && (tag.getSortOption().compareTo(EnumSortOptions.CACHE_NAME) == 0))
                            {
                                    
                                switch (hdlr.getMemoryLevelIndex())
                                {
                                    
                                    case L1:
                                    {
                                        event.gc.setBackground(colorMgr.getColorBackgroundL1());
                                        break;
                                    }
                                    case L1D:
                                    {
                                        event.gc.setBackground(colorMgr.getColorBackgroundL1D());
                                        break;
                                    }
                                    case L1P:
                                    {
                                        event.gc.setBackground(colorMgr.getColorBackgroundL1P());
                                        break;
                                    }
                                    case L2:
                                    {
                                        event.gc.setBackground(colorMgr.getColorBackgroundL2());
                                        break;
                                    }
                                    case L3:
                                    case L3_SHARED:
                                    {
                                        event.gc.setBackground(colorMgr.getColorBackgroundL3());
                                        break;
                                    }
                                    default:
                                    {
                                        event.gc.setBackground(normalBackgroundColor);
                                        break;
                                    }
                                }
                            }
                            else if (!isItemSelected)
                            {
                                event.gc.setBackground(normalBackgroundColor);
                            }
                            else
                            {
                                event.gc.setBackground(selectionBackgroundColor);
                            }
                            
                            // Draws a field in the change colour when the last read reported a
                            // change in that field. Each column maps to one change flag.
                            switch (tag.getSortOption())
                            {
                                case SET_NUMBER:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.CACHE_SET_ID))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case WAY_NUMBER:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.WAY_NUMBER))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_VALID:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.VALID_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_DIRTY:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.DIRTY_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_SHARED:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.SHARED_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_EXCLUSIVE:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.EXCLUSIVE_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_MODIFIED:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.MODIFIED_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_SECURE:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.SECURE_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case IS_TABLEBASEBIT:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.TABLE_BASE_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                case LRU_WAY:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.LRU_WAY))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                // Both address columns follow the single LINE_ADRS change flag.
                                case LINE_ADDRESS:
                                case LINE_END_ADDRESS:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.LINE_ADRS))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                
                                case VICTIM:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.VICTIM_BIT))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    break;
                                }
                                
                                // The symbol column also follows LINE_ADRS. Unchanged symbols use
                                // the symbol colour unless the row is selected, where the default
                                // colour stays.
                                case SYMBOL_NAME:
                                {
                                    if (hdlr.getCacheLineChanges().contains(
                                            EnumCacheLineDescriptorChanges.LINE_ADRS))
                                    {
                                        event.gc.setForeground(colorMgr.getColorChanged());
                                    }
                                    else if (!isItemSelected)
                                    {
                                        event.gc.setForeground(symbolTextFontColor);
                                    }
                                    break;
                                }
                                
                                default:
                                {
                                    break;
                                }
                            } // end switch (tag.getSortOption())

                            // This check runs last, so while the target runs, data is not ready,
                            // tag RAM is being read, a read job is pending or a context switch is
                            // queued, every cell is grey italic and any change colour above is
                            // overridden.
                            if ((getDebugContext() != null) &&
                                (getDebugContext().isRunning() ||
                                (!getDebugContext().isCacheInfoReady()) ||
                                (getDebugContext().isCacheTagRamReadingInProgress()) ||
                                (isReadCacheInfoJobPending()) ||
                                isContextChangeInProgress))
                            {
                                event.gc.setFont(italicTextFont);
                                event.gc.setForeground(greyTextColor);
                            }
                            else if (isHighlightMemoryDifferences() &&
                                    hdlr.isCacheDifferentThanMappedMemory())
                                     
                            {
                                event.gc.setFont(memoryDifferencesFont);
                            }
                            else
                            {
                                event.gc.setFont(normalTextFont);
                            }                                

                        }
                        else
                        {
                            // Rows without a cache line handler get only the normal background
                            // before their text is drawn.
                            event.gc.setBackground(normalBackgroundColor);
                        }
                        
                        // Fill the cell background
                        int colWidth = event.width;
                        // The fill covers the column's width less one pixel. Without a column it
                        // uses the event's width.
                        if (col != null)
                        {
                            colWidth = col.getWidth() - 1;
                        }

                        event.gc.fillRectangle(event.x, event.y, colWidth, event.height);

                        // The text comes from the item, as filled in by the label provider, and is
                        // drawn here with the colours and font chosen above.
                        String text = item.getText(event.index);

                        int alignment = SWT.LEFT;
                        if (col != null)
                        {
                            alignment = col.getAlignment();
                        }
                        
                        // The text size drives the centring below. For example, a row 18 pixels
                        // high with text 14 pixels high gives a vertical offset of 2, but only in
                        // the first column.
                        Point size = event.gc.textExtent(text);
                    
                        // vertically center the text in the first column
                        int y_offset = (event.index == 0) ? 
                                           Math.max(0, (event.height - size.y) / 2)
                                       :
                                           0;
                                        
                        // Left- and right-aligned text is inset 4 pixels from the cell edge.
                        int x_offset = 4;

                        
                        // Left text is drawn transparent. The centre and right cases use the
                        // two-argument drawText, which fills the text box with the GC background,
                        // here the cell colour already painted.
                        switch (alignment)
                        {
                            case SWT.LEFT:
                            {
                                event.gc.drawText(text, event.x + x_offset, event.y + y_offset, true);
                                break;
                            }
                            case SWT.CENTER:
                            {
                                // Centred text starts half the spare width in. For example, a
                                // 100-pixel column and 40-pixel text start 30 pixels in.
                                event.gc.drawText(text, event.x + (colWidth - size.x) / 2, event.y + y_offset);
                                break;
                            }
                            case SWT.RIGHT:
                            {
                                event.gc.drawText(text, event.x + colWidth - size.x - x_offset, event.y + y_offset);
                                break;
                            }
                        } // end switch ( alignment )
                            
                        
                        break;
                    } // end case PaintItem
                    
                } // end switch (event.type)
                
            } // end handleEvent()
            
        }; // end Listener paintListener
        
        table.addListener(SWT.PaintItem, paintListener);        
        table.addListener(SWT.EraseItem, paintListener);        
        table.addListener(SWT.MeasureItem, paintListener);        

        try
        {
            // A dashboard failure is only logged, so the table and actions are still built.
            createDashboard();
        }
        catch (Exception ex)
        {
            if (CtrvTrace.IsTraceErrorsEnabled)
            {
                CtrvTrace.logException("Exception creating CtrvView dashboard", 
                               "CtrvView.CreatePartControl", 
                               ex, 
                               null);
            }
        }
        
        // createActions must follow createDashboard, because its final disableActions call
        // disables the dashboard action bar. contributeToActionBars needs the actions to exist.
        createActions();
        hookGlobalActions();
        createContextMenu();
        hookDoubleClickAction();
        contributeToActionBars();

        // The parent is packed first and then given a FormLayout, so the FormData attached below
        // decides where the table, status row and dashboard go.
        parent.pack();

        parent.setLayout(new FormLayout());

        // The label provider is installed before initCacheLineEntryHeaders runs on the viewer.
        labelProvider = new CtrvTableLabelProvider();
        tableViewer.setLabelProvider(labelProvider);
        labelProvider.initCacheLineEntryHeaders(tableViewer);

        CtrvTableContentProvider contentProvider = new CtrvTableContentProvider(
                tableViewer);
        tableViewer.setContentProvider(contentProvider);
        
        // Each completed read reaches handleCacheInfoReadyToDisplayEvent, which updates the view.
        contentProvider.onCacheInfoReadyToDisplayEvent.addListener(this);         

        // The sorter receives the columns the table has at this point, after the header setup
        // above.
        viewSorter = new CtrvViewerSorter(tableViewer, tableViewer
                .getTable().getColumns());
        viewSorter.setActiveSortInfo(EnumSortOptions.LINE_ADDRESS);
        viewSorter.onRefreshRequiredEvent.addListener(this);

        viewFilter = new CtrvViewerFilter();

        // Start with the table hidden. It will be made visible
        // if we get a selection.
        table.setVisible(false);
        // Both scroll bars are forced visible and enabled, even before there are rows.
        table.getVerticalBar().setEnabled(true);
        table.getVerticalBar().setVisible(true);
        table.getHorizontalBar().setEnabled(true);
        table.getHorizontalBar().setVisible(true);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        /*
         * Status line and info / warning / error icons
         */
        try
        {
            // The status text sits in the top row, 18 pixels from the left to clear the icons, and
            // stretches to the right edge.
            lblStatus = new Label(parent, SWT.NONE);
            FormData formData_Status = new FormData();
            formData_Status.top = new FormAttachment(0, 1);
            formData_Status.left = new FormAttachment(0, 18);
            formData_Status.right = new FormAttachment(100, 2);
            lblStatus.setLayoutData(formData_Status);

            // All three icons use the same 16 by 16 box at the top left. setStatusMessage makes
            // one of them visible at a time.
            lblInfoIcon = new Label(parent, SWT.NONE);
            FormData formData_InfoIcon = new FormData();
            formData_InfoIcon.top = new FormAttachment(0, 0);
            formData_InfoIcon.left = new FormAttachment(0, 0);
            formData_InfoIcon.right = new FormAttachment(0, 16);
            formData_InfoIcon.bottom = new FormAttachment(0, 16);
            lblInfoIcon.setLayoutData(formData_InfoIcon);

            ImageDescriptor imageDesc = jfaceImageRegistry
                    .getDescriptor(
                        Dialog.DLG_IMG_MESSAGE_INFO);

            if (imageDesc != null)
            {
                // Each image is created for its label. The dispose listener below frees it.
                lblInfoIcon.setImage(imageDesc.createImage());
            }

            lblInfoIcon
                .setToolTipText("Cache Viewer Status Information");

            lblInfoIcon.setVisible(false);

            lblWarningIcon = new Label(parent, SWT.NONE);
            FormData formData_WarningIcon = new FormData();
            formData_WarningIcon.top = new FormAttachment(0, 0);
            formData_WarningIcon.left = new FormAttachment(0, 0);
            formData_WarningIcon.right = new FormAttachment(0, 16);
            formData_WarningIcon.bottom = new FormAttachment(0, 16);
            lblWarningIcon.setLayoutData(formData_WarningIcon);

            imageDesc = jfaceImageRegistry
                    .getDescriptor(
                         Dialog.DLG_IMG_MESSAGE_WARNING);

            if (imageDesc != null)
            {
                lblWarningIcon.setImage(imageDesc.createImage());
            }

            lblWarningIcon.setToolTipText("Cache Viewer Warning");

            lblWarningIcon.setVisible(false);

            lblErrorIcon = new Label(parent, SWT.NONE);
            FormData formData_ErrorIcon = new FormData();
            formData_ErrorIcon.top = new FormAttachment(0, 0);
            formData_ErrorIcon.left = new FormAttachment(0, 0);
            formData_ErrorIcon.right = new FormAttachment(0, 16);
            formData_ErrorIcon.bottom = new FormAttachment(0, 16);
            lblErrorIcon.setLayoutData(formData_ErrorIcon);

            imageDesc = jfaceImageRegistry
                    .getDescriptor(
                    Dialog.DLG_IMG_MESSAGE_ERROR);

            if (imageDesc != null)
            {
                lblErrorIcon.setImage(imageDesc.createImage());
            }

            lblErrorIcon.setToolTipText("Cache Viewer Error");

            lblErrorIcon.setVisible(false);

            // Each icon label frees the image created for it when the label is disposed, which
            // the workbench does before it calls dispose() on this view.
            Listener iconImageDisposer = new Listener()
            {
                public void handleEvent(Event event)
                {
                    Image image = ((Label) event.widget).getImage();
                    if (image != null)
                    {
                        image.dispose();
                    }
                }
            };
            lblInfoIcon.addListener(SWT.Dispose, iconImageDisposer);
            lblWarningIcon.addListener(SWT.Dispose, iconImageDisposer);
            lblErrorIcon.addListener(SWT.Dispose, iconImageDisposer);
        }
        catch (Exception ex)
        {
            if (CtrvTrace.IsTraceErrorsEnabled)
            {
                CtrvTrace.logException("Exception creating CtrvView info icons", 
                               "CtrvView.CreatePartControl",
                               ex, 
                               null);
            }
        }
        
        /*
         * Table (disabled/hidden to start)
         */
        FormData formData_Table = new FormData();
        // The table fills the view below the 16-pixel status row.
        formData_Table.left = new FormAttachment(0, -3); // left doesn't quite go to 0, otherwise there's a boundary showing
        formData_Table.right = new FormAttachment(100, 2);
        formData_Table.bottom = new FormAttachment(100, 0);
        formData_Table.top = new FormAttachment(0, 16);
        table.setLayoutData(formData_Table);
        
        /*
         * Dashboard 
         */
        FormData formData_dashboard = new FormData();
        // The dashboard starts as a strip 10 pixels wide and 17 high at the top right.
        // resizeDashboard widens it once the number of controls is known.
        formData_dashboard.top = new FormAttachment(0, 0);
        formData_dashboard.left = new FormAttachment(100, -10);
        formData_dashboard.right = new FormAttachment(100, 0);
        formData_dashboard.bottom = new FormAttachment(0, 17);
        dashboardSashForm.setLayoutData(formData_dashboard);

        // update current state
        IDebugContextService contextService = 
                DebugUITools.getDebugContextManager().getContextService(getSite()
                    .getWorkbenchWindow());

        // The part does not wait for a debug context event; it applies the current context and
        // active part at once.
        contextActivated(contextService.getActiveContext(), getSite()
                .getWorkbenchWindow().getPartService().getActivePart());
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                "com.ti.ccstudio.debug.cacheView.ctrv_help");

    } // end createPartControl()

    /**
     * Builds the dashboard inside dashboardSashForm with the colour manager. It must run after
     * both exist and before createActions.
     */
    public void createDashboard()
    {
        // constructs and initializes the dashboard action bar inside the
        // dashboard sash form

        dashboardActionBar = new CtrvDashboardActionBar(dashboardSashForm,
                colorMgr);

        // this allows the 'Filter' icon to update when new data is read.
        dashboardActionBar.onMemoryLevelEnableChangedEvent.addListener(this);

        // populates the new instance with dashboard controls
        dashboardActionBar.createControl();

    } // end of createDashboard()

    /**
     * Right-aligns the dashboard at the given width and 17 pixels high. For example, a parent at x
     * = 0 that is 800 wide with a width of 375 puts it at x = 425. The FormData is replaced too,
     * so later layouts keep that width.
     */
    public void resizeDashboard(int dashboardWidth)
    {
        Rectangle newBoundsRect = dashboardSashForm.getParent().getBounds();
        newBoundsRect.x = newBoundsRect.x + newBoundsRect.width - dashboardWidth;
        newBoundsRect.width = dashboardWidth;
        newBoundsRect.y = 0;
        newBoundsRect.height = 17;

        dashboardSashForm.setBounds(newBoundsRect);

        FormData formData_dashboard = new FormData();
        formData_dashboard.top = new FormAttachment(0, 0);
        formData_dashboard.left = new FormAttachment(100, -1 * dashboardWidth);
        formData_dashboard.right = new FormAttachment(100, 0);
        formData_dashboard.bottom = new FormAttachment(0, 17);
        dashboardSashForm.setLayoutData(formData_dashboard);

    }

    /**
     * Returns the first column whose cell in the given row contains the point and overlaps the
     * table's client area, or null when there is none.
     */
    private TableColumn getColumnUnderMouse(TableItem item, int mouse_x, int mouse_y)
    {
        TableColumn[] cols = getTable().getColumns();
        TableColumn colMouseIsOver = null;

        Rectangle clientArea = getTable().getClientArea();
        Point pt = new Point(mouse_x, mouse_y);

        for (int colIndex = 0; colIndex < getTable()
                .getColumnCount(); colIndex++)
        {
            // Each cell box grows by one pixel in width and height, so a point on its right or
            // bottom edge still counts as inside.
            Rectangle rect = item.getBounds(colIndex);
            rect.width++;
            rect.height++;
            
            // only accept columns whose cell lies within the table's client area
            if (rect.contains(pt) && rect.intersects(clientArea))
            {
                colMouseIsOver = cols[colIndex];
                break;
            }
        } // end for ( colIndex < table.getColumnCount() ) loop

        return colMouseIsOver;

    } // end getColumnUnderMouse()


    private void hookGlobalActions()
    {

        // The workbench Copy command on this view runs the copy action, the same action as in the
        // context menu.
        IActionBars bars = getViewSite().getActionBars();

        // attach global copy action to our custom action
        bars.setGlobalActionHandler(ActionFactory.COPY.getId(), 
                                    actionCopyCacheLine);

    }

    private void createContextMenu()
    {
        // Create menu manager.
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        // The menu is emptied each time it opens, and fillContextMenu rebuilds it for the current
        // selection.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(IMenuManager manager)
            {
                CtrvView.this.fillContextMenu(manager);
            }
        });

        // Create menu.
        Menu menu = menuMgr
                .createContextMenu(tableViewer.getControl());
        // The menu belongs to the table control and is registered with the site, so contributions
        // can go into the "additions" group.
        tableViewer.getControl().setMenu(menu);

        // Register menu for extension.
        getSite().registerContextMenu(menuMgr, tableViewer);

    } // end createContextMenu()


    private void contributeToActionBars()
    {
        IActionBars bars = getViewSite().getActionBars();
        configurePullDown(bars.getMenuManager());
        configureToolBar(bars.getToolBarManager());

    } // end contributeToActionBars()

    
    /**
     * The order matters here. The dashboard is first rebuilt for the context's memory server and
     * given the context's checkmarks. Then its checkmarks are copied into the properties, so a
     * level the target lacks turns off, the dashboard is resized to its new number of controls,
     * and finally the properties are copied back into the checkmarks.
     */
    private void updateCacheCheckboxesInToolbar(CtrvDebugContext debugCtx)
    {
        // With a null context nothing changes.
        if (debugCtx != null)
        {

            dashboardActionBar.updateActionBar(
                (MemoryServer) debugCtx.getMemoryServer());
            
            updateDashboardMemoryLevelEnables(debugCtx.getProperties());

            updateMemoryLevelEnableProperties(debugCtx);
        
            int numCheckboxes = dashboardActionBar.getNumActionBarControls();

            // Each dashboard control gets 125 pixels. For example, three controls give a dashboard
            // 375 pixels wide.
            int dashboardWidth = numCheckboxes * 125;

            resizeDashboard(dashboardWidth);

            updateDashboardMemoryLevelEnables(debugCtx.getProperties());
            
        }
    }


    private void configurePullDown(IMenuManager menuManager)
    {
        menuManager.add(new Separator());
        menuManager.add(actionAutoUpdate);
        menuManager.add(actionSaveAsXml);

    } // end configurePullDown()

    
    /**
     * Builds the context menu from the first selected row. Editing in the Memory View appears only
     * for a valid line, and the highlight toggle is left out for physically tagged lines. The cast
     * expects the row's data to be a CtrvCacheLineHdlr.
     */
    public void fillContextMenu(IMenuManager menuManager)
    {
    
        boolean isPhysicallyTagged = false;
        
        TableItem[] items = getTable().getSelection();
        
        if (items != null && items.length > 0)
        {
            TableItem item = items[0];
            CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) item.getData();

            if (hdlr.isValid())
            {
                menuManager.add(actionEditCacheLine);
            }
            
            isPhysicallyTagged = hdlr.isPhysicallyTagged();
        }
        
        menuManager.add(actionCopyCacheLine);
        // The "additions" separator is where contributions to the registered menu appear.
        menuManager.add(new Separator("additions"));
        menuManager.add(actionShowDashboard);
        if (!isPhysicallyTagged)
        {
            menuManager.add(actionHighlightMemoryDifferences);
        }
        menuManager.add(actionDisplayMode);
        
    } // end fillContextMenu()


    protected void configureToolBar(IToolBarManager toolBarManager)
    {

        // The cast to ToolBarManager gives the SWT toolbar the address box is created on.
        ToolBar toolbar = ((ToolBarManager) toolBarManager).getControl();

        addrBarCI = new AddressBarContributionItem(actionSetStartAdrs);

        // A 190-pixel address box with a hint text. It stays disabled until contextActivated
        // enables a context.
        addrBarCI.createAddressBox(toolbar, 190, 
                                   "Enter location here");
        
        toolBarManager.add(addrBarCI);

        addrBarCI.enableAddressBox(false);

        toolBarManager.add(new Separator());

        toolBarManager.add(new Separator());

        toolBarManager.add(actionShowCacheLineDetails);
        toolBarManager.add(actionShowFilterDialog);
        
        toolBarManager.add(new Separator());
        toolBarManager.add(actionRefresh);
        toolBarManager.add(actionPin);
        toolBarManager.add(actionNewView);
                
    } // end configureToolBar()


    /**
     * Double clicks on the table are handled by the table listener set up in
     * createPartControl(), so nothing is hooked here.
     */
    private void hookDoubleClickAction()
    {

    }


    public void showMessage(String message)
    {
        setStatusMessage(message, EnumStatusIcon.NONE);
    }


    /**
     * No separate viewer is created; always returns null.
     */
    protected Viewer createViewer(Composite parent)
    {
        return null;
    }


    public void setFocus()
    {
        tableViewer.getControl().setFocus();

    } // end SetFocus()


    public void openMemoryWindowAtAdrs(BigInteger adrs)
    {
        openMemoryWindowAtAdrs(adrs, false);
        
    } // end openMemoryWindowAtAdrs()
    

    /**
     * Opens or reuses a memory browser at the given address. A browser that is not open yet is
     * opened now and set up 500 ms later by ConfigureTiMemoryViewJob. An open browser is brought
     * forward and reuses the remembered tab while that tab is alive.
     */
    public void openMemoryWindowAtAdrs(BigInteger adrs, boolean isPhysicalAddress)
    {
        // The delayed job reads this field, not its own copy, so it uses the most recent address.
        lastMemoryWindowAdrs = adrs;

        IWorkbenchPage page = 
                workbench.getActiveWorkbenchWindow().getActivePage();
        
        try
        {
            boolean newTab = true;
            
            memoryBrowser = (MemoryBrowser) page
                .findView("org.eclipse.cdt.debug.ui.memory.memorybrowser.MemoryBrowser");
            
            if (tabItem == null || tabItem.isDisposed())
            {
                // A disposed tab is dropped, so the next navigation creates a new tab instead.
                tabItem = null;
                newTab = true;
            }
            else
            {
                newTab = false;
            }
            
            if (memoryBrowser == null)
            {

                memoryBrowser = 
                        (MemoryBrowser) page.showView(
                            "org.eclipse.cdt.debug.ui.memory.memorybrowser.MemoryBrowser", null, 
                                IWorkbenchPage.VIEW_ACTIVATE);

                // configure the new memory browser after a delay
                Job configureTiMemoryViewJob = 
                        new ConfigureTiMemoryViewJob("Configure TI Memory Rendering ...", 
                                                     isPhysicalAddress);
                // A system job, so no progress dialog appears. The 500 ms delay gives the new
                // browser time before the rendering is set up.
                configureTiMemoryViewJob.setUser(false);
                configureTiMemoryViewJob.schedule(500);
            }
            else
            {
                
                // always show the memory view after the cache view. 
                page.showView("org.eclipse.cdt.debug.ui.memory.memorybrowser.MemoryBrowser", null, 
                        IWorkbenchPage.VIEW_ACTIVATE);
                
                // The remembered tab is selected first, so the navigation below happens in it.
                if (! newTab)
                {
                    tabFolder.setSelection(tabItem);
                }
                openMemoryRenderingAtAdrs(newTab, adrs, isPhysicalAddress);
            }
        }

        catch (PartInitException e)
        {
            
            e.printStackTrace();
            ErrorDialog.openError(getSite().getShell(), 
                                  "Error", 
                                  "Unable to open the Memory Browser view.",
                                  e.getStatus());
            
        }
 
    } // end openMemoryWindowAtAdrs()


    /**
     * @param createNewTab - whether a new memory rendering tab is being created
     * @param adrs - address we want to start memory rendering at
     * @param isPhysicalAddress, set to 'false' if the cursor is in logical mode, and 'true' if its in physical mode
     */
    
    private void openMemoryRenderingAtAdrs(boolean createNewTab,
                                           BigInteger adrs, 
            boolean isPhysicalAddress)
    {

        if (memoryBrowser == null)
        {
            return;
        }

        // Rendering defaults are set before performGo, so a new tab is created with them.
        setDefaultMemoryRenderingProperties(createNewTab);


        // For a new tab, the rendering, its folder and the selected tab are read from the
        // browser's selection and remembered for reuse.
        if (createNewTab)
        {
            // get a reference to the newly selected rendering tab
            ISelection selection = 
                    memoryBrowser.getSite().getSelectionProvider()
                                 .getSelection();
            
            
            if (selection instanceof StructuredSelection)
            {
                
                Object element = ((StructuredSelection)selection).getFirstElement();
                if (element instanceof MemoryRendering)
                {
                        // grabs reference to current memory rendering
                    rendering = (MemoryRendering)element;
                    // grabs reference to current tabfolder (matrix of tabs)
                    tabFolder = (CTabFolder)rendering.getControl().getParent();
                    // grabs reference to the selected tab
                    tabItem = tabFolder.getSelection();
                }
            }
        } // end if (createNewTab)
            
        
        
        
        // If virtual memory is supported, ensure that the MemoryView 
        // automatically maintains the same regions as our Cache View
        if (rendering != null && rendering.isVirtualMemorySupported())
        {
            // When the rendering supports virtual memory, it is switched to the physical or CPU
            // view to match the requested address kind, forcing a refresh only when it differs.
            boolean isPhysical = isPhysicalAddressing();
            if( isPhysical != isPhysicalAddress )
            {
                setIsPhysicalAddressing( isPhysicalAddress, true );
            }
        }
        
        // The address is sent as hex. For example, BigInteger 0x80001000 becomes "0x80001000",
        // along with the memory page chosen by getMemorySpaceID.
        memoryBrowser.performGo(createNewTab, "0x" + adrs.toString(16),
                getMemorySpaceID());
        
    } // end

    
    /**
     * False when no rendering is remembered.
     */
    private boolean isPhysicalAddressing()
    {
        boolean result = false;
        if (rendering != null)
        {
            result = rendering.getVirtualPhysicalView() == EnumMemoryViews.PHYSICAL_MEMORY_VIEW;
        }
        return result;
    }

    
    /**
     * Does nothing unless a rendering is remembered and supports virtual memory.
     */
    private void setIsPhysicalAddressing(boolean isPhysicalAddressing, boolean forceRefresh)
    {
        if (rendering != null && rendering.isVirtualMemorySupported())
        {
            EnumMemoryViews view = EnumMemoryViews.CPU_MEMORY_VIEW;
            if (isPhysicalAddressing)
            {
                view = EnumMemoryViews.PHYSICAL_MEMORY_VIEW;
            }
            rendering.setVirtualPhysicalView(view, forceRefresh);
        }
    }

    
    /**
     * A new tab gets its options as browser part properties and a default rendering type, so the
     * tab opened next uses them. An existing tab has the same modes turned on directly on its
     * rendering.
     */
    private void setDefaultMemoryRenderingProperties(boolean newTab)
    {

        if (newTab)
        {
            // set rendering type if this is a new tab being created
            
            if (memoryBrowser != null)
            {
                memoryBrowser.setPartProperty(
                        "com.ti.ccstudio.debug.ui.memoryView.rendering.memoryAnalysis",
                        "true");
                memoryBrowser.setPartProperty(
                        "com.ti.ccstudio.debug.ui.memoryView.rendering.cacheHighlighting",
                        "true");
                memoryBrowser.setPartProperty(
                        "com.ti.ccstudio.debug.ui.memoryView.rendering.cacheLineColoring",
                        "true");
                memoryBrowser
                        .setDefaultRenderingTypeId("com.ti.ccstudio.memory.ui.view.rendering");
            }
        }
        else if (rendering != null)
        {
            rendering.enableBackgroundCacheColorMode(true);
            rendering.enableCacheBoundaryMarkerMode(true);
            rendering.enableMemoryAnalysis(true);
        }
    }


    /**
     * Returns null unless the current debug context has at least two memory pages. In that case it
     * returns the name of page 0.
     */
    private String getMemorySpaceID()
    {
        String memorySpaceID = null;


        if (DebugUIUtils.getMemoryPageNames(DebugUITools.getDebugContext()).length >= 2)
        {
            memorySpaceID = DebugUIUtils.getMemoryPageName(DebugUITools
                    .getDebugContext(), 0);
        }

        return memorySpaceID;

    } // end getMemorySpaceID()


    
    /**
     * The clipboard is created on first use on the view's display and freed in dispose.
     */
    public Clipboard getClipboard()
    {
        if (clipboard == null)
        {
            clipboard = new Clipboard(getSite().getShell()
                    .getDisplay());
        }

        return clipboard;
    }

    
    /**
     * Loads filter settings from settings.txt in the plugin's state location into the given
     * context. One file is shared by every view and context.
     */
    private void readSavedDialogSettings(CtrvDebugContext debugContext)
    {
        
        IPath path = CacheViewPlugin.getDefault().getStateLocation();

        String filename = path.append("settings.txt").toOSString();

        DialogSettings settings = new DialogSettings("Ctrv");

        try
        {
            File settingsFile = new File(filename);
            if (settingsFile.exists())
            {
                // Values are read in order. If any read fails, the ones already applied stay, the
                // error is logged and the file is deleted, so later reads fall back to defaults.
                settings.load(filename);

                try 
                {    
                    debugContext.getProperties().setShowInvalidCacheLines(
                            settings.getBoolean("showInvalidCacheLines"));
            
                    debugContext.getProperties().setShowOnlyDirtyCacheLines(
                            settings.getBoolean("showOnlyDirtyCacheLines"));
    
                    debugContext.getProperties().setShowOnlyChangedCacheLines(
                            settings.getBoolean("showOnlyChangedCacheLines"));
    
                    debugContext.getProperties().setShowOnlyMemoryDifferences(
                            settings.getBoolean("showOnlyMemoryDifferences"));
                    
                    debugContext.getProperties().setDisplayMode(
                            EnumDisplayModes.fromInt(settings.getInt("displayMode")));
    
                    // Address bounds are stored as hex strings without a prefix. For example,
                    // "80000000" becomes 0x80000000.
                    debugContext.getProperties().setMinAdrsToDisplay(
                            new BigInteger(settings.get("minAdrsStr"), 16));
    
                    debugContext.getProperties().setMaxAdrsToDisplay(
                            new BigInteger(settings.get("maxAdrsStr"), 16));

                    debugContext.getProperties().setShowL1CacheLines(
                            settings.getBoolean("showL1CacheLines"));

                    debugContext.getProperties().setShowL1DCacheLines(
                            settings.getBoolean("showL1DCacheLines"));

                    debugContext.getProperties().setShowL1PCacheLines(
                            settings.getBoolean("showL1PCacheLines"));

                    debugContext.getProperties().setShowL2CacheLines(
                            settings.getBoolean("showL2CacheLines"));

                    debugContext.getProperties().setShowL3CacheLines(
                            settings.getBoolean("showL3CacheLines"));

                    isShowDashboard = true;
                    
                }
                catch (Exception ex)
                {
                    CtrvTrace.logException(
                            "Exception reading settings file " + filename
                                    + ".  Deleting obsolete file.",
                            "CtrvView.readSavedDialogSettings",
                            ex, 
                            null);
                    
                    settingsFile.delete();                    
                }

                // The dashboard checkmarks are then copied into the properties of the context the
                // table shows by the time the runnable runs.
                updateMemoryLevelEnableProperties_async();
                
            }
            else
            {
                // Without a saved file, the filter toolbar button starts unchecked.
                actionShowFilterDialog.setChecked(false);
            }

        }
        catch (Exception ex)
        {
            CtrvTrace.logException(
                    "Exception reading settings file " + filename,
                    "CtrvView.readSavedDialogSettings",
                    ex, 
                    null);
        }
        
    } // end readSavedDialogSettings()
    
    /**
     * Overwrites settings.txt with the given context's filter values, the same keys that
     * readSavedDialogSettings reads plus showDashboard. Failures are only logged.
     */
    private void writeSavedDialogSettings(CtrvDebugContext debugContext)
    {
        
        IPath path = CacheViewPlugin.getDefault().getStateLocation();
        
        String filename = path.append("settings.txt").toOSString();
        
        DialogSettings settings = new DialogSettings("Ctrv");
        
        try
        {
            settings.put("showInvalidCacheLines", 
                    debugContext.getProperties().showInvalidCacheLines());
            
            settings.put("showOnlyDirtyCacheLines", 
                    debugContext.getProperties().showOnlyDirtyCacheLines());
            
            settings.put("showOnlyChangedCacheLines", 
                    debugContext.getProperties().showOnlyChangedCacheLines());
            
            settings.put("showOnlyMemoryDifferences", 
                    debugContext.getProperties().showOnlyMemoryDifferences());
            
            settings.put("displayMode", 
                    debugContext.getProperties().getDisplayMode().getInt());

            // Addresses are written as unprefixed hex so readSavedDialogSettings can parse them
            // with radix 16.
            settings.put("minAdrsStr", 
                    debugContext.getProperties().getMinAdrsToDisplay().toString(16));             
            
            settings.put("maxAdrsStr", 
                    debugContext.getProperties().getMaxAdrsToDisplay().toString(16));
            
            settings.put("showL1CacheLines", 
                    debugContext.getProperties().showL1CacheLines());
            
            settings.put("showL1DCacheLines", 
                    debugContext.getProperties().showL1DCacheLines());
            
            settings.put("showL1PCacheLines", 
                    debugContext.getProperties().showL1PCacheLines());
            
            settings.put("showL2CacheLines", 
                    debugContext.getProperties().showL2CacheLines());
            
            settings.put("showL3CacheLines", 
                    debugContext.getProperties().showL3CacheLines());

            settings.put("showDashboard", isShowDashboard);
            
            settings.save(filename);
            
        }
        catch (Exception ex)
        {
            CtrvTrace.logException(
                    "Exception reading settings file " + filename,
                    "CtrvView.readSavedDialogSettings",
                    ex, 
                    null);
        }
        
    } // end writeSavedDialogSettings()


    
    private void updateFontHeight()
    {
        FontData[] fontData = normalTextFont.getFontData();
        float height = fontData[0].height;
        
        fontData = memoryDifferencesFont.getFontData();
        height = (fontData[0].height > height) ? fontData[0].height : height;
    }

    
    /**
     * Schedules a background re-read of the cache for the shown context, replacing any earlier
     * request. The delay is 10 ms, or 500 ms when there is no context yet or an earlier job is
     * being replaced. For example, two quick refreshes cancel the first job and start the second
     * after 500 ms.
     */
    public void readCacheInfo(String calledBy)
    {
        
        CtrvTrace.logInfo(
                "About to create new Job " + JobNumber + ", called by " + calledBy,
                "CtrvView.readCacheInfo",
                null);
        
        int delay = 10;
        
        if (getDebugContext() == null)
        {
            // If we haven't initialized the debug context yet, give it some
            // more time to finish doing so.
            delay = 500;
        }
        
        // The pending flag and the redraw make the current rows paint grey italic right away,
        // before the job runs.
        isReadCacheInfoJobPending = true;
        
        redrawTable();
        
        try
        {
            
            if (readCacheInfoJob != null)
            {
                readCacheInfoJob.cancel();
                readCacheInfoJob.done(Status.CANCEL_STATUS);
                delay = 500;
            }
            
            readCacheInfoJob = 
                new Job("Reading Cache Info " + calledBy + "...")
            {
        
                @Override
                protected IStatus run(IProgressMonitor monitor)
                {
                    
                    IStatus result = Status.OK_STATUS;

                    CtrvTableContentProvider contentProvider = 
                            (CtrvTableContentProvider) tableViewer.getContentProvider();

                    // The context is looked up when the job runs, not when it is scheduled. A
                    // context that is missing or running at that point is not read.
                    CtrvDebugContext debugCtx = getDebugContext();
                    
                    if ( (debugCtx != null) &&
                         (!debugCtx.isRunning()) )
                    {
                        CtrvTrace.logInfo(
                                "Job " + Integer.toString(JobNumber),
                                "CtrvView.readCacheInfoJob",
                                null);
        
                        try
                        {
                            // The read runs off the UI thread, with the job's monitor. When it
                            // completes, the provider's ready event drives the display update.
                            contentProvider.refreshCacheInfo(monitor);

                        }
                        catch (Exception ex)
                        {
                            CtrvTrace.logException(
                                    "Exception in contentProvider.readCacheInfo job",
                                    "CtrvView.readCacheInfoJob",
                                    ex, 
                                    null
                                );
                        }
                        
                    } // if (debugCtx != null) && !debugCtx.isRunning()
                    else
                    {
                        CtrvTrace.logInfo(
                                "Job " + Integer.toString(JobNumber),
                                "CtrvView.readCacheInfoJob: debugCtx = " + debugCtx,
                                null
                            );
                    }

                    
                    // The flag is cleared and the table redrawn even when the read failed or was
                    // skipped, so rows do not stay grey.
                    isReadCacheInfoJobPending = false;

                    redrawTable();
                
                    return result;
                }
                
            };
            // JobNumber only labels trace messages. It is incremented after the job is built, so
            // the job's traces show the following number.
            JobNumber++;
            readCacheInfoJob.setUser(false);
            readCacheInfoJob.schedule(delay);
        }
        catch (Exception ex)
        {
            CtrvTrace.logException(
                    "Exception starting readCacheInfo job",
                    "CtrvView.readCacheInfo",
                    ex, 
                    null
                );
        }


    } // end readCacheInfo()
    
    
    protected boolean isReadCacheInfoJobPending()
    {
        return isReadCacheInfoJobPending;
    }
    
    /**
     * Loads symbols on the calling thread, posting a status message before and after. Without a
     * context only the "Loading symbols..." message appears.
     */
    public void loadSymbols()
    {

        String statusMsg = "";
        int numSymbols = 0;

        statusMsg = "Loading symbols...";
        setStatusMessage_async(statusMsg, EnumStatusIcon.INFO);

        CtrvDebugContext debugCtx = getDebugContext();

        if (debugCtx != null)
        {
            numSymbols = debugCtx.loadSymbols();

            statusMsg = Integer.toString(numSymbols) + " Symbols loaded.";

            setStatusMessage_async(statusMsg, EnumStatusIcon.INFO);
            
        }
    
    } // end of loadSymbols()


    /**
     * Symbols are reloaded first when the context shows them, so the refresh below labels rows
     * with the new symbols.
     */
    public void updateCacheView(boolean[] isMemoryAnalysisInProgress)
    {

        CtrvDebugContext debugCtx = getDebugContext();

        if ((debugCtx != null) && (debugCtx.getProperties().showSymbols()))
        {
            loadSymbols();
        }

        refreshDisplay();

    } // end UpdateCacheView()
    
    
    /**
     * Create all actions used by Ctrv views and add them to listOfActions.
     * All actions start out disabled.
     */
    protected void createActions()
    {
        // Clearing first keeps the list from holding duplicates if actions are created again.
        listOfActions.clear();

        actionSetStartAdrs = new CtrvAction_SetStartAdrs("Set Start Address", this);
        listOfActions.add(actionSetStartAdrs);

        actionSaveAsXml = new Action("Save As XML...")
        {
            public void run()
            {
                CtrvDebugContext dbgCtx = getDebugContext();

                if ((dbgCtx != null) && (getViewSite() != null))
                {
                    IViewSite viewSite = getViewSite();
                    Shell shell = null;

                    if (viewSite.getShell() != null)
                    {
                        shell = viewSite.getShell();

                        FileDialog fileDialog = new FileDialog(shell,
                                SWT.SAVE);

                        String[] filterExtensions = { "*.xml", "*" };

                        fileDialog.setFilterExtensions(filterExtensions);

                        String[] filterNames = { 
                                "XML Files (*.xml)",
                                "All Files (*)" };

                        fileDialog.setFilterNames(filterNames);

                        // Proposes the context name with spaces replaced by underscores. For
                        // example, "Core 0" becomes "Core_0". After a save, the full chosen path
                        // is proposed again.
                        String defaultFileName = defaultXmlFileName;
                        if (defaultFileName.length() == 0)
                        {
                            defaultFileName = dbgCtx.getName().replaceAll(" ", 
                                    "_") + defaultFileName;
                        }

                        fileDialog.setFileName(defaultFileName);

                        String userFileName = fileDialog.open();

                        if (userFileName != null)
                        {
                            defaultXmlFileName = userFileName;
                            // The saved data is the current filtered and sorted display list, not
                            // every line read.
                            saveToXmlFile(userFileName);
                        }
                    }
                }
            }
        };
        
        
        actionSaveAsXml.setImageDescriptor(CacheViewPlugin
            .getImageDescriptor("icons/view16/save_edit.gif"));
        actionSaveAsXml.setToolTipText("Save the contents of this view to an XML file");
        listOfActions.add(actionSaveAsXml);

        actionRefresh = new Action("Refresh View")
        {
            public void run()
            {
                CtrvTrace.logInfo(
                        "actionRefresh - about to call readCacheInfo()", 
                        "CtrvView.actionRefresh.run()", 
                        null
                    );
                
                readCacheInfo("(refreshing view)");
            }
        };
        actionRefresh.setImageDescriptor(CacheViewPlugin
            .getImageDescriptor("icons/view16/refresh.gif"));
        actionRefresh.setToolTipText("Refresh view");
        listOfActions.add(actionRefresh);

        // Writes the checkbox state into the context's auto-update property. With no context the
        // click only changes the checkbox.
        actionAutoUpdate = new Action("Auto Update") 
        {
            public void run()
            {
                CtrvDebugContext debugContext = getDebugContext();
         
                if (debugContext != null)
                {
                    CtrvProperty_AutoUpdate property = 
                            debugContext.getProperties().isAutoUpdateObj;
         
                    // Notification is turned off while the value changes, so toggling Auto Update
                    // fires no property change event; later changes notify again.
                    property.setIsEventNotificationDisabled(true);
                    property.setValue(isChecked());
                    property.setIsEventNotificationDisabled(false);
                }
            }

        };

        actionAutoUpdate.setImageDescriptor(CacheViewPlugin
            .getImageDescriptor("icons/view16/refresh.gif"));
        actionAutoUpdate.setToolTipText("Configure the view to be updated upon target halt automatically");
        actionAutoUpdate.setChecked(true);
        listOfActions.add(actionAutoUpdate);

        // Toggles pinning. While pinned, contextActivated keeps the current context instead of
        // following the selection.
        actionPin = new Action("Pin")
        {
            public void run()
            {                
                setIsPinned(!isPinned);
            }
        };
        
        actionPin.setImageDescriptor(CacheViewPlugin
            .getImageDescriptor("icons/view16/pin.gif"));
        actionPin.setToolTipText("Pin to current device");
        actionPin.setChecked(isPinned);
        listOfActions.add(actionPin);

        // Not put in listOfActions, so disableActions never turns it off. enableActions turns it
        // on explicitly.
        actionNewView = new CtrvAction_NewView("New Cache View", this)
        {

            @Override
            public void run()
            {
                IViewSite site = getViewSite();

                try
                {
                    // Opens another instance of this view with the next secondary id from the
                    // shared counter.
                    site.getPage().showView(site.getId(), 
                                            String.valueOf(secondaryViewId++),
                                            IWorkbenchPage.VIEW_ACTIVATE);
                }
                catch (PartInitException e)
                {
                    ErrorDialog.openError(site.getShell(), 
                                          "Error", 
                                          "Unable to open a new " 
                                            + getPartName() 
                                            + " View.",
                                          e.getStatus());
                }
            }
            
        };
        actionNewView.setToolTipText("New Cache View");
        actionNewView.setImageDescriptor(
            CacheViewPlugin.getImageDescriptor("icons/view16/new_view.gif"));

        // Toggles between summary and detail rows and swaps the icon and tooltip to offer the
        // opposite mode. With a row selected, the list is rebuilt in place and the same address is
        // scrolled back into view. Without one, a full refreshDisplay runs.
        actionShowCacheLineDetails = new Action("Show Cache Line Details")
        {
            public void run()
            {
                CtrvTableContentProvider contentProvider = 
                        (CtrvTableContentProvider) tableViewer.getContentProvider();

                isShowCacheLineDetails = !isShowCacheLineDetails;
                
                if (isShowCacheLineDetails)
                {
                    actionShowCacheLineDetails
                            .setImageDescriptor(CacheViewPlugin
                                    .getImageDescriptor("icons/view16/collapse_all.gif"));
                    actionShowCacheLineDetails
                            .setToolTipText("Show Cache Line Summary");
                }
                else
                {
                    actionShowCacheLineDetails
                            .setImageDescriptor(CacheViewPlugin
                                    .getImageDescriptor("icons/view16/expand_all.gif"));
                    actionShowCacheLineDetails
                            .setToolTipText("Show Cache Line Details");
                }

                contentProvider.setIsShowSummaryEnabled(!isShowCacheLineDetails);
                
                TableItem[] items = getTable().getSelection();
                {
                    
                    boolean isRefreshRequired = true;
                    
                    if (items != null && items.length > 0)
                    {
                        TableItem item = items[0];
                        // The cast expects the selected row to carry a CtrvCacheLineHdlr.
                        CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) item
                                .getData();

                        if (hdlr != null)
                        {
                            BigInteger startAdrs = hdlr.getAdrs();
                            MemoryTypeDescriptor memType = hdlr.getMemType();

                            contentProvider.updateDisplayList(viewFilter);
                            getTableViewer().refresh(true);
                            tableViewer.setItemCount(contentProvider
                                    .getDisplayList().size());

                            isRefreshRequired = false;

                            // The index of the line with the same address and memory type in the
                            // rebuilt list. A negative result leaves the scroll position as it is.
                            int newTopIndex = contentProvider
                                    .getIndex(startAdrs, memType);

                            if (newTopIndex >= 0)
                            {
                                tableViewer.getTable().setTopIndex(newTopIndex);
                                tableViewer.getTable().select(newTopIndex);
                            }
                        }
                        
                    } // end if( items != ... )
                    
                    if (isRefreshRequired)
                    {
                        refreshDisplay();
                    }
                    
                }
            }
        };
        actionShowCacheLineDetails
            .setImageDescriptor(CacheViewPlugin
                    .getImageDescriptor("icons/view16/expand_all.gif"));
        actionShowCacheLineDetails.setToolTipText("Show Cache Line Details");
        listOfActions.add(actionShowCacheLineDetails);


        // Opens the filter dialog on the context's own property objects, so the dialog edits them
        // directly. Cancel restores the saved values. OK saves them to disk, syncs the dashboard
        // and re-reads the cache.
        actionShowFilterDialog = new Action("Filter...")
        {
            public void run()
            {
                Shell shell = getViewSite().getShell();

                CtrvDebugContext debugContext = getDebugContext();

                if (debugContext != null)
                {
                    EnumCacheTagRamType ctrType = EnumCacheTagRamType.ALL;

                    ctrType = debugContext.getCoreHdlr().getCacheTagRamType();

                    CtrvProperties properties = debugContext.getProperties();
                    
                    // remember previous property values in case the user
                    // cancels the dialog and we need to restore them
                    
                    CtrvProperty_MinAdrsToDisplay minAdrsProperty = 
                            properties.getMinAdrsToDisplayObj();
                    // Every filter property is copied before the dialog opens, because only these
                    // copies can undo a cancelled edit.
                    BigInteger prevMinAdrsValue = minAdrsProperty.getValue();
                    
                    CtrvProperty_MaxAdrsToDisplay maxAdrsProperty = 
                            properties.getMaxAdrsToDisplayObj();
                    BigInteger prevMaxAdrsValue = maxAdrsProperty.getValue();
                    
                    CtrvProperty_ShowOnlyDirtyCacheLines showOnlyDirtyCacheLinesProperty = 
                            properties.showOnlyDirtyCacheLinesObj;
                    
                    boolean prevShowOnlyDirtyCacheLines = 
                            showOnlyDirtyCacheLinesProperty.getValue();

                    CtrvProperty_ShowInvalidCacheLines showInvalidCacheLinesProperty = 
                            properties.showInvalidCacheLinesObj;
                    boolean prevShowInvalidCacheLinesProperty = 
                            showInvalidCacheLinesProperty.getValue();

                    
                    CtrvProperty_ShowOnlyChangedCacheLines showOnlyChangedCacheLinesProperty = 
                            properties.showOnlyChangedCacheLinesObj;
                    boolean prevShowOnlyChangedCacheLinesProperty = 
                            showOnlyChangedCacheLinesProperty.getValue();

                    CtrvProperty_ShowOnlyMemoryDifferences showOnlyMemoryDifferencesProperty = 
                            properties.showOnlyMemoryDifferencesObj;
                    boolean prevShowOnlyMemoryDifferencesProperty = 
                            showOnlyMemoryDifferencesProperty.getValue();
                    
                    CtrvProperty_ShowL1CacheLines showL1CacheLinesProperty =
                            properties.showL1CacheLinesObj;
                    boolean prevShowL1CacheLinesProperty =
                            showL1CacheLinesProperty.getValue();
                    
                    CtrvProperty_ShowL1DCacheLines showL1DCacheLinesProperty =
                            properties.showL1DCacheLinesObj;
                    boolean prevShowL1DCacheLinesProperty =
                            showL1DCacheLinesProperty.getValue();
                    
                    CtrvProperty_ShowL1PCacheLines showL1PCacheLinesProperty =
                            properties.showL1PCacheLinesObj;
                    boolean prevShowL1PCacheLinesProperty =
                            showL1PCacheLinesProperty.getValue();
                    
                    CtrvProperty_ShowL2CacheLines showL2CacheLinesProperty =
                            properties.showL2CacheLinesObj;
                    boolean prevShowL2CacheLinesProperty =
                            showL2CacheLinesProperty.getValue();
                    
                    CtrvProperty_ShowL3CacheLines showL3CacheLinesProperty =
                            properties.showL3CacheLinesObj;
                    boolean prevShowL3CacheLinesProperty =
                            showL3CacheLinesProperty.getValue();

                    int adrsBusWidth = 64;
                    
                    // The address width shown in the dialog comes from the target's CPU memory
                    // view for core 0, replacing the default of 64.
                    adrsBusWidth = debugContext.getTargetInfo().getMaxAddressBusWidth(
                            (short) 0, 
                                EnumMemoryViews.CPU_MEMORY_VIEW);
                    // Open a filter dialog to allow the user to choose the
                    // filter options
                    CtrvViewFilterDialog dialog = 
                            new CtrvViewFilterDialog(
                                    shell, 
                                    debugContext.getName(),
                                    minAdrsProperty,
                                    maxAdrsProperty,
                                    showInvalidCacheLinesProperty,
                                    showOnlyDirtyCacheLinesProperty,
                                    showOnlyChangedCacheLinesProperty,
                                    showOnlyMemoryDifferencesProperty,
                                    showL1CacheLinesProperty,
                                    showL1DCacheLinesProperty,
                                    showL1PCacheLinesProperty,
                                    showL2CacheLinesProperty,
                                    showL3CacheLinesProperty,
                                    colorMgr, adrsBusWidth, ctrType);
                    
                    int dialogResult = dialog.open();
                    
                    if (dialogResult != Window.OK)
                    {
                        
                        // restore previous filter property values before returning control to caller
                        minAdrsProperty.setIsEventNotificationDisabled(true);
                        // Each property is restored with notification off, so a cancel puts back
                        // the old values without firing property change events. Notification is
                        // switched on again right after.
                        minAdrsProperty.setValue(prevMinAdrsValue);
                        minAdrsProperty.setIsEventNotificationDisabled(false);
                        
                        maxAdrsProperty.setIsEventNotificationDisabled(true);
                        maxAdrsProperty.setValue(prevMaxAdrsValue);
                        maxAdrsProperty.setIsEventNotificationDisabled(false);
                        
                        showOnlyDirtyCacheLinesProperty.setIsEventNotificationDisabled(true);
                        showOnlyDirtyCacheLinesProperty.setValue(prevShowOnlyDirtyCacheLines);
                        showOnlyDirtyCacheLinesProperty.setIsEventNotificationDisabled(false);

                        showInvalidCacheLinesProperty.setIsEventNotificationDisabled(true);
                        showInvalidCacheLinesProperty.setValue(prevShowInvalidCacheLinesProperty);
                        showInvalidCacheLinesProperty.setIsEventNotificationDisabled(false);
             
                        showOnlyChangedCacheLinesProperty.setIsEventNotificationDisabled(true);
                        showOnlyChangedCacheLinesProperty.setValue(prevShowOnlyChangedCacheLinesProperty);
                        showOnlyChangedCacheLinesProperty.setIsEventNotificationDisabled(false);
             
                        showOnlyMemoryDifferencesProperty.setIsEventNotificationDisabled(true);
                        showOnlyMemoryDifferencesProperty.setValue(prevShowOnlyMemoryDifferencesProperty);
                        showOnlyMemoryDifferencesProperty.setIsEventNotificationDisabled(false);
                        
                        showL1CacheLinesProperty.setIsEventNotificationDisabled(true);
                        showL1CacheLinesProperty.setValue(prevShowL1CacheLinesProperty);
                        showL1CacheLinesProperty.setIsEventNotificationDisabled(false);
                        
                        showL1DCacheLinesProperty.setIsEventNotificationDisabled(true);
                        showL1DCacheLinesProperty.setValue(prevShowL1DCacheLinesProperty);
                        showL1DCacheLinesProperty.setIsEventNotificationDisabled(false);
                        
                        showL1PCacheLinesProperty.setIsEventNotificationDisabled(true);
                        showL1PCacheLinesProperty.setValue(prevShowL1PCacheLinesProperty);
                        showL1PCacheLinesProperty.setIsEventNotificationDisabled(false);
                        
                        showL2CacheLinesProperty.setIsEventNotificationDisabled(true);
                        showL2CacheLinesProperty.setValue(prevShowL2CacheLinesProperty);
                        showL2CacheLinesProperty.setIsEventNotificationDisabled(false);
                        
                        showL3CacheLinesProperty.setIsEventNotificationDisabled(true);
                        showL3CacheLinesProperty.setValue(prevShowL3CacheLinesProperty);
                        showL3CacheLinesProperty.setIsEventNotificationDisabled(false);
                        
                        // The filter button shows whether the context is filtered, after a cancel
                        // as well as after OK.
                        setChecked(debugContext.isFiltered());

                    }
                    else
                    {
                        writeSavedDialogSettings(debugContext);

                        setChecked(debugContext.isFiltered());

                        if (isShowDashboard)
                        {
                            // Dashboard checkmarks take the new level choices before the dashboard
                            // is rebuilt for the context.
                            dashboardActionBar.setIsMemoryLevelEnabled(
                                EnumMemoryLevelIndex.L1, 
                                    showL1CacheLinesProperty.getValue());
                            dashboardActionBar.setIsMemoryLevelEnabled(
                                EnumMemoryLevelIndex.L1P, 
                                    showL1PCacheLinesProperty.getValue());
                            dashboardActionBar.setIsMemoryLevelEnabled(
                                EnumMemoryLevelIndex.L1D, 
                                    showL1DCacheLinesProperty.getValue());
                            dashboardActionBar.setIsMemoryLevelEnabled(
                                EnumMemoryLevelIndex.L2, 
                                    showL2CacheLinesProperty.getValue());
                            dashboardActionBar.setIsMemoryLevelEnabled(
                                EnumMemoryLevelIndex.L3, 
                                    showL3CacheLinesProperty.getValue());
                            
                            updateCacheCheckboxesInToolbar(debugContext);
                        }
                        
                        // if the filter dialog shows invalid cache lines,
                        // switch to showing all cache line details instead
                        // of the summary view
                        if (dialog.isShowInvalidCacheLines())
                        {
                            isShowCacheLineDetails = true;
                        }
                        
                        if (dialog.isShowOnlyMemoryDifferences())
                        {
                            setHighlightMemoryDifferences(true);
                            actionHighlightMemoryDifferences.setChecked(true);
                        }
                        
                        // The properties are copied into the checkmarks once more, so the
                        // dashboard matches the dialog even when it is hidden.
                        updateDashboardMemoryLevelEnables(
                                debugContext.getProperties());

                        // read cache info automatically upon filter properties changed 
                        readCacheInfo("(filtering)");
                    }
                } // end if ( debugContext != null)
            }
        };
        actionShowFilterDialog.setImageDescriptor(CacheViewPlugin
            .getImageDescriptor("icons/view16/filter.gif"));
        actionShowFilterDialog.setChecked(false);
        actionShowFilterDialog.setToolTipText("Filter...");
        listOfActions.add(actionShowFilterDialog);

        // add pop-up menu to show the selected cache line in Memory View
        actionEditCacheLine = 
                new CtrvAction_EditAddress(
                        "View cache line contents in Memory View",
                        this);  
        // Opens the selected line in the Memory View. fillContextMenu adds it only for valid
        // lines.
        actionEditCacheLine
            .setImageDescriptor(CacheViewPlugin
                    .getImageDescriptor("icons/view16/prop_edt.gif"));
        actionEditCacheLine.setToolTipText("Edit the selected Cache Line");
        
        listOfActions.add(actionEditCacheLine);

        // Also serves the workbench Copy command through hookGlobalActions.
        actionCopyCacheLine = new CopyCacheLineAction("Copy selected cell", this);  // add pop-up menu allowing copy of an entry
        
        actionCopyCacheLine
            .setImageDescriptor(workbench.getSharedImages()
                    .getImageDescriptor(
                    org.eclipse.ui.ISharedImages.IMG_TOOL_COPY));
        actionCopyCacheLine.setDisabledImageDescriptor(workbench
            .getSharedImages().getImageDescriptor(
                org.eclipse.ui.ISharedImages.IMG_TOOL_COPY_DISABLED));
        actionCopyCacheLine.setToolTipText("Copy the text of the selected " +
                "page table cells");        
        listOfActions.add(actionCopyCacheLine);

        actionShowDashboard = new Action("Show Dashboard")
        {
            // Shows the dashboard only when checked and a context exists. Otherwise the dashboard
            // is hidden and remembered as off, even when the box was checked.
            public void run()
            {
                
                if (isChecked() && getDebugContext() != null)
                {
                    isShowDashboard = true;
                    showDashboard();
                    refreshDisplay();
                }
                else
                {
                    isShowDashboard = false;
                    hideDashboard();
                }

            }
        };
        actionShowDashboard
            .setImageDescriptor(CacheViewPlugin
                .getImageDescriptor("icons/view16/ShowDashboard.gif"));
        actionShowDashboard.setToolTipText("Show current cache configuration");
        actionShowDashboard.setChecked(isShowDashboard);
        listOfActions.add(actionShowDashboard);

        actionHighlightMemoryDifferences = new Action(
            "Highlight Cache Lines with Memory Differences")
        {
            // Highlighting is turned off and disabled for the EnumCacheTagRamType.C7X tag RAM
            // type. For other types the property follows the checkbox. A re-read follows either
            // way so the difference data is brought up to date.
            public void run()
            {
                CtrvDebugContext debugCtx = getDebugContext();

                if (debugCtx != null)
                {
                    CtrvProperties properties = debugCtx.getProperties();
                    
                    CtrvProperty_HighlightMemoryDifferences highlightMemoryDifferencesProperty = 
                            properties.highlightMemoryDifferencesObj;
                    
                    boolean isMemoryDifferencesEnabled = 
                            (debugCtx.getCoreHdlr().getCacheTagRamType() != EnumCacheTagRamType.C7X);
                    
                    setEnabled(isMemoryDifferencesEnabled);

                    if ( isMemoryDifferencesEnabled)
                    {
                        highlightMemoryDifferencesProperty.setValue(isChecked());
                    }
                }
                
                readCacheInfo("(memory differences)");
            }
        };
        actionHighlightMemoryDifferences
            .setImageDescriptor(CacheViewPlugin
                .getImageDescriptor("icons/view16/mem_diff.gif"));
        actionHighlightMemoryDifferences.setToolTipText(
            "Analyze memory to determine if cache line contents differ from mapped memory");
        actionHighlightMemoryDifferences.setChecked(isHighlightMemoryDifferences());
        listOfActions.add(actionHighlightMemoryDifferences);

        
        actionDisplayMode = new Action("Show each symbol in a separate row")
        {
            // Switches between one row per symbol and one row per cache line, stores the mode in
            // the context, reloads symbols and redisplays. Without a context nothing changes.
            public void run()
            {
                CtrvDebugContext debugCtx = getDebugContext();

                if (debugCtx != null)
                {
                    if (isChecked())
                    {
                        displayMode = EnumDisplayModes.ROW_PER_SYMBOL;
                    }
                    else
                    {
                        displayMode = EnumDisplayModes.ROW_PER_CACHE_LINE;                        
                    }
                    
                    debugCtx.getProperties().setDisplayMode(displayMode);

                    debugCtx.loadSymbols();
                    
                    refreshDisplay();
                }
                
            } // end run()
            
        };
        
        actionDisplayMode
            .setImageDescriptor(CacheViewPlugin
                .getImageDescriptor("icons/view16/row_per_symbol.gif"));
        
        actionDisplayMode.setToolTipText(
            "Show each symbol in a separate row in the table");
        actionDisplayMode.setChecked(displayMode == EnumDisplayModes.ROW_PER_SYMBOL);
        listOfActions.add(actionDisplayMode);

        // Every action starts disabled. showTable enables them once a context is shown.
        disableActions();
        
    } // end createActions()

    
    protected void enableActions()
    {

        // actionNewView is not in the list, so it is enabled separately below.
        for (Action action : listOfActions)
        {

            if (action != null)
            {
                action.setEnabled(true);
            }

        }

        actionNewView.setEnabled(true);
        
        // The dashboard is enabled only while it is meant to show.
        if (isShowDashboard)
        {
            dashboardActionBar.setEnabled(true);
        }
        
        // The status widgets are built after createActions, so the first disableActions call runs
        // before they exist. The null check covers that case.
        if (lblInfoIcon != null)
        {
            lblInfoIcon.setEnabled(true);
            lblWarningIcon.setEnabled(true);
            lblErrorIcon.setEnabled(true);
            lblStatus.setVisible(true);
        }
        
    } // end enableActions()


    protected void disableActions()
    {

        for (Action action : listOfActions)
        {

            if (action != null)
            {
                action.setEnabled(false);
            }

        }

        // createDashboard must have succeeded before this runs.
        dashboardActionBar.setEnabled(false);
        
        if (lblInfoIcon != null)
        {
            lblInfoIcon.setEnabled(false);
            lblWarningIcon.setEnabled(false);
            lblErrorIcon.setEnabled(false);
            lblStatus.setVisible(false);
        }
        
    } // end disableActions()

    public void saveToXmlFile(String userFileName)
    {

        // Writes the content provider's current display list, which is what the table shows after
        // filtering and sorting.
        CtrvSaveToXmlFile saveToXmlFile = new CtrvSaveToXmlFile();

        CtrvTableContentProvider contentProvider = (CtrvTableContentProvider) tableViewer
            .getContentProvider();

        saveToXmlFile.createXMLFile(contentProvider.getDisplayList(),
                userFileName);
    }


    protected String getHelpContextId()
    {        
        String result = "com.ti.ccstudio.debug.cacheView.ctrv_help";
        
        return result;
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
    
    }

    /**
     * Switches the view to the debug context of the given selection, unless
     * the view is pinned.
     */
    private void contextActivated(ISelection selection, IWorkbenchPart part)
    {

        if (isPinned() == false)
        {

            isContextEnabled = false;

            // ignore multiple selections
            if ((selection != null) && !selection.isEmpty()
                    && ((IStructuredSelection) selection).size() <= 1)
            {

                // Empty and multiple selections leave the view disabled.
                Object elem = ((IStructuredSelection) selection)
                        .getFirstElement();

                ThreadDMContext tdm = DebugUIUtils.getDebugThreadDMContext(elem);
                if (tdm != null)
                {
                    ITargetConnection.ConnectionStatus status = tdm.getTask()
                            .getTargetConnection().getConnectionStatus2();

                    // a target that is still connecting is treated as connected
                    boolean connectedOrConnecting = status == ITargetConnection.ConnectionStatus.CONNECTED
                            || status == ITargetConnection.ConnectionStatus.WAITING_TO_CONNECT;
                    // A target still connecting is handled like a connected one.
                    if (connectedOrConnecting)
                    {
                        // the target is connected
                        IMemoryServer memoryServer = tdm
                                .getMemoryDMContext().getMemoryServer();

                        // Tag RAM decoding support is checked first. The flag is then cleared
                        // again and set only once a connected context is found or created.
                        isContextEnabled = isValidContext(memoryServer);

                        if (isContextEnabled)
                        {
                            int index = 0;
                            boolean found = false;
                            isContextEnabled = false;

                            if (memoryServer != null)
                            {
                                CtrvDebugContext debugContext = null;

                                // search the context's DebugContext list to see
                                // if the supplied context is already contained
                                // in there
                                while ((!found)
                                        && (index < listOfDebugContexts.size()))
                                {
                                    // Contexts are matched by equal memory servers. A match that
                                    // is disconnected leaves the view disabled.
                                    debugContext = listOfDebugContexts
                                            .get(index++);

                                    IMemoryServer memServerAtIndex = debugContext
                                            .getMemoryServer();

                                    if (memServerAtIndex.equals(memoryServer))
                                    {
                                        found = true;

                                        if (!debugContext.isDisconnected())
                                        {
                                            isContextEnabled = true;
                                        }
                                    } // end
                                      // if(memServerAtIndex.equals(memoryServer))
                                } // end while()

                                // if it wasn't in the list, create a new
                                // DebugContext using the supplied context,
                                // and put it into the list.
                                if (!found)
                                {
                                    debugContext = 
                                            new CtrvDebugContext(
                                                    memoryServer, tableViewer);

                                    // set the debugContext label with the same
                                    // name as the Task it is associated with
                                    debugContext.setName(debugContext
                                            .getDspTaskItem().getTaskName());

                                    CtrvTableContentProvider contentProvider = 
                                            (CtrvTableContentProvider) tableViewer
                                                .getContentProvider();

                                    debugContext
                                            .setIsTIStyleHexFormatEnabled(contentProvider
                                                    .isTIFormatHex());

                                    listOfDebugContexts.add(debugContext);

                                    readSavedDialogSettings(debugContext);

                                    if (!debugContext.isDisconnected())
                                    {
                                        isContextEnabled = true;
                                    }
                                }

                                if (isContextEnabled)
                                {
                                    // Only an enabled context becomes the active one. A
                                    // disconnected match leaves the previous active context as it
                                    // was.
                                    lastActiveDebugContext = debugContext;
                                }
                                
                            } // end if( memServer != null )

                        } // end if( isValidContext(memoryServer) )

                    }

                } // end if( tdm != null )

            } // end if( selection != null ... )

        } // end if(isPinned == false)
        else
        {
            // A pinned view keeps its context and is enabled exactly while that context is
            // connected.
            isContextEnabled = !getDebugContext().isDisconnected();
        }
        
        // update the UI on the display thread
        Display.getDefault().asyncExec(new Runnable()
        {
            // Runs on the UI thread. An enabled context is installed, the dashboard and address
            // box are set up, and a read starts if the target is halted. Otherwise the view is
            // cleared, hidden and unpinned.
            public void run()
            {

                if ((!isDisposed()) && isContextEnabled)
                {
                    setDebugContext(lastActiveDebugContext);

                    if (lastActiveDebugContext != null)
                    {
                        updateCacheCheckboxesInToolbar(lastActiveDebugContext);
                    }

                    // The "Connected." message is queued and then the text is cleared, so it shows
                    // briefly as the info icon's tooltip.
                    setStatusMessage_async("Connected.", EnumStatusIcon.INFO);

                    setStatusMessage_async("", EnumStatusIcon.NONE);
                    
                    addrBarCI.enableAddressBox(true);

                    if (isShowDashboard)
                    {
                        actionShowDashboard.setChecked(isShowDashboard);
                        showDashboard();
                    }
                    else
                    {
                        actionShowDashboard.setChecked(false);
                        hideDashboard();
                    }
                    
                    actionHighlightMemoryDifferences.setChecked(isHighlightMemoryDifferences());
                    showTable();

                    // Cache info is read only for a connected, halted target.
                    if (! lastActiveDebugContext.isDisconnected() && 
                          ! lastActiveDebugContext.isRunning())
                    {
                        readCacheInfo("");
                    }
                }
                else if (!isDisposed())
                {

                    try
                    {
        
                        addrBarCI.enableAddressBox(false);
                        addrBarCI.getAddressBox().setEnabled(false);
                        actionShowDashboard.setChecked(false);
                        hideDashboard();
                        
                        hideTable();

                        // Clearing the context also unhooks its events. Unpinning afterwards lets
                        // the next selection choose freely.
                        setDebugContext(null);

                        setIsPinned(false);
                    } 
                    catch (Exception ex)
                    {
                        if (CtrvTrace.IsTraceErrorsEnabled)
                        {
                            CtrvTrace.logException(
                                    "Exception in asyncExec runnable while trying to disable " +
                                    "address box and hide table",
                                    "CtrvView.contextActivated",
                                    ex, 
                                    null
                                    );
                        }

                    } 

                }

            }
        });

    } // end contextActivated()


    protected Color getGreyTextColor()
    {
        return null;    
    }
    
    /**
     * Clears the workbench status line of the view site, not the view's own status label.
     */
    protected void clearStatusLine()
    {
        IStatusLineManager manager = 
                getViewSite().getActionBars().getStatusLineManager();
        manager.setErrorMessage(null);
        manager.setMessage(null);
    }

    /**
     * False when the dashboard was never built or is already disposed.
     */
    public boolean isDashboardVisible()
    {
        boolean result = false;
        
        if (dashboardSashForm != null && !dashboardSashForm.isDisposed())
        {
            result = dashboardSashForm.isVisible();
        }
        
        return result;
    }


    /**
     * The update is posted, so callers on any thread can trigger it.
     */
    private void updateFilterStatus()
    {

        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                if (getDebugContext() != null)
                    actionShowFilterDialog.setChecked(getDebugContext().isFiltered());
            }
        });
    }


    public void showDashboard()
    {

        Display.getDefault().asyncExec(new Runnable()
        {
            // The checkmarks are rebuilt for the current context before the dashboard and every
            // control in it become visible, then the sash form lays out again.
            public void run()
            {
                updateCacheCheckboxesInToolbar(getDebugContext());
                
                dashboardSashForm.setVisible(true);
                dashboardSashForm.setEnabled(true);
                Control[] children = dashboardSashForm.getChildren();
                for (int i = 0; i < children.length; i++)
                {
                    children[i].setVisible(true);
                }
                dashboardSashForm.layout();
            }
        });
    
    } // end showDashboard()


    public void hideDashboard()
    {

        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                // Children are hidden first, and the sash form is laid out before it is hidden
                // itself.
                Control[] children = dashboardSashForm.getChildren();
                for (int i = 0; i < children.length; i++)
                {
                    children[i].setVisible(false);
                }
                
                dashboardSashForm.layout();
                dashboardSashForm.setVisible(false);
            }
        });

    } // end hideDashboard()


    /**
     * Showing the table also enables every action, so the table's visibility and the actions
     * always change together. A disposed table is left alone.
     */
    public void showTable()
    {

        if (tableViewer.getControl().isDisposed())
        {
            return;
        }
        
        enableActions();
        
        Table table = tableViewer.getTable();
        
        table.setVisible(true);

    } // end showTable()
    
    
    /**
     * Hiding the table also disables the actions and hides the status text.
     */
    public void hideTable()
    {

        if ( tableViewer.getControl().isDisposed() )
        {
            return;
        }

        disableActions();

        Table table = tableViewer.getTable();
        table.setVisible(false);

    } // end hideTable()


    /**
     * Toggles details only when the requested state differs. The toggle runs later on the UI
     * thread through the action itself, so the icon and tooltip follow.
     */
    public void configureCacheView(boolean isShowDetails)
    {
        // Hide or Show Cache Line Details (i.e., summarize or expand the display list)
        if (isShowCacheLineDetails != isShowDetails)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    actionShowCacheLineDetails.run();
                }
            });
            
        }

    } // end configureCacheView()


    /**
     * True only while the table control exists and is not disposed.
     */
    public boolean isAvailable()
    {
        return tableViewer != null 
               && tableViewer.getControl() != null 
               && !tableViewer.getControl().isDisposed();
        
    } // end isAvailable()

    
    /**
     * Checks the view site's shell, not whether this part's own tab is in front.
     */
    public boolean isVisible()
    {
        
        boolean result = false;
        
        if (getViewSite() != null)
        {
            IViewSite viewSite = getViewSite();
            
            if (viewSite.getShell() != null)
            {
                result = viewSite.getShell().isVisible();
            }
        }

        
        return result;
        
    } // end isVisible()


    /**
     * A memory server is usable when it supports cache tag RAM decoding for core 0. A null server
     * is not usable. The cast expects the concrete MemoryServer class.
     */
    public static boolean isValidContext(IMemoryServer memoryServer)
    {
        boolean result = false;

        if (memoryServer != null)
        {
            result = 
                ((MemoryServer) memoryServer).isCacheTagRamDecodingSupported(
                                (short) 0);
        }

        return result;
        
    } // end isValidContext()


    // Event handler interface implementations ...
    
    /**
     * @see ICtrvSortOrderChangedEventHandler#handleSortOrderChangedEvent(EventObject, EnumSortOptions, int)
     */
    public void handleSortOrderChangedEvent(EventObject sourceObj, 
                                            EnumSortOptions newSortOption, 
                                            int direction)
    {

    }

    public void handleRedrawRequiredEvent(EventObject sourceObj)
    {
        // The repaint ends up posted twice, because redrawTable posts its own runnable.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                redrawTable();
            }
        });
    }

    public void handleFontChangedEvent(EventObject sourceObj)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            // Every colour and font is read again from the registries, and the table's own font is
            // replaced before the repaint.
            public void run()
            {
                greyTextColor = 
                    JFaceResources.getColorRegistry().get(
                        "com.ti.ccstudio.debug.ui.inaccessibleMemory");

                normalTextFont = 
                    JFaceResources.getFont(
                        "com.ti.ccstudio.debug.cacheview.ctrvFont");

                italicTextFont = 
                        JFaceResources.getFontRegistry().getItalic(
                                "com.ti.ccstudio.debug.cacheview.ctrvFont");

                symbolTextFontColor = JFaceResources.getColorRegistry().get(
                    "com.ti.ccstudio.debug.ui.symbolFontColor");

                memoryDifferencesFont =
                        JFaceResources.getFont(
                            "com.ti.ccstudio.debug.cacheview.ctrvMemoryDifferencesFont");
                updateFontHeight();
                
                tableViewer.getTable().setFont(normalTextFont);
                
                redrawTable();
            }
        });        
    }

    /**
     * A finished read refreshes the display. On the first read the dashboard checkmarks are also
     * copied into the context's properties, once per view.
     */
    public void handleCacheInfoReadyToDisplayEvent(EventObject sourceObj)
    {                
        boolean[] isMemoryAnalysisInProgress = new boolean[1]; 

        updateCacheView( isMemoryAnalysisInProgress );
        
        if ( !haveMemoryLevelEnablePropertiesBeenUpdated )
        {
            updateMemoryLevelEnableProperties_async();
        }

        
    } // end handleCacheInfoReadyToDisplayEvent()


    /**
     * Handles events where memory level index checkboxes in dashboard
     * have changed.
     */
    public void handleMemoryLevelEnableChangedEvent(EventObject sourceObj,
            IConfigOption_MemoryLevelEnable configOption,
            boolean isEnabled)
    {

        // Changes made while no context is shown are not copied anywhere.
        CtrvDebugContext debugContext = getDebugContext();
        if (debugContext != null)
        {
            updateMemoryLevelEnableProperties_async();
        }
        
    } // end handleMemoryLevelEnableChangedEvent()

    public void propertyChange(PropertyChangeEvent event)
    {
        
    }
    
    
    /**
     * Sets the context's start address now, then checks the target state and scrolls on the UI
     * thread. Without a context nothing happens.
     */
    public void setStartAdrs(final BigInteger value, 
                             final boolean showAdrsFoundStatusMsg)
    {
        CtrvDebugContext debugContext = getDebugContext();
        if (debugContext != null)
        {
            debugContext.setStartAdrs( value );

            CtrvTrace.logInfo(
                "Setting StartAdrs = " + CtrvUtils.get0x8HexString(value),
                "CtrvView.setStartAdrs",
                null);

            // Stored in a field, so the runnable follows the most recent call's choice.
            this.showAdrsFoundStatusMsg = showAdrsFoundStatusMsg;
            
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    CtrvDebugContext debugContext = getDebugContext();
                    // A running or disconnected target gets a warning and no scrolling.
                    if (debugContext.isRunning())
                    {
                        setStatusMessage("Cannot display cache info while " +
                                "the target is running.", 
                                        EnumStatusIcon.WARNING);
                    }
                    else if (debugContext.isDisconnected())
                    {
                        setStatusMessage("Target is disconnected.", 
                                        EnumStatusIcon.WARNING);
                    }
                    else
                    {
                        CtrvDebugContext dbgContext = getDebugContext();
                        BigInteger startAdrs = dbgContext.getStartAdrs();
                        
                        CtrvTableContentProvider contentProvider = 
                                               (CtrvTableContentProvider) tableViewer
                                                      .getContentProvider();
                       if (dbgContext.isCacheInfoReady())
                       {
                           // Looks the address up in lines of any memory type. A hit is scrolled
                           // to the top and selected, and a miss clears the selection.
                           int newTopIndex = contentProvider
                                   .getIndex(startAdrs, null);
       
                           if (newTopIndex >= 0)
                           {
                               tableViewer.getTable().setTopIndex(newTopIndex);
                               tableViewer.getTable().select(newTopIndex);
       
                               CtrvCacheLineHdlr hdlr = 
                                       (CtrvCacheLineHdlr) tableViewer.getTable()
                                                                      .getItem(newTopIndex)
                                                                      .getData();
       
                               String cacheLineStartAdrs = "";
       
                               // The found message uses INFO_WITH_LABEL so the text shows next to
                               // the icon. For example, "Address 0x80001004 found in cache line at
                               // " followed by the line's displayed address.
                               if (CtrvView.this.showAdrsFoundStatusMsg == true && hdlr != null)
                               {
                                   cacheLineStartAdrs = hdlr.getDisplayText_LineAdrs();
                                   setStatusMessage_async("Address " +
                                        CtrvUtils.get0x8HexString(startAdrs) +
                                  " found in cache line at " + cacheLineStartAdrs,
                                EnumStatusIcon.INFO_WITH_LABEL);
                               }
                           }
                           else
                           {
                               tableViewer.getTable().deselectAll();
                               if (CtrvView.this.showAdrsFoundStatusMsg == true)
                               {
                                   setStatusMessage_async("Address " +
                                        CtrvUtils.get0x8HexString(startAdrs) +
                                        " not found in displayed cache lines.",
                                        EnumStatusIcon.WARNING);
                               }
                           }
                       }
                       else
                       {
                           // Without cache data the refresh action re-reads the cache.
                           actionRefresh.run();
                       }
                    }
                }
            });
        }

    } // end setStartAdrs()


    public boolean isDisposed()
    {
        return disposed;
    }


    /**
     * Runs once. The disposed flag is set last, after super.dispose, so isDisposed stays false
     * while cleanup runs. synchronized keeps two callers from running it together.
     */
    public synchronized void dispose()
    {
        // The order follows the hookups made in createPartControl: debug context listener,
        // registry listeners, view id, sorter, dashboard, content provider, contexts, images and
        // clipboard, then the part itself.
        if (!disposed)
        {
                
            // Use the debug context manager to ignore changes.
            DebugUITools.getDebugContextManager().getContextService(
                                getSite().getWorkbenchWindow())
                        .removeDebugContextListener(this);

            // de-register from receiving font and color change events
            JFaceResources.getFontRegistry().removeListener(this);
            // The JFace registries would otherwise keep a reference to this view.
            JFaceResources.getColorRegistry().removeListener(this);

            IViewSite viewSite = getViewSite();
            String secondaryId = viewSite.getSecondaryId();
            if (secondaryId != null)
            {
                // The secondary id is freed in the shared registry.
                CtrvViewIdRegistry.deregisterView(secondaryId);
            }

            jfaceImageRegistry = null;

            if (viewSorter != null)
            {
                viewSorter.onRefreshRequiredEvent.removeListener(this);
            }
            viewSorter = null;

            if( dashboardActionBar != null && !dashboardActionBar.isDisposed() )
            {
                dashboardActionBar.onMemoryLevelEnableChangedEvent.removeListener(this);
                dashboardActionBar.dispose();
            }
            dashboardActionBar = null;

            CtrvTableContentProvider contentProvider = 
                    (CtrvTableContentProvider) tableViewer.getContentProvider();
            if( contentProvider != null && !contentProvider.isDisposed() )
            {
                contentProvider.onCacheInfoReadyToDisplayEvent.removeListener(this);
                contentProvider.dispose();
            }


            while (listOfDebugContexts.size() > 0)
            {
                // Each context is disposed unless that has already happened, then removed, until
                // the list is empty.
                CtrvDebugContext dbgContext = listOfDebugContexts.get(0);
                
                if (dbgContext != null && !dbgContext.isDisposed())
                {
                    dbgContext.dispose();
                }
                
                listOfDebugContexts.remove(0);
            }

            // Clean up the info icon image
            if (lblInfoIcon != null && ! lblInfoIcon.isDisposed() && 
                lblInfoIcon.getImage() != null && !lblInfoIcon.getImage().isDisposed())
            {
                // If the label is still alive, its image is freed and cleared here, so the label's
                // own dispose listener later finds no image to free.
                lblInfoIcon.getImage().dispose();
                lblInfoIcon.setImage( null );
            }

            lblInfoIcon = null;

            if (clipboard != null)
            {
                clipboard.dispose();
                clipboard = null;
            }

            super.dispose();
            disposed = true;
        }
        
    } // end dispose()


    /**
     * @see ControlListener#controlMoved(ControlEvent)
     */
    public void controlMoved(ControlEvent e)
    {
    }


    /**
     * @see ControlListener#controlResized(ControlEvent)
     */
    public void controlResized(ControlEvent e)
    {

        // The new client width goes to the label provider, and the dashboard is rebuilt for the
        // current context.
        viewAreaWidth = parentComposite.getClientArea().width;
        updateCacheCheckboxesInToolbar(getDebugContext());

        if(labelProvider !=null)
        {
            labelProvider.setViewAreaWidth(viewAreaWidth);
        }
    }


    /**
     * @see IDebugContextListener#debugContextChanged(DebugContextEvent)
     */
    public void debugContextChanged(DebugContextEvent event)
    {
        // Each debug context change goes through contextActivated with the active part of this
        // window.
        contextActivated(event.getContext(), getSite().getWorkbenchWindow()
            .getPartService().getActivePart());
        
    }


    private boolean isLocked()
    {
        return false;
    }


    /**
     * -1 until the first resize event supplies a width.
     */
    public int viewAreaWidth = -1;

    /**
     * Runs after the delay set in openMemoryWindowAtAdrs and posts the rendering setup to the UI
     * thread. The address is read from lastMemoryWindowAdrs at that moment, while the address kind
     * is fixed when the job is created.
     */
    private final class ConfigureTiMemoryViewJob extends Job
    {
        private boolean isPhysicalAddress;

        private ConfigureTiMemoryViewJob(String name, boolean isPhysicalAddress)
        {
            super(name);
            this.isPhysicalAddress = isPhysicalAddress;
        }


        protected IStatus run(IProgressMonitor monitor)
        {

            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    // Always asks for a new tab, since this path runs only right after the browser
                    // was first opened.
                    openMemoryRenderingAtAdrs(true, lastMemoryWindowAdrs, isPhysicalAddress);
                }
            });
            
            IStatus result = Status.OK_STATUS;
            
            return result;
            
        } // end run()

    }
    
    
    
}
