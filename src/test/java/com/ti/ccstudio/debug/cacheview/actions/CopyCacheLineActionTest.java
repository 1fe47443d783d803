package com.ti.ccstudio.debug.cacheview.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.debug.cacheview.CacheViewFixture;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11: Copy puts the cells of the selected row on the clipboard, tab separated, as the table
 * shows them.
 */
class CopyCacheLineActionTest
{
	@TempDir
	Path folder;

	@Test
	void copiesTheCellsOfTheSelectedRow() throws Exception
	{
		try (CacheViewFixture fixture = new CacheViewFixture(folder, CacheViewFixture.TARGET))
		{
			fixture.isShowCacheLineDetails = true;
			fixture.read();
			Clipboard clipboard = new Clipboard(fixture.display);
			// The view's part of ICtrvViewSite that the action uses.
			ICtrvViewSite view = (ICtrvViewSite) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ICtrvViewSite.class }, (proxy, method, args) ->
					{
						switch (method.getName())
						{
							case "getTable": return fixture.viewer.getTable();
							case "getTableViewer": return fixture.viewer;
							case "getClipboard": return clipboard;
							default: throw new UnsupportedOperationException(method.getName());
						}
					});
			fixture.viewer.getTable().setSelection(1);

			new CopyCacheLineAction("Copy selected cell", view).run();

			// Cache, line start and end address, set, way, valid, symbols: the shown columns.
			assertEquals("L2\t0x00800000\t0x0080007F\t0\t0\tV\tmain (0x00800000)" + System.lineSeparator(),
					clipboard.getContents(TextTransfer.getInstance()));
			clipboard.dispose();
		}
	}
}
