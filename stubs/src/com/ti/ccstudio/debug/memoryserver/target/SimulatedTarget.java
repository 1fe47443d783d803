// Stand-in for the target device: one core as a plain text file describes it (see stubs/targets/).
package com.ti.ccstudio.debug.memoryserver.target;

import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * One read of a simulated target file: the core's state, caches, cache lines,
 * memory words and symbols. The memory server stand-ins compute from it.
 *
 * The file holds one entry a line; '#' starts a comment. Numbers are decimal or
 * 0x hex, memory words are hex:
 * <pre>
 * name   C66xx_0                              task name
 * core   0                                    core id
 * state  halted                               halted | running | disconnected
 * pc     0x00800140                           program counter
 * bus    32                                   address bus width in bits
 * tagram C6X                                  cache tag RAM type (default C6X)
 * cache  L1D L1D data 32768 64 2 dirty lru    name level program|data|unified size line-size ways [features]
 * line   L1D 3 1 0x008000C0 valid dirty lru   cache set way line-address [flags]
 * mem    0x00800000 00000001 00000002         32-bit words of mapped memory from an address on
 * cached 0x00800000 0000000A                  32-bit words held in a cache that differ from memory
 * sym    main code 0x00800100 0x80            name code|data address size
 * </pre>
 * Cache features say which tag RAM bits are accessible: dirty, lru, victim,
 * shared, exclusive, modified, secure, tablebase, physical (physically tagged).
 * Line flags are the bits that are set: valid, dirty, lru (this way is the
 * set's least recently used one), victim, shared, exclusive, modified, secure,
 * tablebase. Lines that no entry names are invalid.
 */
public class SimulatedTarget
{
	/**
	 * A cache of the core, from a cache entry.
	 *
	 * @param kind
	 * 		"program", "data" or "unified".
	 * @param size
	 * 		The size in MAUs (bytes).
	 * @param lineSize
	 * 		The line size in MAUs.
	 */
	public record Cache(String name, EnumMemoryLevelIndex level, String kind, long size, int lineSize, int ways, Set<String> features)
	{
	}

	/**
	 * A cache line, from a line entry.
	 */
	public record Line(long adrs, Set<String> flags)
	{
	}

	/**
	 * A symbol, from a sym entry.
	 *
	 * @param size
	 * 		The size in MAUs.
	 */
	public record Symbol(String name, boolean isCode, long adrs, long size)
	{
	}

	/**
	 * Read a target file.
	 *
	 * @throws IOException
	 * 		If the file can't be read or an entry is malformed (the message names the line).
	 */
	public SimulatedTarget(File file) throws IOException
	{
		List<String> text = Files.readAllLines(file.toPath());

		for (int lineNum = 1; lineNum <= text.size(); lineNum++)
		{
			String entry = text.get(lineNum - 1).replaceFirst("#.*", "").trim();
			if (entry.isEmpty())
				continue;
			String[] f = entry.split("\\s+");
			try
			{
				parseEntry(f);
			}
			catch (RuntimeException e)
			{
				throw new IOException(file + ":" + lineNum + ": bad entry '" + entry + "' (" + e + ")", e);
			}
		}
	}

	private void parseEntry(String[] f)
	{
		switch (f[0])
		{
			case "name":	name = f[1]; break;
			case "core":	coreId = (int) number(f[1]); break;
			case "state":
				if (!Arrays.asList("halted", "running", "disconnected").contains(f[1]))
					throw new IllegalArgumentException("state must be halted, running or disconnected");
				state = f[1];
				break;
			case "pc":		pc = number(f[1]); break;
			case "bus":		busWidth = (int) number(f[1]); break;
			case "tagram":	tagRamType = EnumCacheTagRamType.valueOf(f[1]); break;
			case "cache":
				if (!Arrays.asList("program", "data", "unified").contains(f[3]))
					throw new IllegalArgumentException("kind must be program, data or unified");
				caches.add(new Cache(f[1], EnumMemoryLevelIndex.valueOf(f[2]), f[3], number(f[4]), (int) number(f[5]),
						(int) number(f[6]), rest(f, 7)));
				break;
			case "line":
				lines.put(f[1] + " " + number(f[2]) + " " + number(f[3]), new Line(number(f[4]), rest(f, 5)));
				break;
			case "mem":
			case "cached":
				long adrs = number(f[1]);
				for (int i = 2; i < f.length; i++, adrs += 4)
					(f[0].equals("mem") ? memoryWords : cachedWords).put(adrs, Long.parseLong(f[i].replaceFirst("^0[xX]", ""), 16));
				break;
			case "sym":
				symbols.add(new Symbol(f[1], f[2].equals("code"), number(f[3]), number(f[4])));
				break;
			default:
				throw new IllegalArgumentException("unknown keyword");
		}
	}

	/// Parse a decimal or 0x hex number.
	private static long number(String text)
	{
		if (text.startsWith("0x") || text.startsWith("0X"))
			return Long.parseUnsignedLong(text.substring(2), 16);
		return Long.parseLong(text);
	}

	/// The words of an entry from an index on, as a set.
	private static Set<String> rest(String[] f, int from)
	{
		return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(f).subList(from, f.length)));
	}

	public String getName()						{ return name; }
	public int getCoreId()						{ return coreId; }

	/**
	 * @return "halted", "running" or "disconnected".
	 */
	public String getState()					{ return state; }
	public long getPC()							{ return pc; }
	public int getBusWidth()					{ return busWidth; }
	public EnumCacheTagRamType getTagRamType()	{ return tagRamType; }

	/**
	 * Get the caches in the order of the file.
	 */
	public List<Cache> getCaches()				{ return Collections.unmodifiableList(caches); }

	/**
	 * Get the line entry of a cache's set and way.
	 *
	 * @return The line, or null if the file names none (the line is invalid).
	 */
	public Line getLine(String cacheName, long set, int way)
	{
		return lines.get(cacheName + " " + set + " " + way);
	}

	/**
	 * Get the mapped memory words by their address.
	 */
	public NavigableMap<Long, Long> getMemoryWords()	{ return Collections.unmodifiableNavigableMap(memoryWords); }

	/**
	 * Get the cached words (the ones that differ from memory) by their address.
	 */
	public NavigableMap<Long, Long> getCachedWords()	{ return Collections.unmodifiableNavigableMap(cachedWords); }

	/**
	 * Get the symbols in the order of the file.
	 */
	public List<Symbol> getSymbols()			{ return Collections.unmodifiableList(symbols); }

	private String name = "";
	private int coreId = 0;
	private String state = "halted";
	private long pc = 0;
	private int busWidth = 32;
	private EnumCacheTagRamType tagRamType = EnumCacheTagRamType.C6X;
	private final List<Cache> caches = new ArrayList<Cache>();
	/// Line entries by "cache set way".
	private final Map<String, Line> lines = new HashMap<String, Line>();
	private final TreeMap<Long, Long> memoryWords = new TreeMap<Long, Long>();
	private final TreeMap<Long, Long> cachedWords = new TreeMap<Long, Long>();
	private final List<Symbol> symbols = new ArrayList<Symbol>();
}
