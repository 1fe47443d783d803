package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Cache View table column tag information.
 */
public class CtrvTableColumnTag {

	/**
	 * table viewer of the column tag
	 */
	private TableViewer viewer;

	/**
	 * sort option enum value for column
	 */
	private EnumSortOptions sortOption;

	/**
	 * if the column represents a cache tag or EDC (Memory), this will hold the applicable RAM type.
	 */
	private EnumCacheTagRamType ctrType;

	/**
	 * tool tip text for each column cell (all rows)
	 */
	private String columnCellTooltip = "";

	/**
	 * initial minimum width (in pixels) for the column
	 */
	private int minWidth = 60;

	/**
	 * Constructor.
	 * 
	 * @param tableViewer
	 *            the associated table viewer for the column
	 * @param sortOption
	 *            the sort option for the column
	 * @param tooltipText
	 *            the tooltip text for the column
	 * @param minWidthSet
	 *            the minimum width in pixels
	 * @param ctrType
	 *            the cache tag RAM type
	 */
	public CtrvTableColumnTag(TableViewer tableViewer, EnumSortOptions sortOption, String tooltipText,
			int minWidthSet, EnumCacheTagRamType ctrType) {
		this.viewer = tableViewer;
		this.sortOption = sortOption;
		this.columnCellTooltip = tooltipText;
		this.ctrType = ctrType;
		this.minWidth = minWidthSet;

	}

	/**
	 * Get the table viewer for the column.
	 */
	public TableViewer getViewer() {
		return viewer;
	}

	/**
	 * Get the sort option associated with the column.
	 */
	public EnumSortOptions getSortOption() {
		return sortOption;
	}

	/**
	 * @return the ctrType
	 */
	public EnumCacheTagRamType getCacheTagRamType() {
		return ctrType;
	}

	/**
	 * Get tool tip text for the column cell.
	 */
	public String getColumnCellTooltip() {
		return columnCellTooltip;
	}

	/**
	 * Set tool tip text for the column cell.
	 * 
	 * @param value
	 *            tool tip text string
	 */
	public void setColumnCellTooltip(String value) {
		columnCellTooltip = value;
	}

	/**
	 * Get minimum width (in pixels) for the column.
	 */
	public int getMinWidth() {
		return minWidth;
	}

	/**
	 * Set minimum width (in pixels) for the column.
	 */
	public void setMinWidth(int value) {
		minWidth = value;
	}

	/**
	 * Get the tool tip text for the column cell value.
	 * 
	 * @param viewerItem
	 *            Content viewer item containing the cell value
	 */
	public String getToolTipText(CtrvCacheLineHdlr viewerItem) {

		// Appending builds a new string on each call, so the column-wide tooltip field stays the
		// same for all rows.
		String value = columnCellTooltip;

		// Only the two address columns and the symbol column get extra text. Every other column
		// returns the shared tooltip unchanged.
		if (viewerItem.getPreviousIsValid()) {
			switch (sortOption) {
				case LINE_ADDRESS:
					value += (" [previous Line Start Adrs: "
							+ viewerItem.getDisplayText_PreviousLineAdrs() + "]");
					break;

				case SYMBOL_NAME:
					// The symbol list starts on its own line and closes its bracket on another,
					// unlike the one-line address entries.
					value += ("\n[previous Symbols:\n"
							+ viewerItem.getTooltipText_PreviousSymbols() + "\n]");
					break;

				case LINE_END_ADDRESS:
					value += (" [previous Line End Adrs: "
							+ viewerItem.getDisplayText_PreviousLineEndAdrs() + "]");
					break;

				default:
					break;
			}
		} else {
			// Without a valid previous state, the same three columns get a fixed note instead. For
			// example, "Start address" becomes "Start address [Line was previously invalid.]".
			switch (sortOption) {
				case LINE_ADDRESS:
				case LINE_END_ADDRESS:
				case SYMBOL_NAME:
					value += (" [Line was previously invalid.]");
					break;
				default:
					break;
			}
		}

		return value;

	}

}
