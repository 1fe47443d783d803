// Stand-in for the IDE's memory server: the analyzer of data memory differences.
package com.ti.ccstudio.debug.memoryserver.analyzers;

import com.ti.ccstudio.debug.memoryserver.target.TargetHdlr;

/**
 * Highlights data addresses whose cached word differs from mapped memory.
 */
public class MemoryAnalyzeDataDifferences extends MemoryAnalyzeDifferences
{
	public MemoryAnalyzeDataDifferences(TargetHdlr targetHdlr)
	{
		super(targetHdlr);
	}
}
