// Stand-in for the IDE's memory server: the parameters of a memory read or expression evaluation.
package com.ti.ccstudio.debug.memoryserver;

import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;

/**
 * The page, value type, format, memory levels and options of a request.
 */
public class MemoryRequestParameters implements IMemoryRequestParameters
{
	/**
	 * @param memoryLevelEnableFlags
	 * 		The levels to look through (MemoryTypeDescriptor.getMemoryLevelEnableFlags()), 0 for all.
	 */
	public MemoryRequestParameters(short memoryPage, EnumDspValueType valueType, short minorUnitSize,
			EnumStringFormatStyle format, int memoryLevelEnableFlags, ClientConfigOptions cfgOptions, Object internalTag)
	{
		this.memoryPage = memoryPage;
		this.valueType = valueType;
		this.minorUnitSize = minorUnitSize;
		this.format = format;
		this.memoryLevelEnableFlags = memoryLevelEnableFlags;
		this.cfgOptions = cfgOptions;
		this.internalTag = internalTag;
	}

	@Override
	public EnumDspValueType getDSPValueType()		{ return valueType; }

	@Override
	public EnumStringFormatStyle getDSPStringFormat()	{ return format; }

	private final short memoryPage;
	private final EnumDspValueType valueType;
	private final short minorUnitSize;
	private final EnumStringFormatStyle format;
	private final int memoryLevelEnableFlags;
	private final ClientConfigOptions cfgOptions;
	private final Object internalTag;
}
