/*
 * Replays an offset insertion, an offset removal or a bottom-element call on a DocumentModel, with
 * the write lock held and getPM().isEnable false during the change. direction decides which way
 * acts: redo only works when it is 1, undo only when it is 0, and otherwise each returns true
 * without touching the document.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class TextOffsetUndoEdit extends WPAbstractUndoableEdit {
	
	//构造函数
	public TextOffsetUndoEdit(DocumentModel model, SheetView sheetObject, long offset, long length, int operation, int dir){
		this.textModel = model;
		this.sheetObject = sheetObject;
		this.offset = offset;
		this.length = length;
		this.opType = operation;
		this.direction = dir;
	}
	
	@Override
	public void die(){
		this.textModel = null;
		this.sheetObject = null;
	}
	//重做
	@Override
	public boolean redo(){
		if(canRedo())
		{
			if(direction==1)
			{
			try
			{
				//锁定写；自由操作修改DocumentModel
				textModel.writeLock();
		
				// isEnable is restored in finally, so it returns to true even if the offset call
				// throws.
				textModel.getPM().isEnable = false;
				switch(this.opType)
				{
				case 0:
					textModel.insertOffset(this.offset, this.length, true);
					break;
				case 1:
					textModel.removeOffset(this.offset, this.length, true);
					break;
				case 2:
					CellMerge.bottomElement(sheetObject, this.offset);
					break;
				}

			}finally{
				textModel.getPM().isEnable = true;
				//解锁写
				textModel.writeUnlock();
			}
		}
		return true;
		}
		return false;
	}
	
	//撤销
	@Override
	public boolean undo()
	{
		if(canUndo())
		{
			if(direction==0)
			{
			try
			{
				//锁定写；自由操作修改DocumentModel
				textModel.writeLock();
		
				textModel.getPM().isEnable = false;
				switch(this.opType)
				{
				case 0:
					// Undo runs the opposite of redo's operation over the same offset and length;
					// for operation 2 it passes the view's start position instead of offset.
					textModel.removeOffset(this.offset, this.length, true);
					break;
				case 1:
					textModel.insertOffset(this.offset, this.length, true);
					break;
				case 2:
					CellMerge.bottomElement(sheetObject, sheetObject.getStartPos());
					break;
				}

			}finally{
				textModel.getPM().isEnable = true;
				//解锁写
				textModel.writeUnlock();
			}
			}
			return true;
		}
		return false;
	}
	
	private long offset;
	private long length;
	private int opType;
	private SheetView sheetObject;
	private DocumentModel textModel;
	private int direction;
	
}
