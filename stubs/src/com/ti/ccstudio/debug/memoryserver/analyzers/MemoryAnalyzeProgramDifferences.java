// Stand-in for the IDE's memory server: the analyzer of program memory differences.
package com.ti.ccstudio.debug.memoryserver.analyzers;

import com.ti.ccstudio.debug.memoryserver.target.TargetHdlr;

/**
 * Highlights program addresses whose cached word differs from mapped memory.
 */
public class MemoryAnalyzeProgramDifferences extends MemoryAnalyzeDifferences
{
	public MemoryAnalyzeProgramDifferences(TargetHdlr targetHdlr)
	{
		super(targetHdlr);
	}
}
