package com.ti.ccstudio.debug.cacheview.properties;

/**
 * A cache view setting that the user can change, save to and load from XML,
 * and be notified about. Each property keeps its own value type, so there is
 * no common getValue/setValue here.
 */
public interface IUserConfigurableProperty
{
	/**
	 * @return true if the property still holds its default value.
	 */
	boolean isDefaultValue();

	/**
	 * @return true if setting the value does not raise the property changed event.
	 */
	boolean isEventNotificationDisabled();
	void setIsEventNotificationDisabled(boolean value);

	/**
	 * @return The event raised when the value changes; null after dispose.
	 */
	PropertyChangedEvent getOnPropertyChangedEvent();

	/**
	 * @return The event raised when a new value is rejected; null after dispose.
	 */
	PropertyValidationErrorEvent getOnPropertyValidationErrorEvent();

	/// User facing name, tooltip and description.
	String getName();
	String getTooltip();
	String getDescription();

	/**
	 * @return The element name under which the value is saved to XML.
	 */
	String getXmlName();
	/**
	 * @return The value as saved to XML.
	 */
	String getXmlValue();
	/**
	 * Set the value from its XML text. Text that cannot be parsed leaves the value unchanged.
	 */
	void setXmlValue(String value);

	/**
	 * Copy the value of a property of the same type without raising the changed event.
	 *
	 * @param sourceProperty
	 * 		Property to copy from; a property of another type is ignored.
	 */
	void copyValues(IUserConfigurableProperty sourceProperty);
}
