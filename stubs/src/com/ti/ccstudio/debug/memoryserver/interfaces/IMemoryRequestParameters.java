// Stand-in for the IDE's memory server: the parameters of a memory request.
package com.ti.ccstudio.debug.memoryserver.interfaces;

import com.ti.ccstudio.debug.memoryserver.enums.EnumDspValueType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumStringFormatStyle;

/**
 * How a memory read or an expression evaluation is to be done.
 */
public interface IMemoryRequestParameters
{
	EnumDspValueType getDSPValueType();

	EnumStringFormatStyle getDSPStringFormat();
}
