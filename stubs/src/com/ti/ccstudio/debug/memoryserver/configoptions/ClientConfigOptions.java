// Stand-in for the IDE's memory server: the configuration options of a memory server client.
package com.ti.ccstudio.debug.memoryserver.configoptions;

import com.ti.ccstudio.debug.memoryserver.MemoryServer;
import com.ti.ccstudio.debug.memoryserver.analyzers.MemoryAnalyzeDataDifferences;
import com.ti.ccstudio.debug.memoryserver.analyzers.MemoryAnalyzeProgramDifferences;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A client's set of options, built from the server's memory hierarchy: "Memory
 * Level Coloring Options" with one ConfigOption_MemoryLevelEnable per cache, and
 * the memory analysis option with its two analyzers. The taker release()s it;
 * the options taken from it stay usable.
 */
public class ClientConfigOptions implements IConfigOptionList
{
	public ClientConfigOptions(MemoryServer memoryServer)
	{
		this.memoryServer = memoryServer;
		getUpdatesFromFactory();
	}

	/**
	 * Rebuild the options from the memory server's current memory hierarchy.
	 */
	public void getUpdatesFromFactory()
	{
		List<IConfigOption> levelOptions = new ArrayList<IConfigOption>();
		for (MemoryTypeDescriptor memType : memoryServer.getMemoryHierarchyHandler((short) 0).getListOfTargetCaches())
			levelOptions.add(new ConfigOption_MemoryLevelEnable(memType));

		List<IConfigOption> analyzerOptions = new ArrayList<IConfigOption>();
		analyzerOptions.add(new ConfigOption_Boolean("Data Differences", null,
				new MemoryAnalyzeDataDifferences(memoryServer.getTargetHdlr())));
		analyzerOptions.add(new ConfigOption_Boolean("Program Differences", null,
				new MemoryAnalyzeProgramDifferences(memoryServer.getTargetHdlr())));
		ConfigOption_MemoryAnalysisEnable analysisOption =
				new ConfigOption_MemoryAnalysisEnable(new ConfigOptionList("Memory Analyzers", analyzerOptions));
		analysisOption.isOptionEnabled = isMemoryAnalysisEnabled;

		List<IConfigOption> result = new ArrayList<IConfigOption>();
		result.add(new ConfigOption_ListOfStrings("Memory Level Coloring Options",
				new ConfigOptionList("Memory Levels", levelOptions)));
		result.add(analysisOption);
		this.memoryAnalysisOption = analysisOption;
		this.options = result;
	}

	public void setIsMemoryAnalysisEnabled(boolean value)
	{
		this.isMemoryAnalysisEnabled = value;
		this.memoryAnalysisOption.isOptionEnabled = value;
	}

	/**
	 * Give the options back; may be called again.
	 */
	public void release()		{ isDisposed = true; }

	public boolean isDisposed()	{ return isDisposed; }

	public EnumMemoryLevelVisibilityMode getMemoryLevelVisibilityMode()
	{
		return EnumMemoryLevelVisibilityMode.CACHE_LEVEL_VISIBILITY;
	}

	@Override
	public Iterator<IConfigOption> iterator()
	{
		return options.iterator();
	}

	private final MemoryServer memoryServer;
	private volatile List<IConfigOption> options;
	private volatile ConfigOption_MemoryAnalysisEnable memoryAnalysisOption;
	private volatile boolean isMemoryAnalysisEnabled = false;
	private volatile boolean isDisposed = false;
}
