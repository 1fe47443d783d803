// Stand-in for the IDE's memory server: reads caches, memory and symbols of a simulated target file.
package com.ti.ccstudio.debug.memoryserver;

import com.ti.ccstudio.debug.memoryserver.configoptions.ClientConfigOptions;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheLevel;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryRequestStates;
import com.ti.ccstudio.debug.memoryserver.enums.EnumReasonForRefresh;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestClient;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryRequestParameters;
import com.ti.ccstudio.debug.memoryserver.interfaces.IMemoryServer;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryHierarchyHandler;
import com.ti.ccstudio.debug.memoryserver.memoryhierarchy.MemoryTypeDescriptor;
import com.ti.ccstudio.debug.memoryserver.public_events.IMemoryHierarchyUpdatedEventHandler;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.CExprRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.requestdescriptors.MemoryRequestDescriptor;
import com.ti.ccstudio.debug.memoryserver.target.CacheTagRamHandler;
import com.ti.ccstudio.debug.memoryserver.target.SimulatedTarget;
import com.ti.ccstudio.debug.memoryserver.target.TargetHdlr;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The memory server of one simulated core. It reads the target file, and a
 * daemon thread re-reads it whenever its time stamp or size changes: the cache
 * lines then hold the new read, the task raises its target events, and a change
 * of the caches themselves raises the memory hierarchy updated callback.
 * Requests complete synchronously, inside the request call.
 */
public class MemoryServer implements IMemoryServer
{
	/**
	 * The handler of the target's state, memory and task.
	 */
	public TargetHdlr targetHdlr;

	/**
	 * Read a target file and watch it for changes.
	 *
	 * @throws UncheckedIOException
	 * 		If the file can't be read or is malformed.
	 */
	public MemoryServer(File targetFile)
	{
		this.targetFile = targetFile;
		this.fileStamp = stampOf(targetFile);
		try
		{
			this.target = new SimulatedTarget(targetFile);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		this.targetHdlr = new TargetHdlr(target);
		this.memoryHierarchyHandler = buildMemoryHierarchy(target);

		poller = new Thread(this::pollTargetFile, "MemoryServer " + targetFile.getName());
		poller.setDaemon(true);
		poller.start();
	}

	/**
	 * Stop watching the target file; the last read stays readable.
	 */
	public void dispose()
	{
		isDisposed = true;
		poller.interrupt();
		hierarchyHandlers.clear();
	}

	public boolean isDisposed()	{ return isDisposed; }

	public TargetHdlr getTargetHdlr()	{ return targetHdlr; }

	@Override
	public ClientConfigOptions getClientConfigOptions()
	{
		return new ClientConfigOptions(this);
	}

	/**
	 * @return true when the target file describes at least one cache.
	 */
	public boolean isCacheTagRamDecodingSupported(short page)
	{
		return !memoryHierarchyHandler.getListOfTargetCaches().isEmpty();
	}

	public MemoryHierarchyHandler getMemoryHierarchyHandler(short page)
	{
		return memoryHierarchyHandler;
	}

	/**
	 * Find the cache of a level.
	 *
	 * @return The first cache of that level, or null.
	 */
	public MemoryTypeDescriptor getMemoryTypeDescriptorForCache(short page, EnumCacheLevel level)
	{
		for (MemoryTypeDescriptor memType : memoryHierarchyHandler.getListOfTargetCaches())
			if (EnumCacheLevel.fromEnumMemoryLevelIndex(memType.getMemoryLevelIndex()) == level)
				return memType;
		return null;
	}

	/**
	 * This server keeps no host copies of target memory, so there is nothing to flush.
	 */
	public void flushAllHostCachesOfTargetMemory(EnumReasonForRefresh reason)
	{
	}

	@Override
	public void registerForMemoryHierarchyUpdatedEventCallback(IMemoryHierarchyUpdatedEventHandler handler)
	{
		hierarchyHandlers.addIfAbsent(handler);
	}

	public void unRegisterForMemoryHierarchyUpdatedEventCallback(IMemoryHierarchyUpdatedEventHandler handler, boolean b)
	{
		hierarchyHandlers.remove(handler);
	}

	/**
	 * Read target memory; the client's onMemoryRequestCompleteHandler is called
	 * before this returns, with a descriptor that carries clientTag.
	 *
	 * @param requestIdOut
	 * 		[0] gets the id of the request.
	 * @param errorInfoOut
	 * 		Not used: a read does not fail.
	 * @return true.
	 */
	public boolean requestTargetMemoryRead(Object requester, long startAdrs, int lengthInMAUs,
			IMemoryRequestParameters params, IMemoryRequestClient client, Object clientTag,
			long[] requestIdOut, String[] errorInfoOut)
	{
		requestIdOut[0] = nextRequestId.incrementAndGet();
		client.onMemoryRequestCompleteHandler(new MemoryRequestDescriptor(requestIdOut[0], startAdrs, lengthInMAUs, clientTag),
				startAdrs, lengthInMAUs);
		return true;
	}

	/**
	 * Evaluate an address expression: decimal and 0x hex numbers and symbol names
	 * of the target file, joined by + and -. The client's
	 * onCExpressionEvaluationCompleteHandler is called before this returns, with
	 * REQUEST_COMPLETE and the value, or REQUEST_FAILED and an error text.
	 *
	 * @param requestIdOut
	 * 		[0] gets the id of the request.
	 * @param errorInfoOut
	 * 		[0] gets the error text, if any.
	 * @return true if the expression was evaluated.
	 */
	public boolean requestCExpressionEvaluation(Object requester, String expression, IMemoryRequestParameters params,
			IMemoryRequestClient client, Object clientTag, long[] requestIdOut, String[] errorInfoOut)
	{
		requestIdOut[0] = nextRequestId.incrementAndGet();
		long value = 0;
		String error = "";
		Matcher term = TERM.matcher(expression);

		for (int pos = 0; error.isEmpty() && ((pos == 0) || (pos < expression.length())); pos = term.end())
		{
			term.region(pos, expression.length());
			if (!term.lookingAt() || ((term.group(1) == null) && (pos > 0)))
			{
				error = "Syntax error in expression \"" + expression + "\"";
				break;
			}
			Long operand = operandValue(term.group(2));
			if (operand == null)
				error = "Identifier not found: " + term.group(2);
			else
				value = "-".equals(term.group(1)) ? value - operand : value + operand;
		}

		errorInfoOut[0] = error;
		client.onCExpressionEvaluationCompleteHandler(error.isEmpty()
				? new CExprRequestDescriptor(EnumMemoryRequestStates.REQUEST_COMPLETE, value, "")
				: new CExprRequestDescriptor(EnumMemoryRequestStates.REQUEST_FAILED, 0, error));
		return error.isEmpty();
	}

	/// The value of a number or symbol name, or null for an unknown name.
	private Long operandValue(String operand)
	{
		if (operand.matches("0[xX]\\p{XDigit}+"))
			return Long.parseUnsignedLong(operand.substring(2), 16);
		if (operand.matches("\\d+"))
			return Long.parseLong(operand);
		for (SimulatedTarget.Symbol symbol : target.getSymbols())
			if (symbol.name().equals(operand))
				return symbol.adrs();
		return null;
	}

	/**
	 * Get the MAUs (bytes) of one item of a read: a 32-bit word.
	 */
	public long getNumMAUsPerMemoryItem(MemoryRequestDescriptor req)
	{
		return 4;
	}

	/// One cache per cache entry of the target file.
	private static MemoryHierarchyHandler buildMemoryHierarchy(SimulatedTarget target)
	{
		ArrayList<MemoryTypeDescriptor> caches = new ArrayList<MemoryTypeDescriptor>();
		for (SimulatedTarget.Cache cache : target.getCaches())
			caches.add(new MemoryTypeDescriptor(caches.size(), cache, new CacheTagRamHandler(cache, target)));
		return new MemoryHierarchyHandler(caches);
	}

	/// The time stamp and size of a file, to see that it changed.
	private static String stampOf(File file)
	{
		return file.lastModified() + "/" + file.length();
	}

	/// The watcher thread: re-read the target file when it changed.
	private void pollTargetFile()
	{
		while (!isDisposed)
		{
			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				return;
			}
			String stamp = stampOf(targetFile);
			if (!stamp.equals(fileStamp))
			{
				fileStamp = stamp;
				try
				{
					reload(new SimulatedTarget(targetFile));
				}
				catch (IOException e)
				{
					System.err.println("MemoryServer: " + e.getMessage() + "; the previous read stays in use");
				}
			}
		}
	}

