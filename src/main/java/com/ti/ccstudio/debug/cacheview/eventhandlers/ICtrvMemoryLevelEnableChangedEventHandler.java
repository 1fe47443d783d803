package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;

import java.util.EventObject;

/**
 * Listener of {@link CtrvMemoryLevelEnableChangedEvent}: called when a memory level was enabled or disabled.
 */
public interface ICtrvMemoryLevelEnableChangedEventHandler
{
	/**
	 * Handle the event.
	 *
	 * @param sourceObj
	 * 		The event; its getSource() is the object that raised it.
	 * @param configOption
	 * 		The config option of the memory level; may be null.
	 * @param isEnabled
	 * 		True if the memory level is now enabled.
	 */
	void handleMemoryLevelEnableChangedEvent(EventObject sourceObj, IConfigOption_MemoryLevelEnable configOption, boolean isEnabled);
}
