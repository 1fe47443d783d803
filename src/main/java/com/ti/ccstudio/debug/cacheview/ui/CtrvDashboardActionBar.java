package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvMemoryLevelEnableChangedEvent;
import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.configoptions.ConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.configoptions.EnumMemoryLevelVisibilityMode;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_ListOfStrings;
import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLevel;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;
import com.ti.ccstudio.debug.memoryserver.interfaces.IDisposable;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The CtrvDashboardActionBar class is responsible for managing the custom
 * dashboard action control bar. This class creates/removes the action control
 * widgets (one checkbox per memory level) and raises an event when the user
 * toggles one of them.
 */
public class CtrvDashboardActionBar implements MouseListener, IDisposable {
	/**
	 * The SashForm that holds the action bar widgets
	 */
	private SashForm parentForm;

	/**
	 * The Cache View Color Manager to apply colors to the individual widgets on
	 * the dashboard
	 */
	private CtrvColorMgr colorMgr = null;

	/**
	 * Keeps track of the custom action bar widgets created so we can remove
	 * them later.
	 */
	private HashMap<EnumMemoryLevelIndex, Control> deviceDependentControls = new HashMap<EnumMemoryLevelIndex, Control>();

	/**
	 * Creates the action bar for the given parent form and color manager
	 */
	public CtrvDashboardActionBar(SashForm parent, CtrvColorMgr mgr) {
		parentForm = parent;
		colorMgr = mgr;

		// The event is created once with this bar as its source. It is a public field, so callers
		// may replace it or set it to null, and mouseUp checks for null.
		onMemoryLevelEnableChangedEvent = new CtrvMemoryLevelEnableChangedEvent(
				this);
	}

	/**
	 * Empty implementation
	 */
	public void createControl() {

	}

	public CtrvMemoryLevelEnableChangedEvent onMemoryLevelEnableChangedEvent = null;

	/**
	 * Returns iterator to access the array of action control bar widgets
	 * managed by this class
	 * 
	 * @return
	 */
	public Iterator getActionBarControls() {
		// This iterates the live map, so removeControls or createDynamicControls changes what it
		// sees. Values may be null.
		return deviceDependentControls.values().iterator();
	}

	/**
	 * Returns the number of action control bar widgets
	 * 
	 * @return
	 */
	public int getNumActionBarControls() {
		return deviceDependentControls.size();
	}

	/**
	 * Returns the pixel width of the action control bar widget at the specified
	 * index.
	 * 
	 * @param index
	 * @return
	 */
	public int getControlWidth(int index) {
		Control ctrl = null;
		int j = 0;
		int result = 0;

		Iterator<Control> controls = deviceDependentControls.values().iterator();
		// This walks the HashMap in its own iteration order, which is not the order the controls
		// were added. An index past the end gives the width of the last control. A negative index,
		// or an empty map, gives 0.
		while (j <= index && controls.hasNext()) {
			j++;
			ctrl = controls.next();
		}

		if (ctrl != null) {
			result = ctrl.getBounds().width;

		}

		return result;
	}