	/// Take a new read of the target file and tell the clients.
	private void reload(SimulatedTarget newTarget)
	{
		boolean isHierarchyChanged = !newTarget.getCaches().equals(target.getCaches());
		if (isHierarchyChanged)
			memoryHierarchyHandler = buildMemoryHierarchy(newTarget);
		else
			for (MemoryTypeDescriptor memType : memoryHierarchyHandler.getListOfTargetCaches())
				((CacheTagRamHandler) memType.getCacheTagRamHandler()).load(newTarget);
		target = newTarget;

		targetHdlr.setTarget(newTarget, () ->
		{
			if (isHierarchyChanged)
				for (IMemoryHierarchyUpdatedEventHandler handler : hierarchyHandlers)
					handler.onMemoryHierarchyUpdatedEventHandler(new EventObject(this));
		});
	}

	/// A term of an address expression: an optional sign, then a number or a name.
	private static final Pattern TERM = Pattern.compile("\\s*([+-])?\\s*(0[xX]\\p{XDigit}+|\\d+|[A-Za-z_$][\\w$]*)\\s*");

	private final File targetFile;
	private final Thread poller;
	private final CopyOnWriteArrayList<IMemoryHierarchyUpdatedEventHandler> hierarchyHandlers =
			new CopyOnWriteArrayList<IMemoryHierarchyUpdatedEventHandler>();
	private final AtomicLong nextRequestId = new AtomicLong();
	/// The time stamp and size of the last read of the target file.
	private String fileStamp;
	/// The last read of the target file.
	private volatile SimulatedTarget target;
	private volatile MemoryHierarchyHandler memoryHierarchyHandler;
	private volatile boolean isDisposed = false;
}
