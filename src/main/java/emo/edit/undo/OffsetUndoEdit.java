/*
 * Reverses or repeats a change to document offsets, chosen by kind. With kind 0, undo removes the
 * stored span and redo inserts it. Kind 1 is the reverse. Kind 2 calls CellMerge.bottomElement
 * with model and start in both directions. Each step holds the write lock and clears
 * getPM().isEnable, and the finally block sets it back and unlocks even when the call throws.
 * Unknown kinds change nothing but still return true.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/*******
 * 偏移的插入/移除操作的撤消/重做
 */
public class OffsetUndoEdit extends WPAbstractUndoableEdit
{
	private SheetView model;
	private DocumentModel document;
	private long start;
	private long end;
	private int kind;

	/**
	 * id is kept as start and offset as end, and both go as they are to insertOffset and
	 * removeOffset.
	 */
	public OffsetUndoEdit(DocumentModel doc, long id, long offset, int kind)
	{
		document = doc;
		start = id;
		end = offset;
		this.kind = kind;
	}

	private void afterChange()
	{
		
	}
	
	public void die()
	{
		document = null;
		model = null;
	}

	/*****
	 * 重做
	 */
	public boolean redo()
	{
		boolean back = true;

		if (canRedo())
		{
			try
			{
				document.writeLock();
				// isEnable stays false only while the offsets change; the finally block turns it
				// back on before unlocking.
				document.getPM().isEnable = false;
				switch (kind)
				{
					case 0:
						document.insertOffset(start, end, true);
						break;
					case 1:
						document.removeOffset(start, end, true);
						break;
					case 2:
						CellMerge.bottomElement(model, start);
						break;
                    default:
                        break;
				}
			}
			finally
			{
				document.getPM().isEnable = true;
				afterChange();
				document.writeUnlock();
			}
		}
		else
			back = false;
		return back;
	}

	/***
	 * 撤消
	 */
	public boolean undo()
	{
		boolean back = true;

		if (canUndo())
		{
			try
			{
				document.writeLock();
				document.getPM().isEnable = false;
				switch (kind)
				{
					case 0:
						document.removeOffset(start, end, true);
						break;
					case 1:
						document.insertOffset(start, end, true);
						break;
					case 2:
						CellMerge.bottomElement(model, start);
						break;
                    default:
                        break;
				}				
			}
			finally
			{
				document.getPM().isEnable = true;
				afterChange();
				document.writeUnlock();
			}
		}
		else
			back = false;
		return back;
	}
}
