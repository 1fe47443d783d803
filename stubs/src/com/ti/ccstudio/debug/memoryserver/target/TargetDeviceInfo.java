// Stand-in for the IDE's memory server: the address layout of the simulated target.
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryViews;
import com.ti.ccstudio.debug.memoryserver.interfaces.ITargetDeviceInfo;

import java.math.BigInteger;

/**
 * The target has one memory page, 0, from 0 to 2^bus-1, in the CPU and the
 * physical view alike.
 */
public class TargetDeviceInfo implements ITargetDeviceInfo
{
	TargetDeviceInfo(TargetHdlr targetHdlr)
	{
		this.targetHdlr = targetHdlr;
	}

	@Override
	public int getMaxAddressBusWidth(short page, EnumMemoryViews view)
	{
		return targetHdlr.target.getBusWidth();
	}

	@Override
	public short getNumMemoryPages()
	{
		return 1;
	}

	public long getMinAdrsInMemoryPage(short page)
	{
		return 0;
	}

	@Override
	public BigInteger getMaxAdrsInMemoryPage_big(short page)
	{
		return BigInteger.ONE.shiftLeft(targetHdlr.target.getBusWidth()).subtract(BigInteger.ONE);
	}

	@Override
	public BigInteger getMinAdrsInMemoryPage_big(short page)
	{
		return BigInteger.ZERO;
	}

	private final TargetHdlr targetHdlr;
}
