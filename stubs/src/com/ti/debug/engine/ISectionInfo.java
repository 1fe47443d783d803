// Stand-in for the IDE's debug engine: a section of a loaded program.
package com.ti.debug.engine;

import java.math.BigInteger;

import com.ti.debug.engine.framework.IDisposable;

/**
 * A program section: where it runs and where it is loaded.
 */
public interface ISectionInfo extends IDisposable
{
	BigInteger getRunLocation2();

	BigInteger getLoadLocation2();

	boolean isData();

	boolean isCode();
}
