/*
 * Tests CtrvDebugContext against a simulated target that CacheViewFixture builds from target text
 * in the temp folder. After read, the tests check the line counts, one line's fields and display
 * texts, the secure bit, a re-read on halt that depends on auto update, the status for a running
 * or disconnected target, and the rebuild when the L2 cache goes away. rewriteTarget changes the
 * target text. waitFor then polls until a listener has seen the result. The listeners count with
 * atomic integers and a copy-on-write list because they are read while waitFor polls.
 */
package com.ti.ccstudio.debug.cacheview.models;

import static com.ti.ccstudio.debug.cacheview.CacheViewFixture.big;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvHaltEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.cacheview.eventhandlers.ICtrvStatusRefreshRequiredEventHandler;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;


import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cache lines read from the tag RAM of each cache of the selected target (job 1), read again
 * on a halt (job 14), and the target's states (job 17).
 */
class CtrvDebugContextTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;

	/**
	 * The fixture is still null if its constructor threw, so close checks before disposing it.
	 */
	@AfterEach
	void close()
	{
		if (fixture != null)
		{
			fixture.close();
		}
	}

	@Test
	void readsEveryCacheLineWithItsStateAndSymbols() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		CtrvDebugContext context = fixture.context;

		fixture.read();

		assertTrue(context.isCacheInfoReady());
		// The display list holds every line, invalid ones too, so it matches the total of 24. Of
		// these, 10 are valid and 3 are dirty.
		assertEquals(24, context.getDisplayList().size());
		assertEquals(24, context.getTotalNumCacheLines());
		assertEquals(10, context.getTotalNumValidCacheLines());
		assertEquals(3, context.getTotalNumDirtyCacheLines());
		assertTrue(context.getCacheInfoReadyString().startsWith("Cache Tag RAM Read complete:  24 Cache Lines read from target"));

		CtrvCacheLineHdlr line = fixture.line("L1D", 1, 1);
		assertEquals(big(0x80000040L), line.getAdrs());
		// The line is 0x40 bytes long, so its end is 0x80000040 + 0x40 - 1 = 0x8000007F.
		assertEquals(big(0x8000007FL), line.getEndAdrs());
		// On the first read a line's previous contents are its present ones.
		assertEquals(big(0x8000007FL), line.getPreviousLineEndAdrs());
		assertEquals(EnumMemoryLevelIndex.L1D, line.getMemoryLevelIndex());
		assertTrue(line.isValid());
		assertTrue(line.isDirty());
		assertEquals("L", line.getDisplayText_LruWay());
		assertEquals("[1]", line.getStrCoreId());
		assertEquals("samples", line.getListOfSymbols().get(0).getSymbolInfo().getName());

		// Way 0 of the same set is not the LRU way; an invalid line shows no address.
		assertEquals("-", fixture.line("L1D", 0, 0).getDisplayText_LruWay());
		// stripAddresses reduces the symbol text to its names, so the check does not depend on the
		// address format.
		assertEquals("coeffs, gain", stripAddresses(fixture.line("L1D", 0, 0).getDisplayText_Symbols()));
		CtrvCacheLineHdlr invalid = fixture.line("L1D", 3, 0);
		assertFalse(invalid.isValid());
		assertEquals("not valid ", invalid.getDisplayText_LineAdrs());
	}

	@Test
	void theRowsShowTheSecureBit() throws Exception
	{
		// The first replacement adds secure to the cache's description line. The second marks only
		// the line at 0x80000040 as secure.
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET
				.replace("512  64  2 dirty lru", "512  64  2 dirty lru secure")
				.replace("0x80000040 valid dirty lru", "0x80000040 valid dirty lru secure"));
		fixture.isShowCacheLineDetails = true;

		fixture.read();

		for (CtrvCacheLineHdlr row : fixture.rows())
		{
			// Each row is secure exactly when it is the line at 0x80000040. The row's address text
			// is the failure message.
			assertEquals(row.getAdrs().longValue() == 0x80000040L, row.isSecure(), row.getDisplayText_LineAdrs());
		}
	}

	@Test
	void autoUpdateReadsAgainOnEveryHaltOnlyWhenOn() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		CtrvDebugContext context = fixture.context;
		fixture.read();
		AtomicInteger numHalts = new AtomicInteger();
		AtomicInteger numRefreshes = new AtomicInteger();
		ICtrvHaltEventHandler haltHandler = (sender, args) -> numHalts.incrementAndGet();
		ICtrvRefreshRequiredEventHandler refreshHandler = sender -> numRefreshes.incrementAndGet();
		// After the core handler, which gets the halt first.
		context.getDspTaskItem().onTargetHaltedEvent.addListener(haltHandler);
		context.onRefreshRequiredEvent.addListener(refreshHandler);

		// With auto update off, the new PC still produces a halt, but no refresh request follows.
		context.setIsAutoUpdateEnabled(false);
		fixture.rewriteTarget(CacheViewFixture.TARGET.replace("pc     0x00800040", "pc     0x00800044"));
		fixture.waitFor("the halt", () -> numHalts.get() == 1);
		assertEquals(0, numRefreshes.get());

		context.setIsAutoUpdateEnabled(true);
		fixture.rewriteTarget(CacheViewFixture.TARGET.replace("pc     0x00800040", "pc     0x00800048"));
		fixture.waitFor("the halt", () -> numHalts.get() == 2);
		assertEquals(1, numRefreshes.get());
		// The PC is read again after the halt and shown as 16 upper-case hex digits.
		assertEquals("0x0000000000800048", context.getPC());
	}

	@Test
	void targetStatesAreReportedAndARunningTargetIsNotRead() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		CtrvDebugContext context = fixture.context;
		fixture.read();
		List<String> status = new CopyOnWriteArrayList<String>();
		ICtrvStatusRefreshRequiredEventHandler statusHandler = (sender, text, icon) -> status.add(icon + " " + text);
		context.onStatusRefreshRequiredEvent.addListener(statusHandler);

		fixture.rewriteTarget(CacheViewFixture.TARGET.replace("state  halted", "state  running"));
		fixture.waitFor("the running target", () -> status.contains("INFO Target is running..."));
		assertTrue(context.isRunning());
		// Refreshing while the target runs ends with the aborted status and keeps the 24 lines
		// from the earlier read.
		context.refreshCacheInfo(null);
		assertEquals("PROGRESS Cache Line update aborted.", status.get(status.size() - 1));
		assertEquals(24, context.getDisplayList().size());

		fixture.rewriteTarget(CacheViewFixture.TARGET.replace("state  halted", "state  disconnected"));
		fixture.waitFor("the disconnected target", () -> status.contains("WARNING Target Disconnected"));
		assertTrue(context.isDisconnected());
	}

	@Test
	void aChangedMemoryHierarchyIsRebuiltAndRead() throws Exception
	{
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET);
		CtrvDebugContext context = fixture.context;
		fixture.read();
		CtrvCoreHdlr oldCoreHdlr = context.getCoreHdlr();
		AtomicInteger numRefreshes = new AtomicInteger();
		ICtrvRefreshRequiredEventHandler refreshHandler = sender -> numRefreshes.incrementAndGet();
		context.onRefreshRequiredEvent.addListener(refreshHandler);

		// The L2 cache is switched off: its entries go, and the rebuilt context asks to be read again.
		fixture.rewriteTarget(CacheViewFixture.TARGET.replaceAll("(?m)^(cache|line) +L2 .*$", ""));
		fixture.waitFor("the re-read request", () -> numRefreshes.get() == 1);

		// The context disposes its old core handler, so the next read works on a rebuilt
		// hierarchy: 24 - 8 = 16 lines, with 10 - 2 = 8 valid.
		assertTrue(oldCoreHdlr.isDisposed());
		fixture.read();
		assertEquals(16, context.getDisplayList().size());
		assertEquals(8, context.getTotalNumValidCacheLines());
	}

	private static String stripAddresses(String symbols)
	{
		// The pattern removes each space followed by a parenthesised part, so "coeffs (x), gain
		// (y)" becomes "coeffs, gain".
		return symbols.replaceAll(" \\([^)]*\\)", "");
	}
}
