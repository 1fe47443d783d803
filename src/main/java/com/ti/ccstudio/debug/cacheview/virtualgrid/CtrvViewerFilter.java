/*
 * Decides, row by row, whether a cache line shown in a TableViewer stays visible, using the
 * settings in the CtrvProperties of the viewer's CtrvDebugContext input. Each check runs only
 * while the row is still displayable, so any one failing setting hides it. Elements that are not
 * cache line handlers, and all rows when the input is null, are shown.
 */
package com.ti.ccstudio.debug.cacheview.virtualgrid;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.models.CtrvDebugContext;
import com.ti.ccstudio.debug.cacheview.properties.CtrvProperties;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.enums.EnumMemoryLevelIndex;

import java.math.BigInteger;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * <p>
 * ViewerFilter determines whether the cache lines are hidden or displayed
 * based on user property settings.
 * 
 */
public class CtrvViewerFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Starts as visible; each enabled setting can only narrow this.
		boolean isDisplayable = true;
		
		if (element instanceof CtrvCacheLineHdlr) {
			CtrvCacheLineHdlr hdlr = (CtrvCacheLineHdlr) element;

			BigInteger startAdrs = hdlr.getAdrs();
			BigInteger endAdrs = hdlr.getEndAdrs();

			// Casting the viewer to TableViewer and its input to CtrvDebugContext throws
			// ClassCastException for any other viewer or input.
			TableViewer vwr = (TableViewer) viewer;
			CtrvDebugContext debugCtx = (CtrvDebugContext) vwr.getInput();
			if (debugCtx != null) {
				EnumCacheTagRamType type = debugCtx.getCoreHdlr().getCacheTagRamType();
				CtrvProperties prop = debugCtx.getProperties();

				if (!prop.showInvalidCacheLines()) {
					// An invalid line is kept if it was valid before, so newly invalidated lines
					// stay visible.
					isDisplayable = hdlr.isValid() || hdlr.getPreviousIsValid(); 
				}

				// A valid line is kept when it overlaps the range: for example, min 0x1000 keeps a
				// line at 0x0FC0 to 0x103F because its end is at least the minimum.
				if (isDisplayable && hdlr.isValid()) {
					// Only filter by address if the lines are valid.
					isDisplayable = (endAdrs.compareTo(prop.getMinAdrsToDisplay()) >= 0);
					if (isDisplayable) {
						// A maximum address of -1 means no upper limit.
						isDisplayable = ((startAdrs.compareTo(prop.getMaxAdrsToDisplay()) <= 0) || (prop.getMaxAdrsToDisplay().compareTo(BigInteger.ZERO.subtract(BigInteger.ONE)) == 0)); 
					}
				}
				
				// Cache line identification. 
				if (isDisplayable && type == EnumCacheTagRamType.C6X) {
					// The dirty and memory-difference settings apply only to C6X tag RAM and are
					// ignored for other types.
					if (prop.showOnlyDirtyCacheLines()) {
						isDisplayable = hdlr.isDirty();
					}
				}
				
				if (isDisplayable) {
					if (prop.showOnlyChangedCacheLines()) {
						isDisplayable = !hdlr.getCacheLineChanges().isEmpty();
					}
				}
	
				if (isDisplayable && type == EnumCacheTagRamType.C6X) {
					if (prop.showOnlyMemoryDifferences()) {
						isDisplayable = hdlr.isCacheDifferentThanMappedMemory();
					}
				}

				// Cache Level Viewing
				if (isDisplayable && !prop.showL1DCacheLines()) {
					// Each level that is switched off removes only the lines of that level.
					isDisplayable = (hdlr.getMemoryLevelIndex() != EnumMemoryLevelIndex.L1D);
				}
				if (isDisplayable && !prop.showL1PCacheLines()) {
					isDisplayable = (hdlr.getMemoryLevelIndex() != EnumMemoryLevelIndex.L1P);
				}
				if (isDisplayable && !prop.showL2CacheLines()) {
					isDisplayable = (hdlr.getMemoryLevelIndex() != EnumMemoryLevelIndex.L2);
				}
				if (isDisplayable && !prop.showL3CacheLines()) {
					isDisplayable = (hdlr.getMemoryLevelIndex() != EnumMemoryLevelIndex.L3);
				}
				
			} // if (debugCtx != null)
		}

		return isDisplayable;
	}

}
