/*
 * Reports a change to one table cell to a listener, at most once, on the first successful undo.
 * Kind 4 reports a TableChange over the cell's parent row at its row and column index. Kind 128
 * reports a TableChange holding the cell and its parent. Each report is made under the document's
 * write lock, and the finally block releases the lock even if the listener throws. Redo only
 * returns canRedo.
 */
package emo.edit.undo;

import emo.table.layout.CellSpan;
import emo.table.layout.LayoutItem;
import emo.table.layout.LayoutNavigator;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.TableChange;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.undo.WPAbstractUndoableEdit;

//表格改变的撤消/重做
public class FTChangeUndoEdit extends WPAbstractUndoableEdit
{
	private SheetView model;
	private CellSpan cell;
	private ElementInfo listener;
	private boolean applied = false;
	private int kind;
	
	public FTChangeUndoEdit(SheetView model, CellSpan cell,
			ElementInfo listener, int kind)
    {
		this.model = model;
		this.cell = cell;
		this.listener = listener;
		this.kind = kind;
	}

	/**
	 * Passes the same one-item array, holding only the cell, as both item arrays, together with
	 * kind 4.
	 */
	private LayoutNavigator createChange(SheetView model, CellSpan cell)
	{
		RowGroup row = (RowGroup) cell.getParent2();
		int columnIndex = cell.getIndex();
		LayoutItem[] newCols = new LayoutItem[] { cell };
		return new TableChange(model, row, row.getIndex(), columnIndex,
				newCols, newCols,4);
	}

	private void setApplied(boolean applied)
	{
		this.applied = applied;
	}
	
	public void die()
	{
		cell = null;
		model = null;
	}

	public boolean redo()
	{
		return this.canRedo();
	}

	public boolean undo()
	{
		// Stays true whenever canUndo holds, even when nothing is reported because the listener is
		// null, the change was already reported, or kind is neither 4 nor 128.
		boolean back = true;
		if(this.canUndo())
		{
			DocumentModel dm = model.getDocument();
			try
			{
				dm.writeLock();
				// applied is set after the first report, so later undos of this edit leave the
				// listener alone.
				if(listener != null && (applied == false))
				{
					switch(kind)
					{
					case 4:
						listener.addFTChanges(createChange(model, cell));
						setApplied(true);
						break;
					case 128:
						listener.addFTChanges(new TableChange(model, cell
								.getParent2(), new CellSpan[] { cell },
								128));
						setApplied(true);
						break;
					}
				}
			}
			finally
			{
				dm.writeUnlock();
			}
		}
		else
			back = false;
		return back;
	}

}
