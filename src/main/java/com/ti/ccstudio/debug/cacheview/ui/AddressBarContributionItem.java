package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.actions.ICtrvAction;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_StartAdrs;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The address box in the toolbar of the cache view. When the user presses
 * Enter, the text is handed to the start address property of the action,
 * which evaluates it on the target; the action then moves the view to the
 * address, or shows why the text was refused.
 */
public class AddressBarContributionItem extends ContributionItem
{
	/**
	 * Constructor for AddressBarContributionItem
	 *
	 * @param action
	 * 		The action whose property (a CtrvProperty_StartAdrs) gets the
	 * 		entered text.
	 */
	public AddressBarContributionItem(ICtrvAction action)
	{
		this.action = action;
	}

	/**
	 * Create the address box on the given toolbar. The box is hosted by the
	 * toolbar item that fill() creates.
	 *
	 * @param toolbar
	 * 		The toolbar of the view.
	 * @param width
	 * 		The width of the box in pixels.
	 * @param initialText
	 * 		The hint shown while the box is empty.
	 */
	public void createAddressBox(ToolBar toolbar, int width, String initialText)
	{
		this.width = width;
		this.initialText = initialText;

		createAddressBox(toolbar);
	}

	/**
	 * Enable or disable the address box. The state is kept for a box that is
	 * created again.
	 */
	public void enableAddressBox(boolean isEnabled)
	{
		isAddressBoxEnabled = isEnabled;

		if ((addressBox != null) && (!addressBox.isDisposed()))
			addressBox.setEnabled(isEnabled);
	}

	/**
	 * Get the address box.
	 */
	public Control getAddressBox()
	{
		return addressBox;
	}

	/**
	 * Host the address box in a separator item of the given toolbar. The
	 * workbench may give the view a new toolbar after the view created its
	 * controls; the box is then created again on that toolbar.
	 */
	@Override
	public void fill(ToolBar parent, int index)
	{
		if ((addressBox == null) || addressBox.isDisposed() || (addressBox.getParent() != parent))
		{
			createAddressBox(parent);
		}

		ToolItem toolItem;
		if (index >= 0)
			toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
		else
			toolItem = new ToolItem(parent, SWT.SEPARATOR);

		toolItem.setControl(addressBox);
		toolItem.setWidth(width);
	}

	/**
	 * Create the text widget on the given toolbar. Enter hands the trimmed
	 * text to the start address property, if the action has one yet.
	 */
	private void createAddressBox(ToolBar toolbar)
	{
		if ((addressBox != null) && (!addressBox.isDisposed()))
			addressBox.dispose();

		addressBox = new Text(toolbar, SWT.SINGLE | SWT.BORDER);
		addressBox.setMessage(initialText);
		addressBox.setToolTipText(initialText);
		addressBox.setEnabled(isAddressBoxEnabled);

		addressBox.addListener(SWT.DefaultSelection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				if (action.getProperty() instanceof CtrvProperty_StartAdrs)
				{
					((CtrvProperty_StartAdrs) action.getProperty())
							.setUserEnteredText(addressBox.getText().trim());
				}
			}
		});
	}

	/// The action whose property gets the entered text.
	private ICtrvAction action = null;
	/// The address box; null until createAddressBox() is called.
	private Text addressBox = null;
	/// The width of the address box in pixels.
	private int width = SWT.DEFAULT;
	/// The hint shown while the box is empty.
	private String initialText = "";
	/// Is the address box enabled?
	private boolean isAddressBoxEnabled = true;
}