	/**
	 * iterate through action control bar custom widgets and sets their visible
	 * attribute to the specified value
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {

		for (Control control : deviceDependentControls.values()) {
			// Map values may be null, for non-cache options, or already disposed, so both cases
			// are skipped.
			if (control != null && !control.isDisposed()) {
				control.setVisible(visible);
			}
		}

	}

	/**
	 * Iterate through action control bar widgets and sets their enabled
	 * attribute to the specified value
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		EnumMemoryLevelIndex key = null;
		Control control = null;

		Set<EnumMemoryLevelIndex> keys = deviceDependentControls.keySet();

		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			key = (EnumMemoryLevelIndex) iter.next();
			control = deviceDependentControls.get(key);
			if (control != null && !control.isDisposed()) {
				control.setEnabled(enabled);
			}
		}
	}

	/**
	 * Iterate through the parent widgets child widgets and remove them since
	 * they are no longer needed.
	 */
	public void removeControls() {

		// The map is cleared before the widgets are disposed, so nothing can reach a control that
		// is about to be disposed. Callers must rebuild it with createDynamicControls.
		deviceDependentControls.clear();

		if (parentForm != null && !parentForm.isDisposed()) {
			Control[] controls = parentForm.getChildren();

			for (int i = 0; i < controls.length; i++) {
				Control control = controls[i];
				// Each child is handled in its own try block, so a failure on one child does not
				// stop the others from being disposed.
				try {
					if (control != null && !control.isDisposed()) {
						Object data = control.getData();
						if (data != null
								&& data instanceof ConfigOption_MemoryLevelEnable) {
							// A child that carries a memory level option, the wrapper of a
							// checkbox, has the option released and its data cleared before it is
							// disposed with its contents. Other Composites are simply disposed.
							ConfigOption_MemoryLevelEnable option = (ConfigOption_MemoryLevelEnable) data;

							option.release();
							control.setData(null);
							control.dispose();
						} else if (control instanceof Composite) {

							control.dispose();
						}
					}
				} catch (Exception e) {
					if (CtrvTrace.IsTraceErrorsEnabled) {
						CtrvTrace
								.logException(
										"Exception removing memory level checkboxes from dashboard",
										"CtrvDashboardActionBar.removeControls",
										e, null);
					}
				}
			}

			setVisible(false);
		}
	}

	/**
	 * Gets the client configuration options from the memory server
	 * 
	 * @return
	 */
	private ClientConfigOptions getMemoryServerConfigOptions() {
		ClientConfigOptions result = null;

		if (getMemoryServer() != null) {
			result = getMemoryServer().getClientConfigOptions();
		}

		return result;
	}

	/**
	 * Returns the memory server associated with this action control bar
	 * 
	 * @return
	 */
	public MemoryServer getMemoryServer() {
		return memoryServer;
	}

	/**
	 * Sets the memory server associated with this action control bar
	 * 
	 * @param value
	 */
	public void setMemoryServer(MemoryServer value) {
		memoryServer = value;
	}

	/**
	 * The memory server associated with this action control bar
	 */
	private MemoryServer memoryServer = null;

	/**
	 * Gets the memory level names from the memory server configuration options
	 * 
	 * @return
	 */
	public IConfigOption_MemoryLevelEnable[] getCacheMemoryNames() {
		ArrayList<IConfigOption_MemoryLevelEnable> names = new ArrayList<IConfigOption_MemoryLevelEnable>();

		ClientConfigOptions configOptions = getMemoryServerConfigOptions();

		if (configOptions == null) {
			// Null means no configuration options were available. Otherwise the result is always
			// an array, possibly empty, holding only cache options nested under "Memory Level
			// Coloring Options".
			return null;
		}

		IConfigOption_ListOfStrings cfgOption_los;
		for (IConfigOption cfgOption : configOptions) {
			if (cfgOption instanceof IConfigOption_ListOfStrings) {
				cfgOption_los = (IConfigOption_ListOfStrings) cfgOption;
				if (cfgOption_los.getName().equals(
						"Memory Level Coloring Options")) {
					if (cfgOption_los.hasNestedConfigOptionList()) {
						for (IConfigOption option : cfgOption_los
								.getNestedConfigOptionList()) {
							if (option instanceof IConfigOption_MemoryLevelEnable) {
								if (((IConfigOption_MemoryLevelEnable) option)
										.isCache()) {
									names.add((IConfigOption_MemoryLevelEnable) option);
								}
							}
						}
					}
				}
			}
		}

		// The option collection is released after the scan. The nested options in the result are
		// still returned to the caller.
		configOptions.release();

		if (names == null) {
			return null;
		} else {
			return names
					.toArray(new IConfigOption_MemoryLevelEnable[names.size()]);
		}
	}

