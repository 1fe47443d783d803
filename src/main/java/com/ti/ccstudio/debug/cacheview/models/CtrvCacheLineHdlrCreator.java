package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryObjectCreator;

/**
 * Creates the CtrvCacheLineHdlr objects that a CtrvCacheLineHdlrFactory hands out.
 */
public class CtrvCacheLineHdlrCreator implements IFactoryObjectCreator
{
	/**
	 * Constructor for CtrvCacheLineHdlrCreator
	 *
	 * @param isTIStyleHexFormatEnabled
	 * 		true if the handlers created should show addresses in TI style hex, e.g. 0x4000_0000.
	 */
	public CtrvCacheLineHdlrCreator(boolean isTIStyleHexFormatEnabled)
	{
		this.isTIStyleHexFormatEnabled = isTIStyleHexFormatEnabled;
	}

	/**
	 * Set the hex format given to handlers created from now on. Handlers that
	 * already exist are not changed.
	 */
	public void setIsTIStyleHexFormatEnabled(boolean value)
	{
		this.isTIStyleHexFormatEnabled = value;
	}
	private boolean isTIStyleHexFormatEnabled = true;

	/// Id of the next handler; ids begin at 0 and rise by one for each handler created.
	private long id = 0;

	/**
	 * createObject: Create a new CtrvCacheLineHdlr and return it in IFactoryCreatedObject form.
	 */
	@Override
	public IFactoryCreatedObject createObject()
	{
		CtrvCacheLineHdlr result = new CtrvCacheLineHdlr(id++);
		result.setIsTIStyleHexFormatEnabled(this.isTIStyleHexFormatEnabled);
		return result;
	}
}
