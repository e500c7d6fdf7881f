/*
 * Keeps a cell's extra object before and after a change and writes one back with setExtra while
 * holding the document's write lock: the old object on undo and the new one on redo. The finally
 * block releases the lock even if setExtra throws. die clears the cell and both objects.
 */
package emo.edit.undo;

import emo.table.layout.CellSpan;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

// 电子表格单元格设置为指定对象的撤消/重做
public class ObjectValueUndoEdit extends WPAbstractUndoableEdit {
	private CellSpan cell;	
	private Object oldValue; // 以前的值
	private Object newValue; // 新值

	public ObjectValueUndoEdit(CellSpan span, Object old, Object n) {
		cell = span;
		oldValue = old;
		newValue = n;
	}

	// 将电子表格单元格设置为指定的对象
	private void applyValue(boolean undo) {
		DocumentModel doc = cell.getDocument();
		try
		{
			doc.writeLock();
			// undo selects oldValue and redo newValue; either may be written as given, including
			// null.
			Object s = undo ? oldValue : newValue;
			cell.setExtra(s);
		}
		finally
		{
			doc.writeUnlock();
		}
	}

	public void die() {
		cell = null;
		oldValue = null;
		newValue = null;
	}

	/**
	 * 重做：设置成被撤消以前的值
	 */
	public boolean redo() {
		boolean back = false;
		if (canRedo()) {
			applyValue(false);

			back = true;
		}
		return back;

	}

	/**
	 * 撤消：设置成新的值，被撤消以前的值
	 */
	public boolean undo() {
		boolean back = true;
		if (canUndo()) {
			applyValue(true);
		} else
			back = false;
		return back;
	}

}
