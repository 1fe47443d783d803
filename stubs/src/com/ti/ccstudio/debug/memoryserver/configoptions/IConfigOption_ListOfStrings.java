// Stand-in for the IDE's memory server: a configuration option that chooses among named entries.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * An option whose entries are its nested options.
 */
public interface IConfigOption_ListOfStrings extends IConfigOption
{
}
