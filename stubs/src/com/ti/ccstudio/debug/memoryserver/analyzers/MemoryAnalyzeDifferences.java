// Stand-in for the IDE's memory server: the comparison of cached words with mapped memory.
package com.ti.ccstudio.debug.memoryserver.analyzers;

import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.target.TargetHdlr;

/**
 * Highlights an address whose word as the CPU reads it (through the caches)
 * differs from the mapped memory word.
 */
abstract class MemoryAnalyzeDifferences implements IMemoryAnalyzer
{
	MemoryAnalyzeDifferences(TargetHdlr targetHdlr)
	{
		this.targetHdlr = targetHdlr;
	}

	@Override
	public boolean isAdrsHighlightingRequired(long adrs, MemoryRequestDescriptor req, String[] analysisResultOut)
	{
		long cached = targetHdlr.readMemory(adrs, 1)[0];
		long mapped = targetHdlr.readMappedMemory(adrs, 1)[0];
		if (cached == mapped)
			return false;
		analysisResultOut[0] = String.format("Cache (0x%08X) differs from memory (0x%08X) at 0x%08X", cached, mapped, adrs);
		return true;
	}

	private final TargetHdlr targetHdlr;
}
