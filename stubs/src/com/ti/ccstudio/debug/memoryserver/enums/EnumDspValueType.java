// Stand-in for the IDE's memory server: the value types of target data.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * The type of a value read from or evaluated on the target.
 */
public enum EnumDspValueType
{
	/// A 32-bit integer.
	DSP_INT(4),
	/// A 64-bit integer.
	DSP_LONG(8),
	;

	private EnumDspValueType(int value)
	{
		this.value = value;
	}

	/**
	 * Get the engine's number for this type, as passed to IDspUser.createDspValue().
	 */
	public int getInt()
	{
		return this.value;
	}

	private final int value;
}
