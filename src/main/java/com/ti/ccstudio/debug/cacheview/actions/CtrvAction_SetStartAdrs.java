package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.enums.EnumStatusIcon;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperty_StartAdrs;
import com.ti.ccstudio.debug.cacheview.properties.IUserConfigurableProperty;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import java.util.EventObject;

import org.eclipse.jface.action.Action;

/**
 * Moves the view to a start address. The address bar hands the text the user
 * entered to the start address property of the current debug context, which
 * evaluates it on the target. Once the property has its new value, this
 * action scrolls the view to it; if the text could not be evaluated, the
 * error is shown in the view's status line.
 */
public class CtrvAction_SetStartAdrs extends Action implements ICtrvAction
{
	/**
	 * Constructor for CtrvAction_SetStartAdrs
	 *
	 * @param text
	 * 		The text of the action.
	 * @param view
	 * 		The view that shows the start address.
	 */
	public CtrvAction_SetStartAdrs(String text, ICtrvViewSite view)
	{
		super(text);
		this.view = view;
	}

	@Override
	public IUserConfigurableProperty getProperty()
	{
		return property;
	}

	/**
	 * Listen to the given property instead of the previous one. The events of
	 * a disposed property are null and are skipped.
	 */
	@Override
	public void setProperty(IUserConfigurableProperty value)
	{
		if (property != null)
		{
			if (property.getOnPropertyChangedEvent() != null)
				property.getOnPropertyChangedEvent().removeListener(this);

			if (property.getOnPropertyValidationErrorEvent() != null)
				property.getOnPropertyValidationErrorEvent().removeListener(this);
		}

		property = value;

		if (property != null)
		{
			if (property.getOnPropertyChangedEvent() != null)
				property.getOnPropertyChangedEvent().addListener(this);

			if (property.getOnPropertyValidationErrorEvent() != null)
				property.getOnPropertyValidationErrorEvent().addListener(this);
		}
	}

	/**
	 * The start address has a new value: show it, with a status message, as
	 * for an address the user entered.
	 */
	@Override
	public void handlePropertyChangedEvent(EventObject sender)
	{
		if (property instanceof CtrvProperty_StartAdrs)
		{
			view.setStartAdrs(((CtrvProperty_StartAdrs) property).getValue(), true);
		}
	}

	/**
	 * The entered text could not be evaluated. This arrives on a memory
	 * server thread, so the status line is updated asynchronously.
	 */
	@Override
	public void handlePropertyValidationErrorEvent(EventObject sender, String errorMsg)
	{
		view.setStatusMessage_async(errorMsg, EnumStatusIcon.ERROR);
	}

	/// The view that shows the start address.
	private ICtrvViewSite view = null;
	/// The start address property of the current debug context.
	private IUserConfigurableProperty property = null;
}
