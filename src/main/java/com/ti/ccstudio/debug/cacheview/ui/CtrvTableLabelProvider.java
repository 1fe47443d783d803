/*
 * Builds and sizes the columns of an SWT cache-line table and supplies each cell's display text
 * from a CtrvCacheLineHdlr row. initCacheLineEntryHeaders creates fifteen columns through
 * setColumnParams, which tags each one with a CtrvTableColumnTag and registers it in
 * listOfColumns. updateColumnWidth then shows or hides each column by comparing its tag's cache
 * tag RAM type with the current one. setCacheTagRamType re-runs that rule over every registered
 * column, and setViewAreaWidth stretches the symbols column into the leftover width. getColumnText
 * maps a column index onto the row's getters, so the index fields must match the order in which
 * initCacheLineEntryHeaders creates the columns.
 */
package com.ti.ccstudio.debug.cacheview.ui;

import com.ti.ccstudio.debug.cacheview.enums.EnumSortOptions;
import com.ti.ccstudio.debug.cacheview.eventhandlers.CtrvSortOrderChangedEvent;
import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.memoryserver.enums.EnumCacheTagRamType;
import com.ti.ccstudio.debug.memoryserver.interfaces.IDisposable;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/****************************************************
 * 
 * Label Provider that provides the display text for the Cache View Tree Table
 *
 */
public class CtrvTableLabelProvider extends LabelProvider implements ITableLabelProvider, IDisposable
{
    // column indices, left as public fields so callers can look up a column's position in the table
    public short colCacheName = 0;
    /**
     * These values follow the creation order in initCacheLineEntryHeaders (cache name 0, start
     * address 1, end address 2, and so on up to symbols 14), so reordering that method or changing
     * a value here shifts which getter getColumnText uses for a column.
     */
    public short colLineAdrs = 1;
    public short colLineEndAdrs = 2;
    public short colSet = 3;
    public short colWay = 4;
    public short colModified = 5;
    public short colExclusive = 6;
    public short colShared = 7;
    public short colValid = 8;
    public short colSecure = 9;
    public short colVictim = 10;
    public short colTableBaseBit = 11;
    public short colDirty = 12;
    public short colLruWay = 13;
    public short colSymbols = 14;
    
    /**
     * Columns registered by setColumnParams, in creation order; getNumColumns, getColumn,
     * setCacheTagRamType and the symbols width calculation read only this list.
     */
    private ArrayList<TableColumn>listOfColumns;
    
    // The EnumCacheTagRamType with which a column is valid for the table
    public EnumCacheTagRamType ctrTypeCacheName = EnumCacheTagRamType.ALL;
    public EnumCacheTagRamType ctrTypeLineAdrs = EnumCacheTagRamType.ALL;
    public EnumCacheTagRamType ctrTypeLineEndAdrs = EnumCacheTagRamType.ALL;
    public EnumCacheTagRamType ctrTypeSet = EnumCacheTagRamType.ALL;
    public EnumCacheTagRamType ctrTypeWay = EnumCacheTagRamType.ALL;
    /**
     * A column stays visible only when its type equals the current ctrType or is ALL; otherwise
     * updateColumnWidth gives it width 0. With ctrType C6X, for example, the Modified column is
     * hidden and the Dirty column is shown.
     */
    public EnumCacheTagRamType ctrTypeModified = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeExclusive = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeShared = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeValid = EnumCacheTagRamType.ALL;
    public EnumCacheTagRamType ctrTypeDirty = EnumCacheTagRamType.C6X;
    public EnumCacheTagRamType ctrTypeSecure = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeTableBaseBit = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeLruWay = EnumCacheTagRamType.C6X;
    public EnumCacheTagRamType ctrTypeVictim = EnumCacheTagRamType.C7X;
    public EnumCacheTagRamType ctrTypeSymbols = EnumCacheTagRamType.ALL;
    
    
    // default column widths
    private short colwidth_32bAdrs = 80;
    /**
     * Used for both address columns when the type is C7X; every other type uses the 80-pixel
     * value.
     */
    private short colwidth_64bAdrs = 125;
    
