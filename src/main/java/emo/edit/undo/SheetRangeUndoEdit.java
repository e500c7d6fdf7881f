/*
 * Sets one sheet cell's extension range through CellMerge.setExtAttr. The start stays oldStart in
 * both directions, and the end is oldEnd on undo and newEnd on redo. die drops the sheet reference
 * only.
 */
package emo.edit.undo;

import emo.ss.model.Sheet;
import emo.table.layout.CellMerge;
import emo.wp.model.undo.WPAbstractUndoableEdit;

//电子表格单元格范围的撤消与重做
public class SheetRangeUndoEdit extends WPAbstractUndoableEdit
{
	private Sheet sheet;
	
	private int oldStart;
	
	private int oldEnd;
	
	private int newEnd;
	
	private int row;
	
	private int column;

	/******
	 * @param s
	 *            电子表格
	 * @param r
	 *            行号
	 * @param c
	 *            列号
	 * @param os
	 *            原来的起始值
	 * @param oe
	 *            原来的结束值
	 * @param e
	 *            新的结束值
	 */
	public SheetRangeUndoEdit(Sheet s, int r, int c, int os, int oe, int e)
	{
		sheet = s;
		row = r;
		column = c;
		oldStart = os;
		oldEnd = oe;
		newEnd = e;
	}

	// 设置范围
	private void applyRange(boolean undo)
	{
		// With os = 2, oe = 5 and e = 8, undo writes (2, 5) and redo writes (2, 8).
		int e = undo ? oldEnd : newEnd;
		CellMerge.setExtAttr(sheet, row, column, oldStart, e);
	}

	public void die()
	{
		sheet = null;
	}

	/**
	 * 重做：设置成被撤消以前的值
	 */
	public boolean redo()
	{
		boolean back = false;
		if (canRedo())
		{
			applyRange(false);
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
			applyRange(true);
		}
		else
			back = false;
		return back;
	}

}
