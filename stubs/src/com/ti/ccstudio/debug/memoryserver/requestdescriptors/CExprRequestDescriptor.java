// Stand-in for the IDE's memory server: a C expression evaluation request and its result.
package com.ti.ccstudio.debug.memoryserver.requestdescriptors;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;

/**
 * The outcome of a C expression evaluation: its value, or an error text.
 */
public class CExprRequestDescriptor
{
	public CExprRequestDescriptor(EnumMemoryRequestStates requestStatus, long value, String errorInfoString)
	{
		this.requestStatus = requestStatus;
		this.value = value;
		this.errorInfoString = errorInfoString;
	}

	public EnumMemoryRequestStates getRequestStatus()	{ return requestStatus; }

	/**
	 * Get the value as a 64-bit address.
	 */
	public long getLongAdrs()							{ return value; }

	/**
	 * Get the low 32 bits of the value.
	 */
	public int getLong()								{ return (int) value; }

	/**
	 * Get the error text when the status is not REQUEST_COMPLETE ("" otherwise).
	 */
	public String getErrorInfoString()					{ return errorInfoString; }

	private final EnumMemoryRequestStates requestStatus;
	private final long value;
	private final String errorInfoString;
}
