package com.ti.ccstudio.debug.cacheview.symbols;

import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryObjectCreator;

/**
 * Creates the CtrvSymbolDisplayHdlr objects that a symbol display handler factory hands out.
 */
public class CtrvSymbolDisplayHdlrCreator implements IFactoryObjectCreator
{
	/// Id of the next handler; ids begin at 0 and rise by one for each handler created.
	private long id = 0;

	/**
	 * createObject: Create a new CtrvSymbolDisplayHdlr and return it in IFactoryCreatedObject form.
	 */
	@Override
	public IFactoryCreatedObject createObject()
	{
		CtrvSymbolDisplayHdlr result = new CtrvSymbolDisplayHdlr(id++);
		return result;
	}
}
