package com.ti.ccstudio.debug.cacheview;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the cache view plug-in. It controls the plug-in life cycle
 * and gives the view its state location, its images and the active workbench
 * window.
 */
public class CacheViewPlugin extends AbstractUIPlugin
{
	/// The plug-in ID. It must equal the bundle symbolic name.
	public static final String PLUGIN_ID = "com.ti.ccstudio.debug.cacheview";

	/// The shared instance, set in start() and cleared in stop().
	private static CacheViewPlugin plugin;

	/**
	 * Constructor for CacheViewPlugin
	 */
	public CacheViewPlugin()
	{
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance, or null while the plug-in is not started.
	 */
	public static CacheViewPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path, e.g. "icons/view16/refresh.gif".
	 *
	 * @param path
	 * 		the path of the image file, relative to the bundle root.
	 * @return the image descriptor, or null if the image is not found.
	 */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		return ResourceLocator.imageDescriptorFromBundle(PLUGIN_ID, path).orElse(null);
	}

	/**
	 * Returns the active workbench window.
	 *
	 * @return the active workbench window, or null if the plug-in is not started
	 * 		or no window is active (e.g. when called off the UI thread).
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		if ((plugin == null) || (!PlatformUI.isWorkbenchRunning()))
			return null;
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
}
