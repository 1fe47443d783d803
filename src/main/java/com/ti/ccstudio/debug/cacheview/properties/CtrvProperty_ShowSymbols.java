package com.ti.ccstudio.debug.cacheview.properties;

/**
 * Whether the symbols held in each cache line are loaded and shown.
 */
public class CtrvProperty_ShowSymbols extends CtrvBooleanProperty
{
	/// Constructor
	public CtrvProperty_ShowSymbols()
	{
		super(	true,
				"Show Symbols",
				"Show the symbols held in each cache line.",
				"When enabled, the symbols of the program are loaded and shown for each cache "
				+ "line.",
				"ShowSymbols"	);
	}
}
