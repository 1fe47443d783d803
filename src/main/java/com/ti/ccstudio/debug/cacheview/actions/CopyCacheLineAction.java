package com.ti.ccstudio.debug.cacheview.actions;

import com.ti.ccstudio.debug.cacheview.models.CtrvCacheLineHdlr;
import com.ti.ccstudio.debug.cacheview.ui.CtrvTableLabelProvider;
import com.ti.ccstudio.debug.cacheview.ui.ICtrvViewSite;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Copies the selected rows of the cache view to the clipboard as text: one
 * line per row, with the cells of the shown columns in display order,
 * separated by tabs.
 */
public class CopyCacheLineAction extends Action
{
	/**
	 * Constructor for CopyCacheLineAction
	 *
	 * @param text
	 * 		The text of the action.
	 * @param view
	 * 		The view whose selection is copied.
	 */
	public CopyCacheLineAction(String text, ICtrvViewSite view)
	{
		super(text);
		this.view = view;
	}

	/**
	 * Columns that do not apply to the current cache tag RAM type have width
	 * zero and are left out. Rows that hold no cache line yet (the table is
	 * virtual) are skipped. Nothing is copied when no text results.
	 */
	@Override
	public void run()
	{
		if (!(view.getTableViewer().getLabelProvider() instanceof CtrvTableLabelProvider))
			return;

		CtrvTableLabelProvider labelProvider = 
				(CtrvTableLabelProvider) view.getTableViewer().getLabelProvider();
		Table table = view.getTable();
		int[] columnOrder = table.getColumnOrder();
		StringBuilder text = new StringBuilder();

		for (TableItem item : table.getSelection())
		{
			if (item.getData() instanceof CtrvCacheLineHdlr)
			{
				boolean isFirstCell = true;

				for (int colIndex : columnOrder)
				{
					TableColumn col = table.getColumn(colIndex);

					if (col.getWidth() > 0)
					{
						if (!isFirstCell)
							text.append('\t');

						text.append(labelProvider.getColumnText(item.getData(), colIndex, false).trim());
						isFirstCell = false;
					}
				}

				text.append(System.lineSeparator());
			}
		}

		if (text.length() > 0)
		{
			view.getClipboard().setContents(new Object[] { text.toString() },
											new Transfer[] { TextTransfer.getInstance() });
		}
	}

	/// The view whose selection is copied.
	private ICtrvViewSite view = null;
}
