// Stand-in for the IDE's memory server: an analysis of memory read from the target.
package com.ti.ccstudio.debug.memoryserver.analyzers;

import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;

/**
 * Decides which addresses of a memory read are to be highlighted.
 */
public interface IMemoryAnalyzer
{
	/**
	 * @param adrs
	 * 		An address inside the read.
	 * @param req
	 * 		The completed read.
	 * @param analysisResultOut
	 * 		[0] gets a text that says why the address is highlighted.
	 * @return true if the address is to be highlighted.
	 */
	boolean isAdrsHighlightingRequired(long adrs, MemoryRequestDescriptor req, String[] analysisResultOut);
}
