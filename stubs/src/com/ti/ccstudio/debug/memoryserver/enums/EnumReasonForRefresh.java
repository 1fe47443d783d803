// Stand-in for the IDE's memory server: the reasons to drop its host-side caches of target memory.
package com.ti.ccstudio.debug.memoryserver.enums;

/**
 * Why a client asks the memory server to flush its host caches.
 */
public enum EnumReasonForRefresh
{
	REQUESTED_BY_MEMORY_SERVER_CLIENT,
}
