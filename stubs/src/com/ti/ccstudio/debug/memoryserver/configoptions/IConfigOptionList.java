// Stand-in for the IDE's memory server: a list of client configuration options.
package com.ti.ccstudio.debug.memoryserver.configoptions;

/**
 * A list of configuration options.
 */
public interface IConfigOptionList extends Iterable<IConfigOption>
{
}