	/**
	 * Create the action control bar widgets by asking the memory server what
	 * the cache hierarchy is and which caches it supports.
	 */
	public void createDynamicControls() {

		int numControls = 0;
		// Old widgets and map entries are removed first, so the rebuilt set reflects only the
		// current server configuration.
		removeControls();

		ClientConfigOptions cfgOptions = getMemoryServerConfigOptions();
		boolean isMemoryLevelVisibility = false;

		if (cfgOptions != null) {
			isMemoryLevelVisibility = (cfgOptions
					.getMemoryLevelVisibilityMode() == EnumMemoryLevelVisibilityMode.CACHE_AND_MEMORY_LEVEL_VISIBILITY);
			// This set of options is released here. getCacheMemoryNames fetches and releases its
			// own set.
			cfgOptions.release();

			IConfigOption_MemoryLevelEnable[] memoryLevelConfigOptions = getCacheMemoryNames();

			if (memoryLevelConfigOptions != null
					&& memoryLevelConfigOptions.length > 0) {
				for (IConfigOption_MemoryLevelEnable option : memoryLevelConfigOptions) {
					try {
						if (option.isCache() || isMemoryLevelVisibility) {
							// The map is keyed by memory level index, so a repeated index replaces
							// the earlier control while numControls still counts it. A non-cache
							// option stores a null value, because createCacheLevelBypassControl
							// builds nothing for it.
							deviceDependentControls.put(
									option.getMemoryLevelIndex(),
									createCacheLevelBypassControl(option));
							numControls++;
						}
					} catch (Exception ex1) {
						if (CtrvTrace.IsTraceErrorsEnabled) {
							CtrvTrace
									.logException(
											"Exception adding option to deviceDependentControls array",
											"CtrvDashboardActionBar.createDynamicControls",
											ex1, null);
						}
					}
				}

				if (numControls > 0) {
					// Split the sash form evenly; the last control takes the remainder
					int[] weights = new int[numControls];
					// Each control gets an even integer share of 100 and the last takes the
					// remainder, so the weights always sum to 100. For 3 controls that is 33, 33,
					// 34; for 7 controls six get 14 and the last gets 16.
					int weight = (int) (100.0 / numControls);
					int total = 0;
					for (int index = 0; index < numControls; index++) {
						if (index != numControls - 1) {
							weights[index] = weight;
							total += weight;
						} else {
							weights[index] = 100 - total;
						}
					}

					// Sash dividers left from an earlier layout are not counted.
					int numChildren = parentForm.getWeights().length;

					if (CtrvTrace.IsTraceInfoEnabled) {
						CtrvTrace.logInfo("numControls=" + numControls
								+ ", numChildren of dashboardSashForm = "
								+ numChildren,
								"CtrvView.createDynamicControls", null);

						boolean isControl = false; // used to calculate numControls
						// above
						for (IConfigOption_MemoryLevelEnable option : memoryLevelConfigOptions) {
							isControl = option.isCache()
									|| isMemoryLevelVisibility;
							CtrvTrace.logInfo("isControl: "
									+ isControl
									+ ": "
									+ option.getName()
									+ ", levelIndex="
									+ option.getMemoryLevelIndex()
									+ ", isCache = "
									+ option.isCache()
									+ ", isMemoryLevelVisibility="
									+ isMemoryLevelVisibility,
									"CtrvView.createDynamicControls", null);
						}

						for (Control childControl : parentForm.getChildren()) {
							if (childControl instanceof Composite) {
								for (Control subControl : ((Composite) childControl)
										.getChildren()) {
									if (subControl instanceof Button) {
										CtrvTrace
												.logInfo(
														"Composite Child Button.text = "
																+ ((Button) subControl)
																		.getText(),
														"CtrvView.createDynamicControls",
														null);
									} else {
										CtrvTrace
												.logInfo(
														"Composite Child: class name = "
																+ subControl
																		.getClass()
																		.getName(),
														"CtrvView.createDynamicControls",
														null);
									}
								}
							} else {
								CtrvTrace.logInfo("Child class name = "
										+ childControl.getClass().getName(),
										"CtrvView.createDynamicControls", null);
							}
						}
					}

					try {
						parentForm.layout(true);
						// SashForm.setWeights throws if the array length differs from the number
						// of children, so the weights are applied only when the counts match. The
						// layout pass runs first so newly created children are placed.
						if (numChildren == weights.length) {
							parentForm.setWeights(weights);
						}
					} catch (Exception e) {
						if (CtrvTrace.IsTraceErrorsEnabled) {
							CtrvTrace
									.logException(
											"Exception updating dashboardSashForm to display memory level checkboxes",
											"CtrvDashboardActionBar.createDynamicControls",
											e, null);
						}
					}

				}
			}
		}
	}

