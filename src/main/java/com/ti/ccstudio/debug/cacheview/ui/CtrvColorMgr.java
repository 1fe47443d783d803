package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvFontChangedEvent;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvRedrawRequiredEvent;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * The Cache View Color Manager: gives the colours of the cache view (text,
 * changed fields, and the background of each memory level), and tells the
 * view when the user changed its colours or fonts.
 *
 * The colours are owned by the JFace colour registry, which is filled from
 * the colour definitions of the plug-in's theme contribution. A key that has
 * no value there (e.g. when no workbench theme was read) gets its default
 * RGB, so the getters never return null.
 */
public class CtrvColorMgr
{
	/// Colour of the cell text.
	private static final String COLOR_TEXT = "com.ti.ccstudio.debug.cacheview.textColor";
	/// Colour of a field that changed since the last read.
	private static final String COLOR_CHANGED = "com.ti.ccstudio.debug.cacheview.changedColor";
	/// Background of the L1 cache lines.
	private static final String COLOR_BACKGROUND_L1 = "com.ti.ccstudio.debug.cacheview.backgroundL1";
	/// Background of the L1D cache lines.
	private static final String COLOR_BACKGROUND_L1D = "com.ti.ccstudio.debug.cacheview.backgroundL1D";
	/// Background of the L1P cache lines.
	private static final String COLOR_BACKGROUND_L1P = "com.ti.ccstudio.debug.cacheview.backgroundL1P";
	/// Background of the L2 cache lines.
	private static final String COLOR_BACKGROUND_L2 = "com.ti.ccstudio.debug.cacheview.backgroundL2";
	/// Background of the L3 cache lines.
	private static final String COLOR_BACKGROUND_L3 = "com.ti.ccstudio.debug.cacheview.backgroundL3";

	/// Colour of the text of invalid cache lines; the view reads it from the registry itself.
	private static final String COLOR_INACCESSIBLE_MEMORY = "com.ti.ccstudio.debug.ui.inaccessibleMemory";
	/// Colour of the symbol text; the view reads it from the registry itself.
	private static final String COLOR_SYMBOL_FONT = "com.ti.ccstudio.debug.ui.symbolFontColor";

	/// Font of the table.
	private static final String FONT_CTRV = "com.ti.ccstudio.debug.cacheview.ctrvFont";
	/// Font of the cache lines that differ from memory.
	private static final String FONT_MEMORY_DIFFERENCES = "com.ti.ccstudio.debug.cacheview.ctrvMemoryDifferencesFont";

	/// The default colours, used where a key has no value in the colour registry.
	private static final RGB DEFAULT_TEXT = new RGB(0, 0, 0);
	private static final RGB DEFAULT_CHANGED = new RGB(255, 0, 0);
	private static final RGB DEFAULT_BACKGROUND_L1 = new RGB(255, 255, 200);
	private static final RGB DEFAULT_BACKGROUND_L1D = new RGB(200, 230, 255);
	private static final RGB DEFAULT_BACKGROUND_L1P = new RGB(210, 255, 210);
	private static final RGB DEFAULT_BACKGROUND_L2 = new RGB(255, 225, 185);
	private static final RGB DEFAULT_BACKGROUND_L3 = new RGB(230, 215, 255);
	private static final RGB DEFAULT_INACCESSIBLE_MEMORY = new RGB(128, 128, 128);
	private static final RGB DEFAULT_SYMBOL_FONT = new RGB(0, 0, 160);

	/// The colour keys this manager serves, and their defaults.
	private static final String[] ownColorKeys = { COLOR_TEXT, COLOR_CHANGED, COLOR_BACKGROUND_L1,
			COLOR_BACKGROUND_L1D, COLOR_BACKGROUND_L1P, COLOR_BACKGROUND_L2, COLOR_BACKGROUND_L3 };
	private static final RGB[] ownColorDefaults = { DEFAULT_TEXT, DEFAULT_CHANGED, DEFAULT_BACKGROUND_L1,
			DEFAULT_BACKGROUND_L1D, DEFAULT_BACKGROUND_L1P, DEFAULT_BACKGROUND_L2, DEFAULT_BACKGROUND_L3 };

	/// The colour keys the view reads itself, and their defaults.
	private static final String[] viewColorKeys = { COLOR_INACCESSIBLE_MEMORY, COLOR_SYMBOL_FONT };
	private static final RGB[] viewColorDefaults = { DEFAULT_INACCESSIBLE_MEMORY, DEFAULT_SYMBOL_FONT };

	/**
	 * Constructor for CtrvColorMgr
	 */
	public CtrvColorMgr()
	{
		onRedrawRequiredEvent = new CtrvRedrawRequiredEvent(this);
		onFontChangedEvent = new CtrvFontChangedEvent(this);
	}

