/*
 * Reads the fixture target with an added symbol whose name holds < and &, shows details of dirty
 * lines only, and writes the content provider's rows with CtrvSaveToXmlFile.createXMLFile. It then
 * parses the file with DOM and checks the root element, the number of CacheLine elements and one
 * line's attributes. A file without proper escaping would fail to parse.
 */
package com.ti.ccstudio.debug.cacheview.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;

import java.io.File;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Job 13: Save As XML writes the displayed lines, one CacheLine element each, as CtrvView's
 * saveToXmlFile does.
 */
class CtrvSaveToXmlFileTest
{
	@TempDir
	Path folder;

	private CacheViewFixture fixture;

	@AfterEach
	void close()
	{
		fixture.close();
	}

	@Test
	void writesOneWellFormedElementPerDisplayedLine() throws Exception
	{
		// A C++ name needs escaping in an attribute.
		fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET + "sym    operator<&  data 0x80000080 0x10\n");
		fixture.isShowCacheLineDetails = true;
		// Only the 3 dirty lines remain, so the file must hold 3 CacheLine elements.
		fixture.context.getProperties().setShowOnlyDirtyCacheLines(true);
		fixture.read();
		File file = folder.resolve("lines.xml").toFile();

		// The content provider's display list is used because it holds the filtered rows the view
		// shows.
		new CtrvSaveToXmlFile().createXMLFile(fixture.contentProvider.getDisplayList(), file.getPath());

		// The parser throws if the < or & in the symbol name was written unescaped.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		assertEquals("CacheView", document.getDocumentElement().getTagName());
		assertEquals("T0", document.getDocumentElement().getAttribute("Context"));
		NodeList elements = document.getElementsByTagName("CacheLine");
		assertEquals(3, elements.getLength());

		// The rows in display order: 0x0C000080 (L2), 0x80000040, 0x80000080 (L1D).
		Element line = (Element) elements.item(1);
		assertEquals("L1D", line.getAttribute("Cache"));
		assertEquals("1", line.getAttribute("Set"));
		assertEquals("1", line.getAttribute("Way"));
		assertEquals("V", line.getAttribute("Valid"));
		assertEquals("D", line.getAttribute("Dirty"));
		assertEquals("L", line.getAttribute("LRUway"));
		assertEquals("0x80000040", line.getAttribute("LineAdrs"));
		assertEquals("0x8000007F", line.getAttribute("LineEndAdrs"));
		assertTrue(line.getAttribute("Symbols").startsWith("samples"), line.getAttribute("Symbols"));
		// The symbol name comes back unchanged in the line at 0x80000080, so it was escaped on
		// writing and unescaped on parsing.
		assertTrue(((Element) elements.item(2)).getAttribute("Symbols").startsWith("operator<&"));
	}
}
