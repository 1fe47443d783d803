package com.ti.ccstudio.debug.cacheview.utils;

import com.ti.ccstudio.debug.cacheview.CtrvTrace;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlrList;
import com.ti.ccstudio.debug.cacheview.models.CtrvCoreHdlr;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the cache lines the view shows to an XML file: a CacheView root
 * element that names the context, the PC and the date, with one CacheLine
 * element per cache line.
 */
public class CtrvSaveToXmlFile
{
	/**
	 * Constructor for CtrvSaveToXmlFile
	 */
	public CtrvSaveToXmlFile()
	{
	}

	/**
	 * Write the given cache lines to the file, replacing its contents. The
	 * context and PC are taken from the core of the first cache line, and are
	 * left out for an empty list or an unknown PC.
	 *
	 * @param displayList
	 * 		The cache lines to save.
	 * @param fileName
	 * 		The path of the file.
	 * @return true if the file was written, false if an error was logged.
	 */
	public boolean createXMLFile(CtrvCacheLineHdlrList displayList, String fileName)
	{
		boolean result = false;

		String rootAttributes = "";

		if ((displayList.size() > 0) && (displayList.get(0).getCoreHdlr() != null))
		{
			CtrvCoreHdlr coreHdlr = displayList.get(0).getCoreHdlr();

			rootAttributes += " Context=\"" + escape(coreHdlr.getStrTargetDescription()) + "\"";

			long pc = coreHdlr.getDspTaskItem().getPC();
			if (pc >= 0L)
				rootAttributes += " PC=\"" + CtrvUtils.get0x16HexString(pc) + "\"";
		}

		rootAttributes += " Date=\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"";

		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8))
		{
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.newLine();
			writer.write("<CacheView" + rootAttributes + ">");
			writer.newLine();

			// Indexed, because iterator() would reset the list's cursor.
			for (int i = 0; i < displayList.size(); i++)
			{
				writer.write("\t" + getXmlElement(displayList.get(i)));
				writer.newLine();
			}

			writer.write("</CacheView>");
			writer.newLine();

			result = true;
		}
		catch (IOException ex)
		{
			CtrvTrace.logException("Exception writing the XML file " + fileName,
								   "CtrvSaveToXmlFile.createXMLFile", ex, null);
		}

		return result;
	}

	/**
	 * Get the CacheLine element of a cache line. getXmlAttributeString()
	 * writes the names of the cache and of the symbols as they are, so those
	 * values are escaped here; every other value is a number, a flag or an
	 * address.
	 */
	private static String getXmlElement(CtrvCacheLineHdlr hdlr)
	{
		String result = hdlr.getXmlAttributeString();

		result = escapeValue(result, "<CacheLine Cache=", hdlr.getDisplayText_CacheName());
		result = escapeValue(result, " Symbols=", hdlr.getDisplayText_Symbols());
		result = escapeValue(result, " PreviousSymbols=", hdlr.getDisplayText_PreviousSymbols());

		return result;
	}

	/**
	 * Escape the value of one attribute of an element.
	 *
	 * @param element
	 * 		The element.
	 * @param attributeStart
	 * 		The text in front of the quoted value, e.g. " Symbols=".
	 * @param rawValue
	 * 		The value as the element holds it, unescaped.
	 */
	private static String escapeValue(String element, String attributeStart, String rawValue)
	{
		return element.replace(attributeStart + "\"" + rawValue + "\"",
							   attributeStart + "\"" + escape(rawValue) + "\"");
	}

	/**
	 * Escape the characters that XML does not allow as they are in an
	 * attribute value.
	 */
	private static String escape(String value)
	{
		return value.replace("&", "&amp;")
					.replace("<", "&lt;")
					.replace(">", "&gt;")
					.replace("\"", "&quot;");
	}
}