	/// Raised when one of the colours of this manager changed.
	public CtrvRedrawRequiredEvent onRedrawRequiredEvent = null;

	/// Raised when a font of the view, or a colour the view reads itself, changed.
	public CtrvFontChangedEvent onFontChangedEvent = null;

	/**
	 * Give every colour key a value and start listening to the colour and font
	 * registries. The memory differences font, if it has no definition, is the
	 * bold variant of the table font. Call this on the UI thread.
	 */
	public void init()
	{
		for (int i = 0; i < ownColorKeys.length; i++)
			getColor(ownColorKeys[i], ownColorDefaults[i]);

		for (int i = 0; i < viewColorKeys.length; i++)
			getColor(viewColorKeys[i], viewColorDefaults[i]);

		FontRegistry fontRegistry = JFaceResources.getFontRegistry();
		if (!fontRegistry.hasValueFor(FONT_MEMORY_DIFFERENCES))
		{
			fontRegistry.put(FONT_MEMORY_DIFFERENCES,
							 fontRegistry.getBold(FONT_CTRV).getFontData());
		}

		if (!isListening)
		{
			JFaceResources.getColorRegistry().addListener(registryListener);
			fontRegistry.addListener(registryListener);
			isListening = true;
		}
	}

	/**
	 * Get the colour of the cell text.
	 */
	public Color getColorText()
	{
		return getColor(COLOR_TEXT, DEFAULT_TEXT);
	}

	/**
	 * Get the colour of a field that changed since the last read.
	 */
	public Color getColorChanged()
	{
		return getColor(COLOR_CHANGED, DEFAULT_CHANGED);
	}

	/**
	 * Get the background colour of the L1 cache lines.
	 */
	public Color getColorBackgroundL1()
	{
		return getColor(COLOR_BACKGROUND_L1, DEFAULT_BACKGROUND_L1);
	}

	/**
	 * Get the background colour of the L1D cache lines.
	 */
	public Color getColorBackgroundL1D()
	{
		return getColor(COLOR_BACKGROUND_L1D, DEFAULT_BACKGROUND_L1D);
	}

	/**
	 * Get the background colour of the L1P cache lines.
	 */
	public Color getColorBackgroundL1P()
	{
		return getColor(COLOR_BACKGROUND_L1P, DEFAULT_BACKGROUND_L1P);
	}

	/**
	 * Get the background colour of the L2 cache lines.
	 */
	public Color getColorBackgroundL2()
	{
		return getColor(COLOR_BACKGROUND_L2, DEFAULT_BACKGROUND_L2);
	}

	/**
	 * Get the background colour of the L3 cache lines.
	 */
	public Color getColorBackgroundL3()
	{
		return getColor(COLOR_BACKGROUND_L3, DEFAULT_BACKGROUND_L3);
	}

	/**
	 * Get the background colour of a memory level, as the table shows it.
	 * Shared L2 and L3 take the L2 and L3 colours; any other level takes the
	 * L2 colour.
	 */
	public Color getCacheLevelColor(EnumMemoryLevelIndex memoryLevel)
	{
		Color result = null;

		switch (memoryLevel)
		{
			case L1:
				result = getColorBackgroundL1();
				break;
			case L1D:
				result = getColorBackgroundL1D();
				break;
			case L1P:
				result = getColorBackgroundL1P();
				break;
			case L3:
			case L3_SHARED:
				result = getColorBackgroundL3();
				break;
			default:
				result = getColorBackgroundL2();
				break;
		}

		return result;
	}

	/**
	 * Get the colour of a key from the JFace colour registry, after giving the
	 * key its default RGB if it has no value yet.
	 */
	private static Color getColor(String key, RGB defaultRgb)
	{
		ColorRegistry colorRegistry = JFaceResources.getColorRegistry();

		if (!colorRegistry.hasValueFor(key))
			colorRegistry.put(key, defaultRgb);

		return colorRegistry.get(key);
	}

	/**
	 * Is the key one of the given keys?
	 */
	private static boolean isOneOf(String key, String[] keys)
	{
		for (String k : keys)
		{
			if (k.equals(key))
				return true;
		}
		return false;
	}

	/// Turns the registries' change notifications into the events of this manager.
	private final IPropertyChangeListener registryListener = new IPropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			String key = event.getProperty();

			if (FONT_CTRV.equals(key) || FONT_MEMORY_DIFFERENCES.equals(key)
					|| isOneOf(key, viewColorKeys))
			{
				onFontChangedEvent.raise();
			}
			else if (isOneOf(key, ownColorKeys))
			{
				onRedrawRequiredEvent.raise();
			}
		}
	};

	/// Has init() registered the registry listener?
	private boolean isListening = false;
}