	/**
	 * Returns whether the memory level identified by the specified memory level
	 * index is supported by this action bar
	 * 
	 * @param index
	 * @return
	 */
	public boolean isMemoryLevelSupported(EnumMemoryLevelIndex index) {
		boolean result = false;

		Control ctrl = deviceDependentControls.get(index);
		if (ctrl != null) {
			Object data = ctrl.getData();
			if (data != null && data instanceof IConfigOption_MemoryLevelEnable) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns whether the memory level identified by the specified memory level
	 * index is enabled by this action bar
	 */
	public boolean isMemoryLevelEnabled(EnumMemoryLevelIndex index) {
		boolean result = false;

		Control ctrl = deviceDependentControls.get(index);
		if (ctrl != null) {
			Object data = ctrl.getData();
			IConfigOption_MemoryLevelEnable option = null;
			if (data != null && data instanceof IConfigOption_MemoryLevelEnable) {
				option = (IConfigOption_MemoryLevelEnable) data;
				// The map holds the checkbox Button of each level, so the cast holds. The level
				// index check guards against a control stored under a different key.
				if (option.getMemoryLevelIndex() == index) {
					result = ((Button) ctrl).getSelection();
				}
			}
		}

		return result;
	}

	/**
	 * Sets whether the memory level identified by the specified memory level
	 * index is enabled by this action bar.
	 * 
	 * @param index
	 * @param isEnabled
	 */
	public void setIsMemoryLevelEnabled(EnumMemoryLevelIndex index,
			boolean isEnabled) {
		Control ctrl = deviceDependentControls.get(index);
		if (ctrl != null) {
			Object data = ctrl.getData();
			IConfigOption_MemoryLevelEnable option = null;
			if (data != null && data instanceof IConfigOption_MemoryLevelEnable) {
				option = (IConfigOption_MemoryLevelEnable) data;
				if (option.getMemoryLevelIndex() == index) {
					((Button) ctrl).setSelection(isEnabled);
				}
			}
		}

	}

	/**
	 * Creates one instance of the custom checkbox-label widgets for the action
	 * control bar specified by the input IConfigOption_MemoryLevelEnable.
	 * 
	 * @param option
	 * @return
	 */
	public Control createCacheLevelBypassControl(
			IConfigOption_MemoryLevelEnable option) {
		Composite child = null;
		Control control = null;

		GridLayout childLayout = new GridLayout();
		childLayout.marginWidth = 0;
		childLayout.marginHeight = 0;
		childLayout.horizontalSpacing = 0;
		childLayout.verticalSpacing = 0;
		childLayout.numColumns = 1;

		String text = "";

		if (option.isCache()) {
			try {

				// Each checkbox sits in its own bordered Composite, and that Composite is the
				// SashForm child that gets a weight. Only cache options get a widget; otherwise,
				// or if construction throws early, null is returned.
				child = new Composite(parentForm, SWT.BORDER);
				child.setLayout(childLayout);
				// removeControls finds the option on this SashForm child to release it.
				child.setData(option);

				child.setLayoutData(new RowData());

				Button memoryLevelCheckbox = new Button(child, SWT.CHECK);
				control = memoryLevelCheckbox;

				// A toggle by mouse or keyboard raises a selection once the state has changed.
				control.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						mouseUp(new MouseEvent(event));
					}
				});
				// The option stored as widget data is what mouseUp and the isMemoryLevel
				// methods use to identify the level.
				control.setData(option);

				memoryLevelCheckbox.setLayoutData(new GridData(SWT.NONE,
						SWT.FILL, true, true));

				text = option.getName() + " " + getCacheSizeText(option);
				memoryLevelCheckbox.setText(text);
				memoryLevelCheckbox.setToolTipText(option.getName());

				// Every level starts out checked.
				memoryLevelCheckbox.setSelection(true);
				memoryLevelCheckbox.setEnabled(true);

			} catch (Exception e) {
				if (CtrvTrace.IsTraceErrorsEnabled) {
					CtrvTrace
							.logException(
									"Exception creating cache level bypass control checkboxes",
									"CtrvDashboardActionBar.createCacheLevelBypassControl",
									e, null);
				}
			}

		}

