/*
 * Undoes and redoes three sorts of change, chosen by kind, and each sort uses the fields filled by
 * a different constructor. Kind 1 swaps a spreadsheet cell's range with a stored one. Kind 2
 * writes one of two stored lengths as extension attribute 32708 at a document position. Kind 3
 * adds or removes stored layout items in a row group. On undo, kind 3 also reports one TableChange
 * to the listener, the first time only. Any other kind changes nothing and returns true.
 */
package emo.edit.undo;

import emo.sheet.BasicRange;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutItem;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.TableChange;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.undo.WPAbstractUndoableEdit;

// 表格和电子表格单元格格式的撤消/重做
public class FormatUndoEdit extends WPAbstractUndoableEdit
{
	private boolean recorded = false;
	
	private RowGroup table;

	private int kind;

	private Object oldValue; // 以前的值

	private int row;

	private boolean isRange;
	
	private ElementInfo listener;

	/*******
	 * @param t
	 *            所属表格
	 * @param r
	 *            行
	 * @param value
	 *            原来的值
	 * @param k
	 *            种类
	 */
	public FormatUndoEdit(RowGroup t, int r, Object value, boolean f, int k, ElementInfo li){
		// Fills the kind 3 fields: the row group, the child index where items go, the item array,
		// the isRange mode and the listener.
		table = t;
		row = r;
		oldValue = value;
		kind = k;
		isRange = f;
		listener = li;
	}

	private SheetView cell;

	private int column;

	/********
	 * @param s
	 *            所属的表格
	 * @param r
	 *            行
	 * @param c
	 *            列
	 * @param o
	 *            以前的值
	 * @param k
	 *            种类
	 */
	public FormatUndoEdit(SheetView s, int c, int r, Object o, int k){
		// Fills the kind 1 fields: the table and the column and row of the cell whose range is
		// swapped.
		cell = s;
		column = c;
		row = r;
		oldValue = o;
		kind = k;
	}

	private DocumentModel document;

	private int startIndex;

	private int endIndex;

	private int count;

	/*******
	 * @param document
	 *            所属文档
	 * @param s
	 *            起始索引
	 * @param c
	 *            列
	 * @param r
	 *            行
	 * @param eo
	 *            撤消时使用的值
	 * @param bo
	 *            重做时使用的值
	 * @param k
	 *            种类
	 */
	public FormatUndoEdit(DocumentModel document, int s, int c, int r,
			int eo, int bo, int k)
	{
		// Fills the kind 2 fields; eo is written on undo and bo on redo.
		this.document = document;
		startIndex = s;
		column = c;
		row = r;
		endIndex = eo;
		count = bo;
		kind = k;
	}

	// 将电子表格单元格设置为指定的对象
	private void applyValue()
	{
		// Returns without a change when no SheetView was given, as with the other two
		// constructors, or when the table has no rows.
		if (cell == null || cell.getRowCount() <= 0)
			return;
		DocumentModel doc = cell.getDocument();
		try
		{
			doc.writeLock();
			CellSpan cs = cell.getCell(column, row);
			BasicRange r = cs.getRange();
			// Swaps the values: the cell takes the stored range and a clone of its previous range
			// is kept, so undo and redo both run this same step and each reverses the one before.
			cs.setRange((BasicRange)oldValue);
			oldValue = r.clone();
		}
		finally
		{
			doc.writeUnlock();
		}
	}

	// 设置新的格式
	private void applyFormat(boolean undo)
	{
		try
		{
			document.writeLock();
			// Undo writes endIndex and redo writes count: with eo = 3 and bo = 5, undo passes 3
			// and redo passes 5.
			int len = undo ? endIndex : count;
			CellMerge.setExtAttr(CellMerge.setLayoutMode(
					document, startIndex), column, row,
					32708, len);
		}
		finally
		{
			document.writeUnlock();
		}
	}

	private void setRecorded(boolean rec)
	{
		recorded = rec;
	}

	public void die()
	{
		cell = null;
		table = null;
		oldValue = null;
	}

	/*******
	 * 重做：设置成被撤消以前的值
	 */
	public boolean redo()
	{
		boolean back = false;
		if (canRedo())
		{		
			switch (kind)
			{
			case 1:
				applyValue();
				back = true;
				break;
			case 2:
				applyFormat(false);
				back = true;
				break;
			case 3:
				DocumentModel lm = table.getParent2()
						.getDocument();
				try
				{
					lm.writeLock();
					// Redo and undo use opposite calls: when isRange is false, redo passes the
					// item count with no items and undo passes zero with the items, and when
					// isRange is true these swap.
					if (!isRange)
						table.replaceChildren(table.getParent2()
								.getDocument(), row, ((LayoutItem[]) oldValue).length, null, null,null);
					else
						table.replaceChildren(table.getParent2()
								.getDocument(), row, 0, (LayoutItem[]) oldValue, null, null);
					back = true;
				}
				finally
				{
					lm.writeUnlock();
				}
				break;
			// Kinds other than 1, 2 and 3 return true without a change.
			default:
				back = true;
				break;
			}
		}
		return back;
	}

	/********
	 * 撤消：设置成新的值，被撤消以前的值
	 */
	public boolean undo()
	{
		boolean back = false;
		if (canUndo())
		{		
			switch (kind)
			{
			case 1:
				applyValue();
				back = true;
				break;
			case 2:
				applyFormat(true);
				back = true;
				break;
			case 3:
				// Undo casts the parent to SheetView to build the TableChange, whereas redo only
				// reads the parent's document.
				SheetView tv = (SheetView)table.getParent2();
				DocumentModel lm = tv.getDocument();
				try
				{
					lm.writeLock();
				if (isRange)
				{
					table.replaceChildren(table.getParent2()
							.getDocument(), row, ((LayoutItem[]) oldValue).length, null, null,null);
					// recorded makes sure only the first undo reports to the listener.
					if(listener != null && 
							(recorded == false))
					{
						TableChange change = new TableChange(
								tv, table, table.getIndex(), row, null,
								(LayoutItem[])oldValue,4);
						listener.addFTChanges(change);
						setRecorded(true);
					}	
				}
				else
				{
					table.replaceChildren(table.getParent2()
							.getDocument(), row, 0, (LayoutItem[]) oldValue, null, null);
					if(listener != null && (recorded == false))
					{
						// The items go in the first array here and in the second in the range
						// branch, matching which call was made.
						TableChange change = new TableChange(
								tv, table, table.getIndex(), row,
								(LayoutItem[])oldValue, null,4);
						listener.addFTChanges(change);
						setRecorded(true);
					}
				}
					back = true;
				}
				finally
				{
					lm.writeUnlock();
				}
				break;
			default:
				back = true;
				break;
			}
		}
		return back;
	}
}
