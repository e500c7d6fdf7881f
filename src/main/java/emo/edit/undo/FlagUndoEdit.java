/*
 * Keeps a cell border's flag and level as they were before and after a change. Undo writes the old
 * pair through applyState and redo writes the new pair. die keeps the cell reference.
 */
package emo.edit.undo;

import emo.table.layout.CellSpan;
import emo.wp.model.undo.WPAbstractUndoableEdit;

//flag位的修改撤消
public class FlagUndoEdit extends WPAbstractUndoableEdit
{

	private CellSpan cell;
	
	private boolean oldFlag;
	
	private boolean newFlag;
	
	private int oldLevel;
	
	private int newLevel;

	
	/***********
	 * @param cell 所属的单元格
	 * @param oldFlag 原来的flag位信息
	 * @param newFlag 新的flag位信息
	 * @param oldLevel 以前的层信息
	 * @param newLevel 新的层信息
	 */
	public FlagUndoEdit(CellSpan cell,boolean oldFlag,boolean newFlag,
			int oldLevel,int newLevel)
	{
		this.cell = cell;
		this.oldFlag = oldFlag;
		this.newFlag = newFlag;
		this.oldLevel = oldLevel;
		this.newLevel = newLevel;
	}
	
	//改变flag
	private void applyState(boolean undo)
	{
		// undo selects the old pair and redo the new one: with old (false, 1) and new (true, 2),
		// undo sets false and 1, and redo sets true and 2.
		boolean staty = undo?oldFlag:newFlag;
		int level = undo?oldLevel:newLevel;
		cell.getBorder().setFlag(staty);
		cell.getBorder().setLevel(level);
	}
	
	public void die()
	{
		
	}

	public boolean redo()
	{
		boolean back = false;
		if(this.canRedo())
		{
			this.applyState(false);
			back = true;
		}
		return back;
	}

	public boolean undo()
	{
		boolean back = true;
		if(this.canUndo())
		{
			this.applyState(true);
		}
		else back = false;
		return back;
	}

}
