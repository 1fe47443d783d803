package com.ti.ccstudio.debug.cacheview.eventhandlers;

/**
 * Raised when the memory analysis of the cache lines is complete.
 * Each listener is called with {@link ICtrvMemoryAnalysisCompleteEventHandler#handleCtrvMemoryAnalysisCompleteEvent}.
 */
public class CtrvMemoryAnalysisCompleteEvent extends CtrvEvent<ICtrvMemoryAnalysisCompleteEventHandler>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CtrvMemoryAnalysisCompleteEvent
	 *
	 * @param source
	 * 		The object that owns and raises this event.
	 */
	public CtrvMemoryAnalysisCompleteEvent(Object source)
	{
		super(source);
	}

	/**
	 * Call every listener.
	 */
	public void raise()
	{
		for (ICtrvMemoryAnalysisCompleteEventHandler handler : getListeners())
			handler.handleCtrvMemoryAnalysisCompleteEvent(this);
	}
}
