package com.ti.ccstudio.debug.cacheview.models;

import com.ti.ccstudio.debug.memoryserver.util.RecyclingFactory;

/**
 * Recycling factory for CtrvCacheLineHdlr objects. createInstance() returns a
 * released handler when one is free, or a new one from the creator; callers
 * cast the result to CtrvCacheLineHdlr.
 */
public class CtrvCacheLineHdlrFactory extends RecyclingFactory
{
	/**
	 * Constructor for CtrvCacheLineHdlrFactory
	 *
	 * @param name
	 * 		Name of the factory, used in diagnostics.
	 * @param creator
	 * 		Creates the handlers when no released one can be reused.
	 */
	public CtrvCacheLineHdlrFactory(String name, CtrvCacheLineHdlrCreator creator)
	{
		super(name, creator);
	}
}
