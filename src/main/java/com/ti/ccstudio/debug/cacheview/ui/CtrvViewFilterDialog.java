/*
 * Lets the user edit the Cache View filters, an address range and which cache lines and levels to
 * show, all held in property objects shared with the caller. createDialogArea builds controls
 * seeded from those properties. okPressed copies the check box states into the properties and
 * hands the two address texts to a background job that evaluates them. The dialog listens to both
 * address properties: a validation error clears that address's flag and shows the message, and a
 * change sets the flag. Once both flags are set and max is at least min, the dialog closes through
 * async_Close. Status updates and closing are sent to the UI thread when a worker thread calls
 * them.
 */
package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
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
import com.ti.ccstudio.debug.cacheview.properties.IPropertyChangedEventHandler;
import com.ti.ccstudio.debug.cacheview.properties.IPropertyValidationErrorEventHandler;
import com.ti.ccstudio.debug.cacheview.utils.CtrvUtils;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;

import java.math.BigInteger;
import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class displays the dialog of properties which the user can change to control what data should 
 *   be displayed in the Cache View.
 *
 */
public class CtrvViewFilterDialog extends StatusDialog 
                                  implements IPropertyValidationErrorEventHandler, 
                                             IPropertyChangedEventHandler
{
  /**
   * Stores references to the caller's property objects rather than copies, so every setter here
   * writes straight into shared state. It registers this dialog for validation-error and change
   * events on the two address properties only. The check box properties are never listened to.
   */
  public CtrvViewFilterDialog(Shell parent,
                              String     targetName,
                              CtrvProperty_MinAdrsToDisplay property_MinAdrs,
                              CtrvProperty_MaxAdrsToDisplay property_MaxAdrs,
                              CtrvProperty_ShowInvalidCacheLines property_ShowInvalidCacheLines,                              
                              CtrvProperty_ShowOnlyDirtyCacheLines property_ShowOnlyDirtyCacheLines,
                              CtrvProperty_ShowOnlyChangedCacheLines property_ShowOnlyChangedCacheLines,
                              CtrvProperty_ShowOnlyMemoryDifferences property_ShowOnlyMemoryDifferences,
                              CtrvProperty_ShowL1CacheLines property_ShowL1CacheLines,
                              CtrvProperty_ShowL1DCacheLines property_ShowL1DCacheLines,
                              CtrvProperty_ShowL1PCacheLines property_ShowL1PCacheLines,
                              CtrvProperty_ShowL2CacheLines property_ShowL2CacheLines,
                              CtrvProperty_ShowL3CacheLines property_ShowL3CacheLines,
                              CtrvColorMgr colorMgr,
                              int          adrsBusWidth,
                              EnumCacheTagRamType  ctrType)
  {
    super(parent);

    this.targetName  = targetName;
    this.colorMgr    = colorMgr;
    this.adrsBusWidth = adrsBusWidth;
    this.ctrType     = ctrType;

    this.property_MinAdrs = property_MinAdrs;
    // These registrations are undone in async_Close and in close, so the properties stop calling
    // back into this dialog once it has ended.
    this.property_MinAdrs.getOnPropertyValidationErrorEvent().addListener(this);
    this.property_MinAdrs.getOnPropertyChangedEvent().addListener(this);

    this.property_MaxAdrs = property_MaxAdrs;
    this.property_MaxAdrs.getOnPropertyValidationErrorEvent().addListener(this);
    this.property_MaxAdrs.getOnPropertyChangedEvent().addListener(this);
    
    this.property_ShowOnlyDirtyCacheLines      = property_ShowOnlyDirtyCacheLines;
    this.property_ShowInvalidCacheLines        = property_ShowInvalidCacheLines;
    this.property_ShowOnlyChangedCacheLines    = property_ShowOnlyChangedCacheLines;
    this.property_ShowOnlyMemoryDifferences    = property_ShowOnlyMemoryDifferences;
    
    this.property_ShowL1CacheLines         = property_ShowL1CacheLines;
    this.property_ShowL1DCacheLines         = property_ShowL1DCacheLines;
    this.property_ShowL1PCacheLines         = property_ShowL1PCacheLines;
    this.property_ShowL2CacheLines         = property_ShowL2CacheLines;
    this.property_ShowL3CacheLines         = property_ShowL3CacheLines;
    
    // Both flags start false, so handlePropertyChangedEvent cannot close the dialog until each
    // address property has reported a change.
    this.isMinAdrsFieldValid = false;
    this.isMaxAdrsFieldValid = false;
  }


  private String  targetName = "";
  private CtrvColorMgr colorMgr = null;
  /**
   * The default is replaced by the constructor argument; createDialogArea passes it to
   * CtrvUtils.getHexString to format the addresses shown in the text boxes.
   */
  private int adrsBusWidth = 64;
  /**
   * Only C6X adds the dirty and memory-difference check boxes; okPressed and the validation job
   * test the same value before touching them.
   */
  EnumCacheTagRamType ctrType = EnumCacheTagRamType.ALL;
  
  private CtrvProperty_MinAdrsToDisplay   property_MinAdrs = null;
  private CtrvProperty_MaxAdrsToDisplay   property_MaxAdrs = null;

  // Private variables
  private CtrvProperty_ShowOnlyDirtyCacheLines property_ShowOnlyDirtyCacheLines = null;
  /**
   * Each of these setter and getter pairs delegates to its property object, so a set takes effect
   * on the shared property at once, with no local copy to commit later.
   */
  public void setShowOnlyDirtyCacheLines(boolean value) { this.property_ShowOnlyDirtyCacheLines.setValue(value); }
  public boolean isShowOnlyDirtyCacheLines() { return this.property_ShowOnlyDirtyCacheLines.getValue(); }

  private CtrvProperty_ShowInvalidCacheLines property_ShowInvalidCacheLines = null;
  public void setShowInvalidCacheLines(boolean value) { this.property_ShowInvalidCacheLines.setValue(value); }
  public boolean isShowInvalidCacheLines() { return this.property_ShowInvalidCacheLines.getValue(); }
  
  private CtrvProperty_ShowOnlyChangedCacheLines property_ShowOnlyChangedCacheLines = null;
  public void setShowOnlyChangedCacheLines(boolean value) { this.property_ShowOnlyChangedCacheLines.setValue(value); }
  public boolean isShowOnlyChangedCacheLines() { return this.property_ShowOnlyChangedCacheLines.getValue(); }

  private CtrvProperty_ShowOnlyMemoryDifferences property_ShowOnlyMemoryDifferences = null;
  public void setShowOnlyMemoryDifferences(boolean value) { this.property_ShowOnlyMemoryDifferences.setValue(value); }
  public boolean isShowOnlyMemoryDifferences() { return this.property_ShowOnlyMemoryDifferences.getValue(); }
  
  private CtrvProperty_ShowL1CacheLines property_ShowL1CacheLines = null;
  public void setShowL1CacheLines(boolean value) { this.property_ShowL1CacheLines.setValue(value); }
  public boolean isShowL1CacheLines() { return this.property_ShowL1CacheLines.getValue(); }

  private CtrvProperty_ShowL1DCacheLines property_ShowL1DCacheLines = null;
  public void setShowL1DCacheLines(boolean value) { this.property_ShowL1DCacheLines.setValue(value); }
  public boolean isShowL1DCacheLines() { return this.property_ShowL1DCacheLines.getValue(); }
  
  private CtrvProperty_ShowL1PCacheLines property_ShowL1PCacheLines = null;
  public void setShowL1PCacheLines(boolean value) { this.property_ShowL1PCacheLines.setValue(value); }
  public boolean isShowL1PCacheLines() { return this.property_ShowL1PCacheLines.getValue(); }

  private CtrvProperty_ShowL2CacheLines property_ShowL2CacheLines = null;
  public void setShowL2CacheLines(boolean value) { this.property_ShowL2CacheLines.setValue(value); }
  public boolean isShowL2CacheLines() { return this.property_ShowL2CacheLines.getValue(); }

  private CtrvProperty_ShowL3CacheLines property_ShowL3CacheLines = null;
  public void setShowL3CacheLines(boolean value) { this.property_ShowL3CacheLines.setValue(value); }
  public boolean isShowL3CacheLines() { return this.property_ShowL3CacheLines.getValue(); }

  /**
   * After the validation job has evaluated the entered text, these return the parsed addresses
   * that handlePropertyChangedEvent compares.
   */
  public BigInteger getMinAdrs() { return this.property_MinAdrs.getValue(); }
  public BigInteger getMaxAdrs() { return this.property_MaxAdrs.getValue(); }

  // User interface stuff
  private Text    txtBoxMinAdrsField;
  private Text    txtBoxMaxAdrsField;
  private Button  chkBox_showInvalidCacheLines;
  private Button  chkBox_showOnlyChangedCacheLines;
  private Button  chkBox_showOnlyDirtyCacheLines;
  private Button  chkBox_showOnlyMemoryDifferences;
  private Button  chkBox_showL1Cache;
  private Button  chkBox_showL1DCache;
  private Button  chkBox_showL1PCache;
  private Button  chkBox_showL2Cache;
  private Button  chkBox_showL3Cache;

  /**
   * A separate label added at the bottom of the dialog area; every message this dialog shows goes
   * here through async_UpdateStatus.
   */
  private MessageLine statusLine;

  /**
   * While this is false, okPressed copies settings and starts validation instead of closing the
   * dialog.
   */
  private boolean isClosing = false;
  
  /**
   * Creates a message label that gets its colors from JFace
   */
  private class MessageLine extends CLabel {
    /**
     * Captured when the label is built, so it holds the label's original background, which the
     * empty-message branch restores.
     */
    private Color fNormalMsgAreaBackground= getBackground();

    public MessageLine(Composite parent) { this(parent, SWT.LEFT); }

    public MessageLine(Composite parent, int style) {
      super(parent, style);
    }
    
    /**
     * Finds the image associated with a certain severity
     */
    public Image findImage(IStatus status) {
      // The checks run in order: OK gives no image, then ERROR, WARNING and INFO are tried in
      // turn. A status matching none of them, for example CANCEL, also gives null.
      if (status.isOK()) {
        return null;
      }
      if (status.matches(IStatus.ERROR)) {
        return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
      } 
      if (status.matches(IStatus.WARNING)) {
        return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING);
      } 
      if (status.matches(IStatus.INFO)) {
        return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO);
      }
      return null;
    }
    
    // Sets the error text and the color of this label to reflect the error status
    public void setErrorStatus(IStatus status) {
      // A null or OK status leaves the label exactly as it was. This is why the
      // setErrorStatus(null) call in createDialogArea leaves the line blank.
      if ( (status != null) && (!status.isOK()) ) {
        String message = status.getMessage();
        if (message != null && message.length() > 0) {
          setText(message);
          setImage(findImage(status));
          setBackground(JFaceColors.getErrorBackground(getDisplay()));
        } else {
          setText("");
          setImage(null);
          setBackground(fNormalMsgAreaBackground);
          setForeground(JFaceColors.getErrorText(getDisplay()));
        }
      }
    }
  }
  
  @Override
  protected void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
    newShell.setText("Cache View Filter");
    // The help context is attached to this dialog's own shell, not to the parent window.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, "com.ti.ccstudio.debug.cacheView.ctrv_help_filter");
    // Keeps the shell's current position and forces its size to 360 by 430 pixels.
    Rectangle bounds = newShell.getBounds();
    bounds.width = 360;
    bounds.height = 430; 
    newShell.setBounds(bounds);
  }
  
  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite container = (Composite) super.createDialogArea(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    container.setLayout(gridLayout);

    // Moves StatusDialog's built-in status line so it is not placed above the buttons. This dialog
    // shows its own messages in the MessageLine instead.
    setStatusLineAboveButtons(false);

    // Add Target name 
    Label lblUsage = new Label(container, SWT.NONE);
    // Spans both grid columns, so the target name takes a full row above the address fields.
    lblUsage.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 2, 1));             
    lblUsage.setText("Target device: " + targetName);
    lblUsage.setVisible(true);
    
    // Add a label and text box for entering the minimum address to display 
    Label lblMinAdrs = new Label(container, SWT.NONE);
    GridData gridData_lblMinAdrs = new GridData(GridData.END, GridData.CENTER, false, false);
    // The same 30-pixel vertical indent is used on the minimum-address text box, so the label and
    // field stay on one aligned row below the target name.
    gridData_lblMinAdrs.verticalIndent = 30;
    lblMinAdrs.setLayoutData(gridData_lblMinAdrs);        
    lblMinAdrs.setText("Minimum Address to Display:");

    GridData gridDataTxtBoxMinAdrs = new GridData(GridData.FILL, GridData.CENTER, true, false);
    gridDataTxtBoxMinAdrs.verticalIndent = 30;
    txtBoxMinAdrsField  = new Text(container, SWT.BORDER);
    txtBoxMinAdrsField.setToolTipText("Symbolic names can be used to specify the address.");
    // Seeds the box with the property's current value as hex, padded or sized by adrsBusWidth. The
    // user may replace it with a symbol, which is resolved later by evaluateUserEnteredText.
    txtBoxMinAdrsField.setText(CtrvUtils.getHexString(this.property_MinAdrs.getValue(), adrsBusWidth));
    txtBoxMinAdrsField.setLayoutData(gridDataTxtBoxMinAdrs);
    
    // Add a label and text box for entering the maximum address to display 
    Label  lblMaxAdrs = new Label(container, SWT.NONE);
    GridData gridData_lblMaxAdrs = new GridData(GridData.END, GridData.CENTER, false, false);
    lblMaxAdrs.setLayoutData(gridData_lblMaxAdrs);
    lblMaxAdrs.setText("Maximum Address to Display:");
    txtBoxMaxAdrsField = new Text(container, SWT.BORDER);
    txtBoxMaxAdrsField.setToolTipText("Symbolic names can be used to specify the address.");
    txtBoxMaxAdrsField.setText(CtrvUtils.getHexString(this.property_MaxAdrs.getValue(), adrsBusWidth));
    txtBoxMaxAdrsField.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
    
    // Add a check box for whether to show invalid cache lines
    chkBox_showInvalidCacheLines = new Button(parent, SWT.CHECK);
    GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1);
    gridData.horizontalIndent = 30;
    gridData.verticalIndent   = 12;
    chkBox_showInvalidCacheLines.setLayoutData(gridData);
    chkBox_showInvalidCacheLines.setText("Show invalid cache lines");
    chkBox_showInvalidCacheLines.setToolTipText("When checked, invalid cache lines are included in the Cache View display.");
    // Each check box starts from its property's current value, so reopening the dialog shows the
    // filters already in force.
    chkBox_showInvalidCacheLines.setSelection(this.isShowInvalidCacheLines());

    // Add a check box for whether to show only cache lines that have changed
    chkBox_showOnlyChangedCacheLines = new Button(parent, SWT.CHECK);
    GridData gridData_1 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1);
    gridData_1.horizontalIndent = 30;
    gridData_1.verticalIndent   = 8;
    chkBox_showOnlyChangedCacheLines.setLayoutData(gridData_1);
    chkBox_showOnlyChangedCacheLines.setText("Show only changed cache lines");
    chkBox_showOnlyChangedCacheLines.setToolTipText("When checked, only cache lines that " +
                                                    "have changed since the view was last updated" +
                                                    " are shown.");
    chkBox_showOnlyChangedCacheLines.setSelection(this.isShowOnlyChangedCacheLines());
    
    // Add a check box for whether to show only cache lines that are marked as dirty
    if( this.ctrType == EnumCacheTagRamType.C6X)
    {
      chkBox_showOnlyDirtyCacheLines = new Button(parent, SWT.CHECK);
      GridData gridData_2 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1);
      gridData_2.horizontalIndent = 30;
      gridData_2.verticalIndent   = 8;
      chkBox_showOnlyDirtyCacheLines.setLayoutData(gridData_2);
      chkBox_showOnlyDirtyCacheLines.setText("Show only dirty cache lines");
      chkBox_showOnlyDirtyCacheLines.setToolTipText("When checked, only cache lines that are marked as dirty are shown.");
      chkBox_showOnlyDirtyCacheLines.setSelection(this.isShowOnlyDirtyCacheLines());
      
      chkBox_showOnlyMemoryDifferences = new Button(parent, SWT.CHECK);
      GridData gridData_3 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1);
      gridData_3.horizontalIndent = 30;
      gridData_3.verticalIndent   = 8;
      chkBox_showOnlyMemoryDifferences.setLayoutData(gridData_3);
      chkBox_showOnlyMemoryDifferences.setText("Show only memory differences");
      chkBox_showOnlyMemoryDifferences.setToolTipText("When checked, only cache lines that contain one or more values that differ " +
                                                      "from the values they are cacheing in mapped memory are shown.");
      chkBox_showOnlyMemoryDifferences.setSelection(this.isShowOnlyMemoryDifferences());
    }
    // A level's check box is built only when its property reports that the memory level is
    // supported. Otherwise the field stays null, and okPressed forces that level's setting to
    // false.
    if( property_ShowL1CacheLines.isMemoryLevelSupported())
    {
      // A failure while building the L1 box is logged, and only when error tracing is on; the rest
      // of the dialog is still built.
      try
      {
        chkBox_showL1Cache = new Button(parent, SWT.CHECK);
        GridData gridData_L1 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        gridData_L1.horizontalIndent = 30;
        gridData_L1.verticalIndent   = 12;
        chkBox_showL1Cache.setLayoutData(gridData_L1);
        chkBox_showL1Cache.setBackground(colorMgr.getColorBackgroundL1());
        chkBox_showL1Cache.setText("Show L1 cache lines");
        chkBox_showL1Cache.setToolTipText("When checked, L1 cache lines are included in the Cache View display.");
        chkBox_showL1Cache.setSelection(this.isShowL1CacheLines());
      }
      catch(Exception eL1)
      {
        if (CtrvTrace.IsTraceErrorsEnabled) { CtrvTrace.logException("Exception while trying to create chkBox_showL1Cache", "CtrvViewFilterDialog.contextActivated", eL1, null); }
      }
    }
    if( property_ShowL1DCacheLines.isMemoryLevelSupported())
    {
      try
      {
        chkBox_showL1DCache = new Button(parent, SWT.CHECK);
        GridData gridData_L1D = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        gridData_L1D.horizontalIndent = 30;
        gridData_L1D.verticalIndent   = 12;
        chkBox_showL1DCache.setLayoutData(gridData_L1D);
        chkBox_showL1DCache.setBackground(colorMgr.getColorBackgroundL1D());
        chkBox_showL1DCache.setText("Show L1D cache lines");
        chkBox_showL1DCache.setToolTipText("When checked, L1D cache lines are included in the Cache View display.");
        chkBox_showL1DCache.setSelection(this.isShowL1DCacheLines());
      }
      catch(Exception eL1D)
      {
        if (CtrvTrace.IsTraceErrorsEnabled) { CtrvTrace.logException("Exception while trying to create chkBox_showL1DCache", "CtrvViewFilterDialog.contextActivated", eL1D, null); }
      }
    }
    // The L1P, L2 and L3 boxes are built without a try block, so an exception here propagates out
    // of createDialogArea.
    if( property_ShowL1PCacheLines.isMemoryLevelSupported())
    {
      chkBox_showL1PCache = new Button(parent, SWT.CHECK);
      GridData gridData_L1P = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
      gridData_L1P.horizontalIndent = 30;
      gridData_L1P.verticalIndent   = 8;
      chkBox_showL1PCache.setLayoutData(gridData_L1P);
      chkBox_showL1PCache.setBackground(colorMgr.getColorBackgroundL1P());
      chkBox_showL1PCache.setText("Show L1P cache lines");
      chkBox_showL1PCache.setToolTipText("When checked, L1P lines are included in the Cache View display.");
      chkBox_showL1PCache.setSelection(this.isShowL1PCacheLines());
    }
    if( property_ShowL2CacheLines.isMemoryLevelSupported())
    {
      chkBox_showL2Cache = new Button(parent, SWT.CHECK);
      GridData gridData_L2 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
      gridData_L2.horizontalIndent = 30;
      gridData_L2.verticalIndent   = 8;
      chkBox_showL2Cache.setLayoutData(gridData_L2);
      chkBox_showL2Cache.setBackground(colorMgr.getColorBackgroundL2());
      chkBox_showL2Cache.setText("Show L2 cache lines ");
      chkBox_showL2Cache.setToolTipText("When checked, L2 lines are included in the Cache View display.");
      chkBox_showL2Cache.setSelection(this.isShowL2CacheLines());
    }
    if( property_ShowL3CacheLines.isMemoryLevelSupported())
    {
      chkBox_showL3Cache = new Button(parent, SWT.CHECK);
      GridData gridData_L3 = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
      gridData_L3.horizontalIndent = 30;
      gridData_L3.verticalIndent   = 8;
      chkBox_showL3Cache.setLayoutData(gridData_L3);
      chkBox_showL3Cache.setBackground(colorMgr.getColorBackgroundL3());
      chkBox_showL3Cache.setText("Show L3 cache lines ");
      chkBox_showL3Cache.setToolTipText("When checked, L3 lines are included in the Cache View display.");
      chkBox_showL3Cache.setSelection(this.isShowL3CacheLines());
    }
    
    // Label at the bottom for message output
    statusLine = new MessageLine(parent);
    // Fills the row horizontally, so long error messages can use the full dialog width.
    GridData gridData_msgLine = new GridData(GridData.FILL_HORIZONTAL);
    gridData_msgLine.verticalIndent = 10;
    statusLine.setLayoutData(gridData_msgLine);
    // Has no visible effect, because setErrorStatus ignores null; the line starts blank until a
    // message arrives.
    statusLine.setErrorStatus(null);
    
    return container;
  }

  // Overriding this method allows you to set the
  //  properties of your buttons.
  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
     // Delegates unchanged, so the dialog keeps the default OK and Cancel buttons from the
     // superclass.
     super.createButtonsForButtonBar(parent);
  }

  /**
   * Pressing OK does not close the dialog here. It captures the input and starts validation, and
   * the close comes later from handlePropertyChangedEvent once both addresses are accepted. If
   * validation fails, the dialog stays open and the user can correct the text and press OK again.
   */
  protected void okPressed() 
  {
    if (!isClosing)
    {
      // If this is the first time the done button was pressed,
      //  we know we have not yet checked to see if 
      //  there are any problems with the information
      strMaxAdrsField = txtBoxMaxAdrsField.getText();
      strMinAdrsField = txtBoxMinAdrsField.getText();
      this.setShowInvalidCacheLines(chkBox_showInvalidCacheLines.getSelection());
      this.setShowOnlyChangedCacheLines(chkBox_showOnlyChangedCacheLines.getSelection());
      if( this.ctrType == EnumCacheTagRamType.C6X)
      {
        this.setShowOnlyDirtyCacheLines(chkBox_showOnlyDirtyCacheLines.getSelection());
        this.setShowOnlyMemoryDifferences(chkBox_showOnlyMemoryDifferences.getSelection());
      }
      // Unsupported levels are forced to false, so a level without a check box is hidden even if
      // its property previously held true.
      if( property_ShowL1CacheLines.isMemoryLevelSupported())
      {
        this.setShowL1CacheLines(chkBox_showL1Cache.getSelection());
      }
      else
      {
        this.setShowL1CacheLines(false);
      }
      if( property_ShowL1DCacheLines.isMemoryLevelSupported())
      {
        this.setShowL1DCacheLines(chkBox_showL1DCache.getSelection());
      }
      else
      {
        this.setShowL1DCacheLines(false);
      }
      if( property_ShowL1PCacheLines.isMemoryLevelSupported())
      {
        this.setShowL1PCacheLines(chkBox_showL1PCache.getSelection());
      }
      else
      {
        this.setShowL1PCacheLines(false);
      }
      if( property_ShowL2CacheLines.isMemoryLevelSupported())
      {
        this.setShowL2CacheLines(chkBox_showL2Cache.getSelection());
      }
      else
      {
        this.setShowL2CacheLines(false);
      }
      if( property_ShowL3CacheLines.isMemoryLevelSupported())
      {
        this.setShowL3CacheLines(chkBox_showL3Cache.getSelection());
      }
      else
      {
        this.setShowL3CacheLines(false);
      }

      //... Start a job to check if the entry is valid before
      //     actually closing the dialog.
  
      startJobToValidateResults();
      
    }  // if (!isClosing)...
    else
    {
      // Ends the dialog with an OK return code without any further validation.
      this.setReturnCode(OK);
      this.close();
    }
  } // protected void okPressed() 
  
  /**
   * Called from inside evaluateUserEnteredText, normally on the job's worker thread. Clearing the
   * matching flag prevents a later change event from closing the dialog with an unaccepted
   * address. An error from any other source only shows the message.
   */
  @Override
  public void handlePropertyValidationErrorEvent(EventObject sender, String errorMsg)
  {
    if (sender.getSource() instanceof CtrvProperty_MinAdrsToDisplay)
    {
      this.isMinAdrsFieldValid = false;
    }
    else if (sender.getSource() instanceof CtrvProperty_MaxAdrsToDisplay)
    {
      this.isMaxAdrsFieldValid = false;
    }   
    
    // The message is shown in the dialog's own status line, with the error icon and background.
    async_UpdateStatus(errorMsg, IStatus.ERROR);
  } // public void handlePropertyValidationErrorEvent(EventObject sender, String errorMsg)

  /**
   * A worked trace: the job sets min=true and max=false, then evaluates min, then max. A change
   * event from min leaves max false, so no comparison is made. The later change event from max
   * makes both true and triggers the comparison. If min failed, its error handler set min to
   * false, so max's change cannot close the dialog.
   */
  @Override
  public void handlePropertyChangedEvent(EventObject sender)
  {
    if (sender.getSource() instanceof CtrvProperty_MinAdrsToDisplay)
    {
      this.isMinAdrsFieldValid = true;
    }
    else if (sender.getSource() instanceof CtrvProperty_MaxAdrsToDisplay)
    {
      this.isMaxAdrsFieldValid = true;
    }     
    
    if (this.isMinAdrsFieldValid && this.isMaxAdrsFieldValid)
    {
      // Equal addresses are accepted, for example min = max = 0x2000 closes the dialog. With min
      // 0x1000 and max 0x0FFF, compareTo returns -1, the error is shown, and the dialog stays
      // open.
      if (getMaxAdrs().compareTo(getMinAdrs()) >= 0)  // getMaxAdrs() >= getMinAdrs() ?
      {
        async_Close();
      }
      else
      {
        String errorMsg = "Max address must be greater than or equal to Min address";
        async_UpdateStatus(errorMsg,IStatus.ERROR);
      } 
    }     
  } // public void handlePropertyChangedEvent(EventObject sender)  

  /**
   * These flags are written by the validation job and by the event handlers, which may run on the
   * job's thread, and are read when deciding whether to close.
   */
  private boolean  isMinAdrsFieldValid = false;
  private boolean  isMaxAdrsFieldValid = false;

  /**
   * Snapshot of the two text boxes taken in okPressed; the job reads these, never the widgets.
   */
  private String   strMinAdrsField = "";
  private String   strMaxAdrsField = "";
  
  /**
   * Job.schedule returns immediately, so okPressed finishes with the dialog still open while run
   * executes on an Eclipse worker thread. run always returns OK_STATUS. A thrown exception is only
   * logged and never appears in the dialog, so the dialog then stays open with no message.
   */
  private void startJobToValidateResults()
  {
    Job validateDlgJob = new Job("closing dialog...")
    {  
      @Override
      protected IStatus run(IProgressMonitor monitor) 
      { 
        IStatus result = Status.OK_STATUS;

        try
        {
          // reset the Max address flag so the addresses are compared only once both have been evaluated
          CtrvViewFilterDialog.this.isMinAdrsFieldValid = true;
          CtrvViewFilterDialog.this.isMaxAdrsFieldValid = false;          
      
          CtrvViewFilterDialog dlg = CtrvViewFilterDialog.this;        
   
          // These rewrite the same values the setters already stored in okPressed, because each
          // getter reads back from the property being set.
          dlg.property_ShowInvalidCacheLines.setValue(dlg.isShowInvalidCacheLines());
          dlg.property_ShowOnlyChangedCacheLines.setValue(dlg.isShowOnlyChangedCacheLines());
          if( dlg.ctrType == EnumCacheTagRamType.C6X)
          {
            dlg.property_ShowOnlyDirtyCacheLines.setValue(dlg.isShowOnlyDirtyCacheLines());
            dlg.property_ShowOnlyMemoryDifferences.setValue(dlg.isShowOnlyMemoryDifferences());
          }
          
          dlg.property_ShowL1CacheLines.setValue(dlg.isShowL1CacheLines());
          dlg.property_ShowL1DCacheLines.setValue(dlg.isShowL1DCacheLines());
          dlg.property_ShowL1PCacheLines.setValue(dlg.isShowL1PCacheLines());
          dlg.property_ShowL2CacheLines.setValue(dlg.isShowL2CacheLines());
          dlg.property_ShowL3CacheLines.setValue(dlg.isShowL3CacheLines());
        
          // Minimum is evaluated before maximum. The comparison in handlePropertyChangedEvent is
          // reached only when the max flag turns true, so at that point the minimum has already
          // been processed.
          dlg.property_MinAdrs.setUserEnteredText(dlg.strMinAdrsField);
          dlg.property_MinAdrs.evaluateUserEnteredText();

          dlg.property_MaxAdrs.setUserEnteredText(dlg.strMaxAdrsField);
          dlg.property_MaxAdrs.evaluateUserEnteredText();
          
        } 
        catch (Exception ex)
        {
          CtrvTrace.logException("Exception validating Filter dialog settings.", "CtrvViewFilterDialog.startJobToValidateResults.run", ex, null);
        }
 
        return result;
      }
    };
    
    validateDlgJob.schedule();  

  } // private void startJobToValidateResults()     

  /**
   * Holds the latest message for the runnable to read. Each call sets it just before running the
   * runnable or waiting on it.
   */
  private String statusMsg = "";
  /**
   * Despite the name, this is synchronous. On a UI thread it runs at once; from a worker thread,
   * syncExec blocks the caller, such as the validation job, until the label has been updated.
   */
  protected void async_UpdateStatus(String statusMsg, int statusType)
  {
    this.statusMsg = statusMsg;
 
    Runnable r = new Runnable()
    {
      @Override
      public void run()
      {
        // statusType is captured from the enclosing call, and the message is read back from the
        // field set above.
        CtrvStatus dlgStatus = new CtrvStatus(CtrvViewFilterDialog.this.statusMsg, statusType);
        CtrvViewFilterDialog.this.statusLine.setErrorStatus(dlgStatus);
      }
    };
    
    // Display.getCurrent is non-null only on a thread that owns a Display, so the runnable can
    // touch widgets directly here.
    if (Display.getCurrent() != null)
    {
      r.run();
    }
    else
    {
      Display.getDefault().syncExec(r);
    } 
    
  } // protected void async_UpdateStatus(String statusMsg, int statusType)
  
  /**
   * Removes the four address listeners, then closes with OK. Called from the validation job,
   * asyncExec queues this on the UI thread without making the job wait for the dialog to close.
   */
  protected void async_Close()
  {
    Runnable r = new Runnable()
    {
      @Override
      public void run()
      {
        CtrvViewFilterDialog dlg = CtrvViewFilterDialog.this;

        // we are done with these listeners so free them here
        dlg.property_MinAdrs.getOnPropertyValidationErrorEvent().removeListener(dlg);
        dlg.property_MinAdrs.getOnPropertyChangedEvent().removeListener(dlg);

        dlg.property_MaxAdrs.getOnPropertyValidationErrorEvent().removeListener(dlg);
        dlg.property_MaxAdrs.getOnPropertyChangedEvent().removeListener(dlg);

        // Sets the OK return code before closing so the caller's open() sees OK and can apply the
        // updated properties.
        dlg.setReturnCode(OK);
        dlg.close();
      }
    };

    if (Display.getCurrent() != null)
    {
      r.run();
    }
    else
    {
      Display.getDefault().asyncExec(r);
    }  
  }  

  /**
   * Cancel, Escape and the close box end here too, so the listeners on the shared address
   * properties are freed however the dialog is closed.
   */
  @Override
  public boolean close()
  {
    // These are the same four registrations made in the constructor; they are removed here again
    // because Cancel and the close box never pass through async_Close.
    property_MinAdrs.getOnPropertyValidationErrorEvent().removeListener(this);
    property_MinAdrs.getOnPropertyChangedEvent().removeListener(this);

    property_MaxAdrs.getOnPropertyValidationErrorEvent().removeListener(this);
    property_MaxAdrs.getOnPropertyChangedEvent().removeListener(this);

    // Window.close disposes the shell and returns whether the dialog actually closed.
    return super.close();
  }
}
