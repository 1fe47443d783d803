// Stand-in for the IDE's memory server: a memory read request and its client's tag.
package com.ti.ccstudio.debug.memoryserver.requestdescriptors;

/**
 * A memory read: its id, range and the tag its client gave.
 */
public class MemoryRequestDescriptor
{
	public MemoryRequestDescriptor(long requestId, long startAdrs, long lengthInMAUs, Object clientTagObject)
	{
		this.requestId = requestId;
		this.startAdrs = startAdrs;
		this.lengthInMAUs = lengthInMAUs;
		this.clientTagObject = clientTagObject;
	}

	public Object getClientTagObject()	{ return clientTagObject; }

	@Override
	public String toString()
	{
		return "memory request " + requestId + " (0x" + Long.toHexString(startAdrs) + ", " + lengthInMAUs + " MAUs)";
	}

	private final long requestId;
	private final long startAdrs;
	private final long lengthInMAUs;
	private final Object clientTagObject;
}
