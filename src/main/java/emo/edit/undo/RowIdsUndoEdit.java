/*
 * Calls CellMerge.clearRanges with the table and the stored ids on both undo and redo when the
 * base class allows the step, and returns whether it ran. The id array is kept as passed in, not
 * copied.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/*******
 * 按一组ID进行的撤消/重做
 */
public class RowIdsUndoEdit extends WPAbstractUndoableEdit
{
	private SheetView model;
	private long ids[];

	public RowIdsUndoEdit(SheetView table, long values[])
	{
		this.model = table;
		this.ids = values;
	}

	private void restoreRows()
	{
		CellMerge.clearRanges(model, ids);
	}

	public void die()
	{
		model = null;
		ids = null;
	}

	/*****
	 * 重做
	 */
	public boolean redo() {
		if (canRedo())
		{
			restoreRows();
			return true;
		}
		return false;
	}


	/****
	 * 撤消
	 */
	public boolean undo() {
		if (canUndo())
		{
			restoreRows();
			return true;
		}
		return false;
	}

}