    public short colwidth_CacheName = 75;
    /**
     * Starts at the 32-bit width and is switched between the two address widths by
     * setCacheTagRamType.
     */
    public short colwidth_LineAdrs = colwidth_32bAdrs;
    public short colwidth_LineEndAdrs = colwidth_32bAdrs;
    public short colwidth_Set = 40;
    public short colwidth_Way = 40;
    public short colwidth_Modified = 40;
    public short colwidth_Exclusive = 40;
    public short colwidth_Shared = 40;
    public short colwidth_Valid = 40;
    public short colwidth_Secure = 40;
    public short colwidth_TableBaseBit = 40;
    public short colwidth_Victim = 56;
    public short colwidth_Dirty = 40;
    public short colwidth_LruWay = 56;
    public short colwidth_Symbols = 250;
    
    private TableColumn gridcolCacheName;
    private TableColumn gridcolSet;
    private TableColumn gridcolWay;
    private TableColumn gridcolModified;
    private TableColumn gridcolExclusive;
    private TableColumn gridcolShared;
    private TableColumn gridcolValid;
    private TableColumn gridcolDirty;
    private TableColumn gridcolSecure;
    private TableColumn gridcolTableBaseBit;
    private TableColumn gridcolLruWay;
    private TableColumn gridcolVictim;
    private TableColumn gridcolLineAdrs;
    private TableColumn gridcolLineEndAdrs;
    private TableColumn gridcolSymbols;
    
    /**
     * Starts as ALL, so until setCacheTagRamType is called only the columns tagged ALL are shown
     * and every C6X or C7X column is collapsed to width 0.
     */
    private EnumCacheTagRamType ctrType = EnumCacheTagRamType.ALL;
    
    /**
     * Stays -1 until setViewAreaWidth receives a positive value; until then
     * updateSymbolsColumnWidth leaves the symbols column at the width it already has.
     */
    private int viewAreaWidth = -1;
    
    /**
     * Created with this provider as its source; dispose releases it.
     */
    protected CtrvSortOrderChangedEvent onSortOrderChangedEvent = new CtrvSortOrderChangedEvent(this);

//-----------------------------------------------------------------
    public CtrvTableLabelProvider()
    {
    	listOfColumns = new ArrayList<TableColumn>();
    }