		applyColor(control, option.getMemoryLevelIndex());
		return control;
	}

	/**
	 * Returns the cache size of the memory level represented by the input
	 * IConfigOption_MemoryLevelEnable, in a text string.
	 * 
	 * @param option
	 * @return
	 */
	private String getCacheSizeText(IConfigOption_MemoryLevelEnable option) {
		float cacheSizeInKB = 0;
		String strCacheSize = "";
		// Returns an empty string when the option is not a cache, when no memory server is set,
		// when no descriptor exists, or when the lookup throws. The label then shows only the
		// name.
		String cacheName = "unknown";

		if (option.isCache()) {
			try {
				cacheName = option.getName();
				EnumCacheLevel cacheLevel = EnumCacheLevel
						.fromEnumMemoryLevelIndex(option.getMemoryLevelIndex());
				if (memoryServer != null) {
					MemoryTypeDescriptor memType = memoryServer
							.getMemoryTypeDescriptorForCache((short) 0,
									cacheLevel);
					if (memType != null) {
						// Converts the size from MAUs to K and keeps one decimal by cutting, not
						// rounding, dropping a trailing ".0". For example, 32768 MAUs gives 32.0,
						// shown as " (32K)   ". 1536 gives " (1.5K)   ". 1000 gives 0.9765625,
						// shown as " (0.9K)   ".
						cacheSizeInKB = memType.getCacheSizeInMAUs() / 1024.0F;
						strCacheSize = Float.toString(cacheSizeInKB);
						int indexOfDecimal = strCacheSize.indexOf(".");
						if (indexOfDecimal > 0
								&& indexOfDecimal <= strCacheSize.length() - 2) {
							strCacheSize = strCacheSize.substring(0,
									indexOfDecimal + 2);
							if (strCacheSize.endsWith(".0")) {
								strCacheSize = strCacheSize.substring(0,
										indexOfDecimal);
							}
						}

						strCacheSize = " (" + strCacheSize + "K)   ";
					}
				}
			} catch (Exception e) {
				if (CtrvTrace.IsTraceErrorsEnabled) {
					CtrvTrace.logException(
							"Exception determining cache size of option "
									+ cacheName, "CtrvDashboardActionBar.getCacheSizeText",
							e, null);
				}
			}
		}

		return strCacheSize;
	}

	/**
	 * Uses the passed in Cache View Color Manager to get the Colors to apply to
	 * the various custom widgets managed by this class
	 * 
	 * @param control
	 * @param cacheLevel
	 */
	private void applyColor(Control control, EnumMemoryLevelIndex cacheLevel) {

		if (control != null && colorMgr != null) {
			Color backgroundColor = null;

			if (cacheLevel == EnumMemoryLevelIndex.L1D) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L1D);
			} else if (cacheLevel == EnumMemoryLevelIndex.L1P) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L1P);
			} else if (cacheLevel == EnumMemoryLevelIndex.L1) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L1);
			} else if (cacheLevel == EnumMemoryLevelIndex.L2) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L2);
			} else if (cacheLevel == EnumMemoryLevelIndex.L2_SHARED) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L2_SHARED);
			} else if (cacheLevel == EnumMemoryLevelIndex.L3
					|| cacheLevel == EnumMemoryLevelIndex.L3_SHARED) {
				backgroundColor = colorMgr
						.getCacheLevelColor(EnumMemoryLevelIndex.L3);
			}

			if (backgroundColor != null) {
				control.setBackground(backgroundColor);
				Control parent = control.getParent();

				// The color is also applied to each ancestor up to, but not including, the
				// SashForm, so the bordered wrapper matches the checkbox.
				while (parent != null && parent != parentForm) {
					parent.setBackground(backgroundColor);
					parent = parent.getParent();
				}
			}
		}
	}

	/**
	 * Applies the colors from the Cache View preference page to the custom
	 * action control bar widgets.
	 */
	public void applyToolBarActionsPreferences() {
		EnumMemoryLevelIndex key = null;
		Control control = null;

		Set<EnumMemoryLevelIndex> keySet = deviceDependentControls.keySet();

		for (Iterator iter = keySet.iterator(); iter.hasNext();) {
			key = (EnumMemoryLevelIndex) iter.next();
			control = deviceDependentControls.get(key);
			applyColor(control, key);
		}
	}

	/**
	 * Updates the custom widgets in the action control bar based on the input
	 * memory server.
	 * 
	 * @param memoryServer
	 */
	public void updateActionBar(MemoryServer memoryServer) {
		short pageNum = 0;
		Button memoryLevelCheckbox = null;
		EnumMemoryLevelIndex key = null;
		Control control = null;

		// When the server changes, the old widgets are removed before the new server is set, so
		// size lookups and labels use the new one.
		if (this.memoryServer != memoryServer) {
			removeControls();
			setMemoryServer(memoryServer);
		}

		if (memoryServer != null && !memoryServer.isDisposed()
				&& memoryServer.isCacheTagRamDecodingSupported(pageNum)) {

			int numCacheLevels = memoryServer
					.getMemoryHierarchyHandler(pageNum).getListOfTargetCaches()
					.size();

			// If number of supported cache levels has changed then dynamically
			// create supported levels.
			if (deviceDependentControls == null
					|| numCacheLevels != deviceDependentControls.size()) {
				createDynamicControls();
			}

			if (deviceDependentControls != null) {

				// If number of supported cache levels has changed then adjust
				// to new size of list.
				if (numCacheLevels != deviceDependentControls.size()) {
					numCacheLevels = deviceDependentControls.size();
				}

				Set<EnumMemoryLevelIndex> keySet = deviceDependentControls
						.keySet();

				for (Iterator iter = keySet.iterator(); iter.hasNext();) {
					key = (EnumMemoryLevelIndex) iter.next();
					control = deviceDependentControls.get(key);

					if (control instanceof Button) {
						if (control.getData() instanceof IConfigOption_MemoryLevelEnable) {

							IConfigOption_MemoryLevelEnable option = (IConfigOption_MemoryLevelEnable) control
									.getData();
							memoryLevelCheckbox = (Button) control;
							// The labels are refreshed because the size text depends on the
							// current memory server.
							memoryLevelCheckbox.setText(option.getName() + " "
									+ getCacheSizeText(option));
						}

					}

					applyColor(control, key);
				}
			}

		}
	}

	/**
	 * Empty implementation
	 */
	public void mouseDoubleClick(MouseEvent e) {

	}

	/**
	 * Empty implementation
	 */
	public void mouseDown(MouseEvent e) {

	}

	/**
	 * Raises onMemoryLevelEnableChangedEvent with the memory level option of
	 * the toggled checkbox and its selection state. Called on the checkbox's
	 * selection, by mouse or keyboard.
	 */
	public void mouseUp(MouseEvent e) {
		IConfigOption_MemoryLevelEnable option = null;
		boolean isEnabled = false;
		// The event is raised for any event delivered here. If the source is not a checkbox
		// carrying an option, the event gets a null option and false.
		if (e != null && e.widget != null && e.widget instanceof Button
				&& e.widget.getData() instanceof IConfigOption_MemoryLevelEnable) {
			option = (IConfigOption_MemoryLevelEnable) e.widget.getData();
			isEnabled = ((Button) e.widget).getSelection();
		}

		if (onMemoryLevelEnableChangedEvent != null) {
			onMemoryLevelEnableChangedEvent.raise(option, isEnabled);
		}
	}

	/**
	 * Returns whether this class has been disposed already or not
	 */
	public boolean isDisposed() {
		return isDisposed;
	}

	/**
	 * Indicates whether this class has been disposed already or not
	 */
	private volatile boolean isDisposed = false;

	/**
	 * Disposes the resources associated with this class
	 */
	@Override
	public synchronized void dispose() {
		// Repeated calls do nothing. The flag is volatile so other threads see the change after
		// disposal.
		if (!isDisposed) {
			removeControls();
			isDisposed = true;
		}
	}

}
