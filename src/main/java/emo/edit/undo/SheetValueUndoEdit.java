/*
 * Writes one sheet cell's value through CellMerge.setCellValue: undo writes newValue and redo
 * writes oldValue. die clears the sheet and both values.
 */
package emo.edit.undo;

import emo.ss.model.Sheet;
import emo.table.layout.CellMerge;
import emo.wp.model.undo.WPAbstractUndoableEdit;

// 电子表格单元格的撤消/重做
public class SheetValueUndoEdit extends WPAbstractUndoableEdit
{
	private Sheet sheet;

	// 以前的值
	private Object oldValue;

	// 新值
	private Object newValue;

	private int row;

	private int column;

	/**
	 * The new value comes before the old one in the arguments, the reverse of the other value
	 * edits here.
	 */
	public SheetValueUndoEdit(Sheet s, int r, int c, Object n, Object o)
	{
		sheet = s;
		row = r;
		column = c;
		newValue = n;
		oldValue = o;
	}

	// 将单元格设置为指定的值
	private void applyValue(boolean undo)
	{
		// undo selects newValue, so swapping the constructor arguments swaps what undo and redo
		// write.
		Object value = undo ? newValue : oldValue;
		CellMerge.setCellValue(sheet, row, column, value);
	}

	public void die()
	{
		sheet = null;
		newValue = null;
		oldValue = null;
	}

	/**
	 * 重做：设置成被撤消以前的值
	 */
	public boolean redo()
	{
		boolean back = false;
		if (canRedo())
		{
			applyValue(false);

			back = true;
		}
		return back;

	}

	/**
	 * 撤消：设置成新的值，被撤消以前的值
	 */
	public boolean undo()
	{
		boolean back = true;
		if (canUndo())
		{
			applyValue(true);
		}
		else
			back = false;
		return back;
	}

}
