package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Arguments of {@link CtrvHaltEvent}: where the target halted.
 */
public class CtrvHaltEventArgs
{
	/**
	 * Constructor for CtrvHaltEventArgs
	 *
	 * @param pc
	 * 		The program counter at which the target halted.
	 */
	public CtrvHaltEventArgs(long pc)
	{
		this.pc = pc;
	}

	/**
	 * @return the program counter at which the target halted.
	 */
	public long getPC()
	{
		return this.pc;
	}

	/// The halted program counter.
	private final long pc;
}
