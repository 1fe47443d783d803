package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.properties.IPropertyChangedEventHandler;
import com.ti.ccstudio.debug.cacheview.properties.IPropertyValidationErrorEventHandler;
import com.ti.ccstudio.debug.cacheview.properties.IUserConfigurableProperty;

/**
 * An action of the cache view that edits a user configurable property. The
 * action listens to the property's changed and validation error events, so
 * it can update the view once the property has a new value, or show why the
 * value was refused.
 */
public interface ICtrvAction extends IPropertyChangedEventHandler, IPropertyValidationErrorEventHandler
{
	/**
	 * Get the property this action edits.
	 *
	 * @return the property, or null while none has been set.
	 */
	IUserConfigurableProperty getProperty();

	/**
	 * Set the property this action edits.
	 *
	 * @param value
	 * 		The property of the current debug context.
	 */
	void setProperty(IUserConfigurableProperty value);
}
