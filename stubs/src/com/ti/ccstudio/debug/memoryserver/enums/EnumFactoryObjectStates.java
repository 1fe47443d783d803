// Stand-in for the IDE's memory server: the life cycle states of a recycled factory object.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * The state of an object handed out by a RecyclingFactory.
 */
public enum EnumFactoryObjectStates
{
	CREATED,
	CONFIGURED,
	RELEASED,
}
