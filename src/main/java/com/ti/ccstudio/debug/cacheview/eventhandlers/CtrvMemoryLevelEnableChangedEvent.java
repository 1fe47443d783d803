package com.ti.ccstudio.debug.cacheview.eventhandlers;

import com.ti.ccstudio.debug.memoryserver.configoptions.IConfigOption_MemoryLevelEnable;

/**
 * Raised when a memory level was enabled or disabled.
 * Each listener is called with {@link ICtrvMemoryLevelEnableChangedEventHandler#handleMemoryLevelEnableChangedEvent}.
 */
public class CtrvMemoryLevelEnableChangedEvent extends CtrvEvent<ICtrvMemoryLevelEnableChangedEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvMemoryLevelEnableChangedEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvMemoryLevelEnableChangedEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 *
	 * @param configOption
	 * 		The config option of the memory level; may be null.
	 * @param isEnabled
	 * 		True if the memory level is now enabled.
	 */
	public void raise(IConfigOption_MemoryLevelEnable configOption, boolean isEnabled)
	{
		for (ICtrvMemoryLevelEnableChangedEventHandler handler : getListeners())
			handler.handleMemoryLevelEnableChangedEvent(this, configOption, isEnabled);
	}
}
