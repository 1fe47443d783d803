/*
 * Stand-in for the IDE's debug perspective: the stand-in Debug view at the top left, the Cache view
 * in the rest of the window, and a place below for the memory browser.
 */
package cacheview.stubs.ide;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * Perspective factory of the stand-in IDE.
 */
public class IdePerspective implements IPerspectiveFactory
{
	/**
	 * Id of the perspective (plugin.xml).
	 */
	public static final String ID = "cacheview.stubs.ide.perspective";

	/**
	 * Id of the Cache view.
	 */
	private static final String CACHE_VIEW_ID = "com.ti.ccstudio.debug.cacheview.ui.internal.CtrvView";

	/**
	 * Id of the memory browser.
	 */
	private static final String MEMORY_BROWSER_ID = "org.eclipse.cdt.debug.ui.memory.memorybrowser.MemoryBrowser";

	@Override
	public void createInitialLayout(IPageLayout layout)
	{
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(false);

		// The Cache view and the views that "New Cache View" opens share the main folder.
		IFolderLayout cacheFolder = layout.createFolder("cacheview.stubs.ide.cacheFolder", IPageLayout.TOP, IPageLayout.RATIO_MAX, editorArea);
		cacheFolder.addView(CACHE_VIEW_ID);
		cacheFolder.addPlaceholder(CACHE_VIEW_ID + ":*");

		layout.addView(DebugView.ID, IPageLayout.LEFT, 0.25f, "cacheview.stubs.ide.cacheFolder");

		// The memory browser opens below the Cache view when the Cache view asks for it.
		IPlaceholderFolderLayout memoryFolder = layout.createPlaceholderFolder("cacheview.stubs.ide.memoryFolder",
				IPageLayout.BOTTOM, 0.6f, "cacheview.stubs.ide.cacheFolder");
		memoryFolder.addPlaceholder(MEMORY_BROWSER_ID);
	}
}
