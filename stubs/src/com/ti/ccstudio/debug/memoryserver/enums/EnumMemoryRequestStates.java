// Stand-in for the IDE's memory server: the states of a memory server request.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * The outcome of a request; anything but REQUEST_COMPLETE is a failure.
 */
public enum EnumMemoryRequestStates
{
	REQUEST_COMPLETE,
	REQUEST_FAILED,
}
