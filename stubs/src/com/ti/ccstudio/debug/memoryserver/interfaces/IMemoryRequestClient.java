// Stand-in for the IDE's memory server: a client that is told when its requests complete.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;

/**
 * The receiver of the completion of memory reads and expression evaluations.
 */
public interface IMemoryRequestClient
{
	/**
	 * Called when a memory read completes.
	 *
	 * @param req
	 * 		The request, with the client's tag.
	 * @param requestStartAdrs
	 * 		The first address read.
	 * @param requestLengthInMAUs
	 * 		The number of MAUs read.
	 */
	void onMemoryRequestCompleteHandler(MemoryRequestDescriptor req, long requestStartAdrs, long requestLengthInMAUs);

	/**
	 * Called when an expression evaluation completes or fails.
	 */
	void onCExpressionEvaluationCompleteHandler(CExprRequestDescriptor req);
}