    /**
     * Returns 0 until initCacheLineEntryHeaders has registered the columns.
     */
    public int getNumColumns()
    {
    	return listOfColumns.size();
    }


    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        // For this viewer there are no images defined. Return null (no image)
        return null;
    }


	public EnumSortOptions getSortOption(TableColumn selectedColumn)
    {
    	// Expects the column data to be a CtrvTableColumnTag, as setColumnParams stores; any other
    	// data type fails the cast.
    	CtrvTableColumnTag tag = (CtrvTableColumnTag)selectedColumn.getData();
    	EnumSortOptions result = tag.getSortOption();
    	return result;
    }


	public EnumCacheTagRamType getCacheTagRamType() {
		return ctrType;
	}

	public void setCacheTagRamType(EnumCacheTagRamType value) {
		// Setting the same type again returns without touching any column.
		if( value != ctrType ){
			ctrType = value;
			
			// The address column width must accomodate 32 or 64 bit addresses
			switch(ctrType){
			case C7X:
				colwidth_LineAdrs = colwidth_64bAdrs;
				colwidth_LineEndAdrs = colwidth_64bAdrs;
				break;
				
			default:
				colwidth_LineAdrs = colwidth_32bAdrs;
				colwidth_LineEndAdrs = colwidth_32bAdrs;
				break;
			}
			
			// Re-applying the width rule to every column both resizes the address columns and
			// hides or reveals the type-specific columns for the new type.
			for(TableColumn col : listOfColumns){
				updateColumnWidth(col);
			}
		}
	}





	//-------------------------------------------
	// Cache Line Column Headers & Tooltips
	//-------------------------------------------
	public void initCacheLineEntryHeaders(TableViewer tableViewer)
	{
		Table table = tableViewer.getTable();
		String tooltip;
		
		// add table column entries
		gridcolCacheName = new TableColumn(table,SWT.NONE);
		// Each tooltip is used twice: with a "Sort by: " prefix on the header, and unprefixed in
		// the column tag.
		tooltip = "Cache Name (identifies the cache that the cache line belongs to.)";
		setColumnParams(gridcolCacheName, colwidth_CacheName, EnumSortOptions.CACHE_NAME
				, "Cache"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeCacheName );


		gridcolLineAdrs = new TableColumn(table,SWT.NONE);
		tooltip = "Line Start Address. (the first address in the line of memory that has been cached.)";
		setColumnParams(gridcolLineAdrs, colwidth_LineAdrs, EnumSortOptions.LINE_ADDRESS
				, "Line Start Adrs"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeLineAdrs );
		// Replaces the tag setColumnParams stored with one carrying the same values.
		gridcolLineAdrs.setData( new CtrvTableColumnTag(tableViewer, EnumSortOptions.LINE_ADDRESS, tooltip, colwidth_LineAdrs, ctrTypeLineAdrs) );
		gridcolLineAdrs.setAlignment(SWT.RIGHT);

		gridcolLineEndAdrs = new TableColumn(table,SWT.NONE);
		tooltip = "Line End Address. (the last address in the line of memory that has been cached.)";
		// This passes the start-address width and sort option; the tag set just below replaces
		// both with the end-address values.
		setColumnParams(gridcolLineEndAdrs, colwidth_LineAdrs, EnumSortOptions.LINE_ADDRESS
				, "Line End Adrs"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeLineEndAdrs );
		// This tag overrides the one stored by setColumnParams, so the end-address column sorts by
		// LINE_END_ADDRESS and keeps its own minimum width.
		gridcolLineEndAdrs.setData( new CtrvTableColumnTag(tableViewer, EnumSortOptions.LINE_END_ADDRESS, tooltip, colwidth_LineEndAdrs, ctrTypeLineEndAdrs) );
		// Must follow setColumnParams, which sets every column to CENTER alignment.
		gridcolLineEndAdrs.setAlignment(SWT.RIGHT);

		
		gridcolSet = new TableColumn(table,SWT.NONE);
		tooltip = "Set ID (identifies the set of cache lines that the cache line belongs to.)";
		setColumnParams(gridcolSet, colwidth_Set, EnumSortOptions.SET_NUMBER
				, "Set"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeSet);
        
		gridcolWay = new TableColumn(table,SWT.NONE);
		tooltip = "Way (for N-way set-associative caches, identifies the way the cache line occupies.  Blank for direct-mapped caches.)";
		setColumnParams(gridcolWay, colwidth_Way, EnumSortOptions.WAY_NUMBER
				, "Way"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeWay);
        
		gridcolModified = new TableColumn(table,SWT.NONE);
		tooltip = "Modified (m if the cache line is modified, - if not modified, blank if not implemented by the cache.)";
		setColumnParams(gridcolModified, colwidth_Modified, EnumSortOptions.IS_MODIFIED
				, "Modified"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeModified);
        
		gridcolExclusive = new TableColumn(table,SWT.NONE);
		tooltip = "Exclusive (e if the cache line is exclusive, - if not exclusive, blank if not implemented by the cache.)";
		setColumnParams(gridcolExclusive, colwidth_Exclusive, EnumSortOptions.IS_EXCLUSIVE
				, "Exclusive"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeExclusive);
        
		gridcolShared = new TableColumn(table,SWT.NONE);
		tooltip = "Shared (s if the cache line is shared, - if not shared, blank if not implemented by the cache.)";
		setColumnParams(gridcolShared, colwidth_Shared, EnumSortOptions.IS_SHARED
				, "Shared"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeShared);
        
		gridcolValid = new TableColumn(table,SWT.NONE);
		tooltip = "Valid (V if the cache line is valid, - if line is marked invalid, blank if not implemented by the cache.)";
		setColumnParams(gridcolValid, colwidth_Valid, EnumSortOptions.IS_VALID
				, "Valid"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeValid );
		// Replaces the tag setColumnParams stored with one carrying the same values.
		gridcolValid.setData( new CtrvTableColumnTag(tableViewer, EnumSortOptions.IS_VALID, tooltip, colwidth_Valid, ctrTypeValid) );

        
		gridcolSecure = new TableColumn(table,SWT.NONE);
		tooltip = "Secure (S if the cache line csecure bit is set, - if not set, blank if not implemented by the cache.)";
		setColumnParams(gridcolSecure, colwidth_Secure, EnumSortOptions.IS_SECURE
				, "Secure"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeSecure);
        
		gridcolVictim = new TableColumn(table,SWT.NONE);
		tooltip = "Victim Cache (v for lines in the victim cache, - if not in the victim cache, blank if not implemented by the cache.)";
		setColumnParams(gridcolVictim, colwidth_Victim, EnumSortOptions.VICTIM
				, "Victim"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeVictim);

		gridcolTableBaseBit = new TableColumn(table,SWT.NONE);
		tooltip = "Table Base (T if the cache line table base bit is set, - if not set, blank if not implemented by the cache.)";
		setColumnParams(gridcolTableBaseBit, colwidth_TableBaseBit, EnumSortOptions.IS_TABLEBASEBIT
				, "Table Base"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeTableBaseBit);
		
		gridcolDirty = new TableColumn(table,SWT.NONE);
		tooltip = "Dirty (D if the cache line is dirty, - if not dirty, blank if not implemented by the cache.)";
		setColumnParams(gridcolDirty, colwidth_Dirty, EnumSortOptions.IS_DIRTY
		, "Dirty"
		, "Sort by: " + tooltip
		, tooltip
		, tableViewer, ctrTypeDirty);
        
		gridcolLruWay = new TableColumn(table,SWT.NONE);
		tooltip = "Least Recently Used Way (L for the least-recently used way in the set, - if not the least-recently used way, blank if not implemented by the cache.)";
		setColumnParams(gridcolLruWay, colwidth_LruWay, EnumSortOptions.LRU_WAY
				, "LRU Way"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeLruWay);
        
		gridcolSymbols = new TableColumn(table,SWT.NONE);
		tooltip = "Symbol Name (shows the symbolic names defined for any of the addresses in the cached line of memory.)";
		// The symbols column is created last, so when setColumnParams registers it and sizes it
		// every other column's width is already counted.
		setColumnParams(gridcolSymbols, colwidth_Symbols, EnumSortOptions.SYMBOL_NAME
				, "Symbols In Cache"
				, "Sort by: " + tooltip
				, tooltip
				, tableViewer, ctrTypeSymbols);
		gridcolSymbols.setData( new CtrvTableColumnTag(tableViewer, EnumSortOptions.SYMBOL_NAME, tooltip, colwidth_Symbols, ctrTypeSymbols) );
		gridcolSymbols.setAlignment(SWT.LEFT);

		
		// The table starts with the sort indicator on the line start address column, pointing
		// down.
		table.setSortColumn( gridcolLineAdrs );
		table.setSortDirection( SWT.DOWN );
	}

	public void setColumnParams(TableColumn col, int width, EnumSortOptions sortOption
			, String text, String headerTooltip, String cellTooltip, TableViewer tableViewer, EnumCacheTagRamType ctrType )
	{
		// The tag holds the sort option, cell tooltip, minimum width and cache tag RAM type, which
		// updateColumnWidth, getSortOption, getColumn and getColumnIndex later read back.
		col.setData( new CtrvTableColumnTag(tableViewer, sortOption, cellTooltip, width, ctrType) );
		col.setWidth(width);
		col.setAlignment(SWT.CENTER);
		col.setText(text);
		col.setResizable(true);
		col.setMoveable(true);
		col.setToolTipText(headerTooltip);
		
		// Only registered columns are re-sized by setCacheTagRamType and counted by getNumColumns
		// and updateSymbolsColumnWidth. The column is registered first, so a symbols column
		// stretched below counts its own width.
		listOfColumns.add(col);
		
		// Applying the visibility rule at once means a column for another cache type starts
		// collapsed instead of showing at its default width.
		updateColumnWidth(col);
	}

	
	
	public void updateColumnTooltips()
	{
	}
	
	public void updateColumnWidth(TableColumn col)
	{
		CtrvTableColumnTag tag = (CtrvTableColumnTag) col.getData();
		// A column without a tag keeps its width unchanged.
		if( tag != null ){
			if( (tag.getCacheTagRamType() == ctrType) || (tag.getCacheTagRamType() == EnumCacheTagRamType.ALL) ){
				
				// The switch matches the exact header strings set in initCacheLineEntryHeaders, so
				// renaming a header sends that column to the default branch.
				switch( col.getText() ){
				case "Line Start Adrs":
				case "Line End Adrs":
					// Address columns are not packed: their width depends only on whether
					// addresses are 32 or 64 bit.
					updateAdrsColumnWidth(col, tag);
					break;
				
				case "Symbols In Cache":
					updateSymbolsColumnWidth(col);
					break;

				default:	
					// Starting from the minimum width gives pack a known base before it fits the
					// header text.
					col.setWidth(tag.getMinWidth());
					col.setResizable(true);
		            // Packing the column gives it a width that fits the column text exactly
					col.pack();
					
					// Never let the packed width fall below the configured minimum width
					if( col.getWidth() < tag.getMinWidth() ){
						col.setWidth(tag.getMinWidth());
					}
					break;
				}
			} else {
				// Column does not apply to the current cache tag RAM type: hide it
				col.setWidth(0);
				// Making the hidden column non-resizable keeps the user from dragging it back
				// open.
				col.setResizable(false);
			}
		}
	}


	private void updateAdrsColumnWidth(TableColumn col, CtrvTableColumnTag tag)
	{
		// The width follows the current type: 125 pixels for C7X and 80 for every other type.
		switch(ctrType){
		case C7X:
			col.setWidth(colwidth_64bAdrs);
			break;
			
		default:
			col.setWidth(colwidth_32bAdrs);
			break;
		}
		col.setResizable(true);
	}


	public void setViewAreaWidth(int value)
	{
		this.viewAreaWidth = value;
		// Passing null makes updateSymbolsColumnWidth find the symbols column by its header text.
		updateSymbolsColumnWidth(null);
	}


	// The symbols column takes up whatever width of the view area the other columns leave free
	private void updateSymbolsColumnWidth(TableColumn symbolCol)
	{
		int totalWidth = 0;
		// A 14-pixel margin stays free to the right of the columns.
		int margin = 14;
		for(TableColumn col : listOfColumns){
			// Hidden columns have width 0, so they add nothing to the total.
			totalWidth += col.getWidth();
			if( symbolCol == null ){
				if( col.getText().compareTo("Symbols In Cache") == 0 ){
					symbolCol = col;
				}
			}
		}
		
		if( (symbolCol != null) && (viewAreaWidth > 0) ){
			// Example: view 1400, total 1200 with symbols at 250, so the other columns take 950
			// and the new width is 1400 - 950 - 14 = 436; with a view of 1000 it would be 36,
			// which is raised to the minimum of 250.
			int newWidth = viewAreaWidth - (totalWidth - symbolCol.getWidth()) - margin;
			CtrvTableColumnTag tag = (CtrvTableColumnTag) symbolCol.getData();
			if( newWidth < tag.getMinWidth() ){
				newWidth = tag.getMinWidth();
			}
			symbolCol.setWidth(newWidth);
		}
	}


	/**
	 * Returns the first registered column whose tag has the given sort option, or null if none
	 * does or the columns are not yet created.
	 */
	public TableColumn getColumn(EnumSortOptions newSortOption) {
		TableColumn result = null;
		
		for(TableColumn col : listOfColumns){
			CtrvTableColumnTag tag = (CtrvTableColumnTag)col.getData();
			if( tag.getSortOption() == newSortOption ){
				result = col;
				break;
			}
		}
		return result;
	}

	public String getColumnText(Object element, int colIndex) {
		return getColumnText(element, colIndex, false);
	}

	/**
	 * Counts the columns that come before the first one with a matching sort option in the table's
	 * own column list; if none matches, the result equals the number of columns. Every column must
	 * carry a tag.
	 */
	public int getColumnIndex(Table table, EnumSortOptions sortOption) {
		int result = 0;
		
		for(TableColumn col : table.getColumns()){
			CtrvTableColumnTag tag = (CtrvTableColumnTag) col.getData();
			if(tag.getSortOption() == sortOption){
				break;
			}
			result++;
		}
		return result;
	}

	/*************************************************************************************
	 * Returns the display text of the given column for a cache line element, or an empty
	 * string if the element is not a cache line or the text cannot be obtained.
	 * 
	 */
	public String getColumnText(Object element, int colIndex, boolean prependWithColumnTitle)
	{
		// Returned unchanged for a null element, an element that is not a cache line, or an index
		// that matches no column field.
		String result = "";
		
		if( element != null ){
			if( element instanceof CtrvCacheLineHdlr ){
				try{ 
					CtrvCacheLineHdlr cacheLineHdlr = (CtrvCacheLineHdlr) element;
					if( cacheLineHdlr != null ){

						// The index is compared against the public column index fields in turn,
						// and the first match picks the getter.
						if (colIndex == colCacheName) {
							result += cacheLineHdlr.getDisplayText_CacheName();
						}
						else if( colIndex == colSet ){
							result += cacheLineHdlr.getDisplayText_SetId();
						}
						else if( colIndex == colWay ){
							result += cacheLineHdlr.getDisplayText_WayNum();
						}
						else if( colIndex == colValid ){
							result += cacheLineHdlr.getDisplayText_IsValid();
						}
						else if( colIndex == colDirty ){
							result += cacheLineHdlr.getDisplayText_IsDirty();
						}
						else if( colIndex == colShared ){
							result += cacheLineHdlr.getDisplayText_IsShared();
						}
						else if( colIndex == colExclusive ){
							result += cacheLineHdlr.getDisplayText_IsExclusive();
						}
						else if( colIndex == colModified ){
							result += cacheLineHdlr.getDisplayText_IsModified();
						}
						else if( colIndex == colSecure ){
							result += cacheLineHdlr.getDisplayText_IsSecure();
						}
						else if( colIndex == colTableBaseBit ){
							result += cacheLineHdlr.getDisplayText_IsTableBaseBit();
						}
						else if( colIndex == colLineAdrs ){
							result += cacheLineHdlr.getDisplayText_LineAdrs();
						}
						else if( colIndex == colLineEndAdrs ){
							result += cacheLineHdlr.getDisplayText_LineEndAdrs();
						}
						else if( colIndex == colLruWay ){
							result += cacheLineHdlr.getDisplayText_LruWay();
						}
						else if( colIndex == colVictim ){
							result += cacheLineHdlr.getDisplayText_Victim();
						}
						else if( colIndex == colSymbols ){
							// The symbols for the line are joined with commas.
							result += cacheLineHdlr.getStrSymbols(",");
						}
					}
				} catch (Exception e) { }
			}
		}
		
		
		return result;
	}

	public boolean isDisposed()
	{
		return isDisposed;
	}
	
	// ---- IDisposable ----------------------------------------------------
	private boolean isDisposed = false;
	
    /**
     * Synchronized with a flag check so that repeated or concurrent calls release the sort order
     * event at most once; the table columns are not disposed here.
     */
    synchronized public void dispose()
	{
        if( !isDisposed ){
	        if( (onSortOrderChangedEvent != null) && !onSortOrderChangedEvent.isDisposed() ){
	        	onSortOrderChangedEvent.dispose();
	        }
	        isDisposed = true;
	   }
	}

}
