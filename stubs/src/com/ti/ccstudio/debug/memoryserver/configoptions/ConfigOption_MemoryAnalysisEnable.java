// Stand-in for the IDE's memory server: the option that turns memory analysis on.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * Turns memory analysis on; its nested ConfigOptionList holds one
 * ConfigOption_Boolean per analyzer, the analyzer as its tag object.
 */
public class ConfigOption_MemoryAnalysisEnable extends ConfigOption_Boolean
{
	ConfigOption_MemoryAnalysisEnable(ConfigOptionList analyzerOptions)
	{
		super("Memory Analysis", analyzerOptions, null);
	}
}
